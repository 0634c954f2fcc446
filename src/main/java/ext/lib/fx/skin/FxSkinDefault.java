package ext.lib.fx.skin;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

/**
 * 既定のスキン(配色)。
 */
public class FxSkinDefault {

	/** 枠線などに使う明るい基調色 */
	protected Color baseBrightColor = Color.web("#a8b8cc");
	/** 文字色 */
	protected Paint textColor = Color.web("#1b314b");

	public FxSkinDefault() {
	}

	public Color getBaseBrightColor() {
		return baseBrightColor;
	}

	public Paint getTextColor() {
		return textColor;
	}

	/**
	 * ノードにスキンのスタイルを適用します。
	 * 既定のスキンはノード個別のスタイルを変更しません。
	 */
	public void setStyle(Node node) {
	}
}
