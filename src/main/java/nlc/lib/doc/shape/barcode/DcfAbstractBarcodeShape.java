package nlc.lib.doc.shape.barcode;

import nlc.lib.doc.shape.DcfRectangleShape;

/**
 * バーコード図形の基底クラス
 * <br>
 * 領域の幅・高さが 0 以下ならモジュールサイズから大きさを決めます。既定では枠線を描きません。
 */
public abstract class DcfAbstractBarcodeShape extends DcfRectangleShape {
	private static final long serialVersionUID = 1L;

	/** 既定のモジュール(セル)の大きさ(ポイント) */
	public static final double DEFAULT_MODULE_SIZE = 2.0;

	/** 符号化する値 */
	public String value;

	/** モジュール(セル)の大きさ (領域の大きさが未指定の場合に使用) */
	public double moduleSize = DEFAULT_MODULE_SIZE;

	protected DcfAbstractBarcodeShape() {
		lineWidth = 0;
	}
}
