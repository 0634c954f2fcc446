package ext.lib.fx.layout;

import javafx.geometry.Insets;

/**
 * 周囲に余白(ボーダー)を持つ BorderPane。
 */
public class FxBorderPane2 extends FxBorderPane {

	public FxBorderPane2() {
		super();
	}

	/**
	 * 上下左右の余白を設定します。負の値の辺は 0 にします。
	 */
	public void setBorderSize(double top, double right, double bottom, double left) {
		setPadding(new Insets(Math.max(0, top), Math.max(0, right), Math.max(0, bottom), Math.max(0, left)));
	}
}
