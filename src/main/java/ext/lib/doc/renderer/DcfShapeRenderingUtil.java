package ext.lib.doc.renderer;

import ext.lib.doc.util.DcfConstants;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.font.TextLayout;

/**
 * 図形描画のユーティリティ
 */
public final class DcfShapeRenderingUtil {

    private DcfShapeRenderingUtil() {
    }

    /**
     * 線幅と線種から線のスタイルを作ります。
     * 破線パターンは線幅1を基準とし、線幅が1を超える場合は線幅に比例させます。
     *
     * @param width     線幅
     * @param lineType  線種のコード (DcfConstants.LineType。null・不明は実線)
     */
    public static Stroke createStroke(double width, String lineType) {
        float[] dash = DcfConstants.LineType.getByCode(lineType).getDash();
        if (dash == null) {
            return new BasicStroke((float) width);
        }
        float ratio = (float) Math.max(1.0, width);
        for (int i = 0; i < dash.length; i++) {
            dash[i] *= ratio;
        }
        return new BasicStroke((float) width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }

    /**
     * テキストレイアウトの行の高さ (アセント + ディセント + レディング)
     */
    public static double getHeight(TextLayout textLayout) {
        return textLayout.getAscent() + textLayout.getDescent() + textLayout.getLeading();
    }
}
