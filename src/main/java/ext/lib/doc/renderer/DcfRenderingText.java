package ext.lib.doc.renderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextLayout;

/**
 * 描画テキスト (1行の中の1フォント分。DcfTextRenderer)
 */
public class DcfRenderingText {

    /** テキスト */
    public String text;

    /** ルビ */
    public String ruby;

    /** フォント */
    public Font font;

    /** 文字色 */
    public Color color;

    /** テキストレイアウト */
    public TextLayout textLayout;

    /** 下線の種類 (DcfConstants.UnderLineType の id) */
    public int underLineType;

    /** 下線の太さ */
    public float underLineWeight;

    /** 下線の色 */
    public Color underLineColor;
}
