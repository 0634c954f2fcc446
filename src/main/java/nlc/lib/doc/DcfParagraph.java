package nlc.lib.doc;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * 段落 (1つのフォント・色で描画するテキスト)
 */
public class DcfParagraph implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	/** テキスト */
	public String text;

	/** フォント */
	public Font font;

	/** 文字色 */
	public Color color;

	/** 下線の種類 (DcfConstants.UnderLineType の id。0 は無し) */
	public int underLineType;

	/** 下線の太さ */
	public float underLineWeight;

	/** 下線の色 */
	public Color underLineColor;

	/** この段落から改行する */
	public boolean newLine;

	public DcfParagraph() {
	}

	@Override
	public DcfParagraph clone() {
		try {
			return (DcfParagraph) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}
}
