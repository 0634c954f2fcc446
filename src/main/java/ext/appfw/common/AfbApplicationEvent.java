package ext.appfw.common;

import java.util.EventObject;

/**
 * アプリケーション イベント (11: セットアップ開始, 12: セットアップ完了, 21: 開始後, 41: メッセージ)
 */
public class AfbApplicationEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/** イベント種別 */
	public int type;

	/** イベントの値 */
	public Object value;

	public AfbApplicationEvent(Object source, int type) {
		this(source, type, null);
	}

	public AfbApplicationEvent(Object source, int type, Object value) {
		super(source);
		this.type = type;
		this.value = value;
	}
}
