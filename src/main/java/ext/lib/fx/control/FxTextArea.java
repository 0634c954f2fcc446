package ext.lib.fx.control;

import javafx.scene.Node;
import javafx.scene.control.TextArea;

/**
 * テキストエリア。
 */
public class FxTextArea extends TextArea {

	/** 全角文字で幅を計算する場合は真 */
	protected boolean fullWidth;

	/** 内容領域(.content)のスタイル */
	protected String contentStyle;

	public FxTextArea() {
		super();
		skinProperty().addListener((ov, oldSkin, newSkin) -> applyContentStyle());
	}

	/** 全角文字で幅を計算する場合は真 */
	public boolean isFullWidth() {
		return fullWidth;
	}

	/**
	 * 内容領域(背景色など)のスタイルを設定します。
	 * スキン生成前の場合は生成時に適用します。
	 */
	public void setContentStyle(String contentStyle) {
		this.contentStyle = contentStyle;
		applyContentStyle();
	}

	private void applyContentStyle() {
		if (contentStyle == null || getSkin() == null) {
			return;
		}
		Node content = lookup(".content");
		if (content != null) {
			content.setStyle(contentStyle);
		}
	}
}
