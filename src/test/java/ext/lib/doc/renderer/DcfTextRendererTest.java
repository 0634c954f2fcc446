package ext.lib.doc.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import nlc.lib.doc.DcfParagraph;
import nlc.lib.doc.shape.DcfTextShape;

import org.junit.jupiter.api.Test;

/**
 * DcfTextRenderer: テキスト図形の折り返し, 位置揃え, 縮小
 */
class DcfTextRendererTest {

	static final String LONG_TEXT = "This is a long text that should wrap over several lines inside the box.";

	DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

	static DcfTextShape text(String value, double width, double height) {
		DcfTextShape shape = new DcfTextShape("t", 0, 0, width, height);
		shape.value = value;
		shape.font = new Font("Dialog", Font.PLAIN, 12);
		return shape;
	}

	/** DcfShapeRenderer がするように描画し、文字の描かれた範囲を返す */
	Rectangle drawInk(DcfTextShape shape) throws Exception {
		BufferedImage image = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, 400, 100);
		shapeRenderer.setRenderingHint(g2d);
		shapeRenderer.getTextShapeRenderer().drawTextShape(g2d, 10, 10, shape);
		g2d.dispose();
		Rectangle ink = null;
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 400; x++) {
				if ((image.getRGB(x, y) & 0xFF) < 128) {
					ink = ink == null ? new Rectangle(x, y, 1, 1) : ink.union(new Rectangle(x, y, 1, 1));
				}
			}
		}
		return ink;
	}

	@Test
	void wrapsTextIntoRowsThatFitTheBoxAndStartsARowAtEachNewLine() throws Exception {
		DcfTextRenderer textRenderer = shapeRenderer.getTextRenderer();
		DcfTextShape shape = text(LONG_TEXT, 122, 80);
		assertEquals(1, textRenderer.parse(shape, 0, 0).rowList.size());

		shape.wrapText = true;
		shape.rowGap = 2;
		DcfParseResult result = textRenderer.parse(shape, 5, 7);
		assertEquals(6, result.region.x);
		assertEquals(8, result.region.y);
		assertEquals(120, result.region.width);
		assertTrue(result.rowList.size() >= 3, "rows=" + result.rowList.size());
		StringBuilder all = new StringBuilder();
		double height = 0;
		for (DcfRenderingRow row : result.rowList) {
			assertEquals(1, row.renderingTextList.size());
			DcfRenderingText text = row.renderingTextList.get(0);
			// 行の切れ目は getBounds で測るため、区切りの空白1つ分(12pt で約 3.4)まではみ出すことがある
			assertTrue(text.textLayout.getVisibleAdvance() <= 120 + 4, text.text);
			all.append(text.text);
			height += row.ascent + row.descent + row.leading;
		}
		assertEquals(LONG_TEXT, all.toString());
		assertEquals(height + 2 * (result.rowList.size() - 1), result.renderingHeigh, 0.01);

		// 折り返し無しでも改行で行を分け、空行は空の行になる
		shape.wrapText = false;
		shape.value = "first\n\nthird";
		result = textRenderer.parse(shape, 0, 0);
		assertEquals(3, result.rowList.size());
		assertEquals("third", result.rowList.get(2).renderingTextList.get(0).text);
		assertTrue(result.rowList.get(1).renderingTextList.isEmpty());
		assertTrue(result.rowList.get(1).ascent > 0);
	}

	@Test
	void continuesTheNextParagraphInTheRestOfTheRow() throws Exception {
		DcfTextShape shape = text(null, 122, 80);
		shape.wrapText = true;
		shape.paragraphList = new ArrayList<>();
		for (String value : new String[] {"First", "then the second one"}) {
			DcfParagraph paragraph = new DcfParagraph();
			paragraph.text = value;
			paragraph.font = shape.font;
			shape.paragraphList.add(paragraph);
		}
		DcfParseResult result = shapeRenderer.getTextRenderer().parse(shape, 0, 0);
		assertEquals(2, result.rowList.get(0).renderingTextList.size());
		for (DcfRenderingRow row : result.rowList) {
			double width = 0;
			for (DcfRenderingText text : row.renderingTextList) {
				width += text.textLayout.getVisibleAdvance();
			}
			assertTrue(width <= 120 + 4, "row width " + width);
		}
	}

	@Test
	void alignsTextHorizontallyAndVertically() throws Exception {
		DcfTextShape shape = text("Align", 300, 60);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 2;
		Rectangle left = drawInk(shape);
		shape.horizontalAlign = 0;
		Rectangle center = drawInk(shape);
		shape.horizontalAlign = 4;
		Rectangle right = drawInk(shape);
		// 図形は (10,10) 幅 300、余白 1
		assertTrue(left.x >= 11 && left.x <= 14, "left " + left);
		assertEquals(160, center.getCenterX(), 3);
		assertTrue(right.getMaxX() <= 309 && right.getMaxX() >= 305, "right " + right);
		assertEquals(left.width, right.width);

		assertTrue(right.y <= 14, "top " + right);
		shape.verticalAlign = 0;
		Rectangle middle = drawInk(shape);
		shape.verticalAlign = 3;
		Rectangle bottom = drawInk(shape);
		assertEquals(40, middle.getCenterY(), 4);
		assertTrue(bottom.getMaxY() > 62 && bottom.getMaxY() <= 69, "bottom " + bottom);
	}

	@Test
	void shrinksTheFontUntilTheTextFitsTheBoxWithoutChangingTheShape() throws Exception {
		DcfTextShape shape = text("Shrink to fit this long long text", 120, 20);
		shape.font = new Font("Dialog", Font.PLAIN, 14);
		assertTrue(drawInk(shape).getMaxX() > 130, "overflows without shrinkToFit");

		shape.shrinkToFit = true;
		Rectangle ink = drawInk(shape);
		assertTrue(ink.x >= 11 && ink.getMaxX() <= 130, "fits " + ink);
		assertEquals(14, shape.font.getSize());
	}
}
