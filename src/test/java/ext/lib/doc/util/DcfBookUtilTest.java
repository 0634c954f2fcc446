package ext.lib.doc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.pdf.PdfBookConverter;
import ext.lib.pdf.object.PdfInformation;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.file.Path;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DcfBookUtil, PdfBookConverter: コードで組んだブックを画像と PDF に描画する
 */
class DcfBookUtilTest {

	/** A5 縦、余白 20pt。グループ(y=100)に塗りつぶし矩形 (10,10)-(110,60), 青線 y=100, 文字 (10,120) */
	static DcfPage createPage() {
		DcfPage page = new DcfPage();
		page.setPaperSize(MediaSize.ISO.A5, PageFormat.PORTRAIT);
		page.xMargin = 20;
		page.yMargin = 20;
		DcfShapeGroup group = new DcfShapeGroup();
		group.setName("ph");
		group.setY(100);
		page.addGroup(group);
		DcfRectangleShape rect = new DcfRectangleShape("box", 10, 10, 100, 50);
		rect.isFill = true;
		rect.fillColor = Color.red;
		group.addShape(rect);
		DcfLineShape line = new DcfLineShape("rule", 0, 100, 300, 100);
		line.lineWidth = 2;
		line.lineColor = Color.blue;
		group.addShape(line);
		DcfTextShape text = new DcfTextShape("title", 10, 120, 200, 30);
		text.setLine(false);
		text.value = "Title";
		text.font = new Font("Dialog", Font.BOLD, 20);
		group.addShape(text);
		return page;
	}

	static int rgb(BufferedImage image, double scale, double x, double y) {
		return image.getRGB((int) (x * scale), (int) (y * scale)) & 0xFFFFFF;
	}

	static int inkCount(BufferedImage image, double scale, double x, double y, double w, double h) {
		int count = 0;
		for (int py = (int) (y * scale); py < (y + h) * scale; py++) {
			for (int px = (int) (x * scale); px < (x + w) * scale; px++) {
				count += (image.getRGB(px, py) & 0xFF) < 128 ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	void rendersShapesAtTheirPlaceOnThePageImage() throws Exception {
		DcfPage page = createPage();
		BufferedImage image = DcfBookUtil.createImage(page, BufferedImage.TYPE_INT_RGB, 144, new DcfShapeRenderer());
		double scale = image.getWidth() / page.getPageFormat().getWidth();
		assertEquals(2.0, scale, 0.01);
		assertEquals(Math.round(page.getPageFormat().getHeight() * 2), image.getHeight(), 2);
		// 余白 + グループ位置 + 図形位置
		assertEquals(0xFF0000, rgb(image, scale, 20 + 10 + 50, 20 + 100 + 10 + 25));
		assertEquals(0x0000FF, rgb(image, scale, 20 + 150, 20 + 100 + 100));
		assertEquals(0xFFFFFF, rgb(image, scale, 20 + 150, 20 + 100 + 90));
		assertEquals(0xFFFFFF, rgb(image, scale, 5, 5));
		assertTrue(inkCount(image, scale, 30, 240, 200, 30) > 50, "text is drawn in its box");
		assertEquals(0, inkCount(image, scale, 30, 270, 200, 30));

		page.setPaperSize(MediaSize.ISO.A5, PageFormat.LANDSCAPE);
		BufferedImage landscape = DcfBookUtil.createImage(page, BufferedImage.TYPE_INT_RGB, 72, new DcfShapeRenderer());
		assertTrue(landscape.getWidth() > landscape.getHeight());
	}

	/** DcfPdfDilog と同じく、ブックを PDF に書き出す。ページはページ画像として入る */
	@Test
	void convertsABookToAPdf(@TempDir Path tempDir) throws Exception {
		DcfBook book = new DcfBook();
		book.addPage(createPage());
		DcfPage page2 = createPage();
		page2.setPaperSize(MediaSize.ISO.A5, PageFormat.LANDSCAPE);
		book.addPage(page2);
		PdfInformation info = new PdfInformation();
		info.setTitle("売上一覧");
		info.setAuthor("tester");
		File pdfFile = new File(tempDir.toFile(), "out/book.pdf");

		new PdfBookConverter().createPdf(info, book, pdfFile);

		try (PDDocument document = Loader.loadPDF(pdfFile)) {
			assertEquals(2, document.getNumberOfPages());
			assertEquals("売上一覧", document.getDocumentInformation().getTitle());
			assertEquals("tester", document.getDocumentInformation().getAuthor());
			assertEquals(book.getPage(0).getPageFormat().getWidth(), document.getPage(0).getMediaBox().getWidth(), 0.5);
			assertTrue(document.getPage(1).getMediaBox().getWidth() > document.getPage(1).getMediaBox().getHeight());
			BufferedImage image = new PDFRenderer(document).renderImageWithDPI(0, 72);
			assertEquals(0xFF0000, rgb(image, 1, 80, 155));
			assertEquals(0xFFFFFF, rgb(image, 1, 5, 5));
		}
	}
}
