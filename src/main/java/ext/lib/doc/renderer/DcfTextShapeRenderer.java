/*
 * Draws a text shape: it returns early when there is neither a value nor a paragraph list, then
 * fills in a missing font and text colour on the shape. Orientation 2 is laid out here as a single
 * top-down column, one character at a time, and every other orientation is handed to
 * DcfTextRenderer. The defaults are written into the shape object, so they persist for later draws
 * of the same shape.
 */
package ext.lib.doc.renderer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import nlc.lib.doc.shape.DcfTextShape;

/**
 * テキストシェイプレンダラー
 */
public class DcfTextShapeRenderer extends BcLoggableObject implements Cloneable {

    private DcfTextRenderer textRenderer;

    public DcfTextShapeRenderer(DcfTextRenderer textRenderer) {
        this.textRenderer = textRenderer;
    }

    /**
     * テキストシェイプを描画
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ベース位置X座標
     * @param by        ベース位置Y座標
     * @param textShape テキストシェイプ
     */
    public void drawTextShape(Graphics2D g2d, double bx, double by, DcfTextShape textShape) throws Exception {

        if (BcStringUtil.isEmpty(textShape.value)
                && BcCollectionUtil.isEmpty(textShape.paragraphList)){
            return;
        }

        if (textShape.font == null) {
            BcLogUtil.debug("drawTextShape:textShape.font=" + textShape.font);

            BcLogUtil.debug("textShape.value=" + textShape.value);

            // Assigning to the shape means the fallback font is logged and created only on the
            // first draw. Later calls see a non-null font.
            textShape.font = new Font("ＭＳ ゴシック", Font.PLAIN, 9);
        }
        // The optional clip is the shape's rectangle in page coordinates, so text spilling outside
        // the box is hidden.
        if (textShape.doClip) {

            Rectangle2D rectangle = new Rectangle2D.Double(bx + textShape.getX(), by + textShape.getY(), textShape.getRectangle().width, textShape.getRectangle().height);
            g2d.setClip(rectangle);
        }

        if (textShape.textColor == null) {
            textShape.textColor = DcfConstants.DEFAULT_TEXT_COLOR;
        }

        // 縦書き
        if (textShape.textOrientation == 2) {
            // The vertical path uses only value. A shape that has only a paragraph list gets past
            // the first check but draws nothing here.
            if (textShape.value == null) {
                return;
            }
            FontRenderContext fontRenderContext = DcfDocumentUtil.createDefaultFontRenderContext();

            double advance = 0;
            boolean fixedHeight = false;
            double charHeight = 0;
            double totalHeight = 0;

            if (!fixedHeight) {

                // One full-width character is measured to set the column width (advance) and the
                // fixed vertical step per character (charHeight).
                TextLayout textLayout = new TextLayout("漢", textShape.font, fontRenderContext);
                advance = textLayout.getAdvance();

                // 文字一個分の高さ
                charHeight = textLayout.getAscent() + textLayout.getDescent();

                for (int i = 0; i < textShape.value.length(); i++) {
                    String charStr = textShape.value.substring(i, i + 1);
                    textLayout = new TextLayout(charStr, textShape.font, fontRenderContext);
                    // totalHeight sums each character's own ascent plus descent and is used only
                    // for vertical alignment. Drawing steps by charHeight.
                    totalHeight += textLayout.getAscent() + textLayout.getDescent();
                }
            } else {
                TextLayout textLayout = new TextLayout("漢", textShape.font, fontRenderContext);
                advance = textLayout.getAdvance();

                // 文字一個分の高さ
                charHeight = textLayout.getAscent() + textLayout.getDescent();
                totalHeight = charHeight * textShape.value.length();
            }

            double tX = 0;
            double tY = 0;

            // horizontalAlign 0 centres the column without padding, 4 right-aligns it inside the
            // padding, and anything else left-aligns. For example, width 100 and advance 12 give
            // tX = x + 44 when centred.
            if (textShape.horizontalAlign == 0) {
                // 中央
                tX = textShape.getX() + (textShape.getRectangle().width - advance) / 2;
            } else if (textShape.horizontalAlign == 4) {
                // 右寄せ
                tX = textShape.getX() + textShape.getRectangle().width - advance - textShape.padding;
            } else {
                // 左寄せ
                tX = textShape.getX() + textShape.padding;
            }

            // verticalAlign 0 centres the column, 3 aligns it to the bottom inside the padding,
            // and anything else aligns to the top.
            if (textShape.verticalAlign == 0) {
                // 中央
                tY = textShape.getY() + (textShape.getRectangle().height - totalHeight) / 2;
            } else if (textShape.verticalAlign == 3) {
                // 下側
                tY = textShape.getY() + textShape.getRectangle().height - totalHeight - textShape.padding;
            } else {
                // 上端
                tY = textShape.getY() + textShape.padding;
            }

            // [フォント][文字色]設定
            g2d.setFont(textShape.font);
            g2d.setColor(textShape.textColor);

            for (int i = 0; i < textShape.value.length(); i++) {
                // 領域の高さを超える文字は描画しない
                if (charHeight * (i + 1) > textShape.getRectangle().height) {
                    break;
                }

                String charStr = textShape.value.substring(i, i + 1);

                double zX = bx + tX;
                // The y value is a baseline, so character i sits one step below the previous one,
                // and the first lands charHeight below tY.
                double zY = by + (tY + charHeight * (i + 1));

                g2d.drawString(charStr, (float) zX, (float) zY);
            }
        } else {

            textRenderer.drawTextShape(g2d, bx, by, textShape);
        }
    }
}
