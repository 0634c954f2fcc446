package ext.lib.pdf;

/**
 * PDF関連の定数
 */
public final class PdfConstants {

	private PdfConstants() {
	}

	/** PDFファイルの拡張子 (ドット付き) */
	public static final String EXTENTION_dot_pdf = ".pdf";

	/** PDFに描画するページ画像の既定の解像度(dpi) */
	public static final int DEFAULT_DPI = 200;
}
