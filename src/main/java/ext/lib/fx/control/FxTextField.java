package ext.lib.fx.control;

import ext.base.log.BcLogUtil;

import javafx.event.ActionEvent;
import javafx.scene.control.TextField;

/**
 * テキストフィールド。
 * <p>
 * Enter キーで入力が確定すると {@link #textEdited()} を呼び出します。
 */
public class FxTextField extends TextField {

	/** 全角文字で幅を計算する場合は真 */
	protected boolean fullWidth;

	public FxTextField() {
		super();
		init();
	}

	public FxTextField(String text) {
		super(text);
		init();
	}

	private void init() {
		addEventHandler(ActionEvent.ACTION, ev -> {
			try {
				textEdited();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		});
	}

	/** 全角文字で幅を計算する場合は真 */
	public boolean isFullWidth() {
		return fullWidth;
	}

	/** 入力が確定した時に呼ばれます(オーバーライド用)。 */
	public void textEdited() throws Exception {
	}
}
