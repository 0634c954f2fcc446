package ext.lib.doc.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.script.DcfScriptParser;
import ext.libx.swg.docviewer.DcfDocumentViewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfArcShape;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfDataMatrixShape;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DcfBookFile: ブックを ZIP に保存して読み直す。DcfScriptParser: スクリプトからページを作る
 */
class DcfBookFileTest {

	static int[] pixels(DcfPage page) throws Exception {
		BufferedImage image = DcfBookUtil.createImage(page, BufferedImage.TYPE_INT_RGB, 72, new DcfShapeRenderer());
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	/** DcmnAbstractReportRMO と同じく書き込みモードでページを足して ZIP にし, ビューアと同じく読み込みモードで開く */
	@Test
	void savesABookToAZipAndReadsItBackEqual(@TempDir Path tempDir) throws Exception {
		DcfBook book = new DcfBook();
		for (int i = 0; i < 3; i++) {
			DcfPage page = DcfDocumentUtil.createReportPage();
			DcfDocumentUtil.setStandardHeader(page.getGroup("rh"), 0, "Report " + (i + 1), "sub", null);
			DcfRectangleShape box = new DcfRectangleShape("box", 10, 10, 50, 20);
			box.isFill = true;
			box.fillColor = Color.green;
			page.getGroup("pc").addShape(box);
			book.addPage(page);
		}
		book.getPage(2).setPaperSize(MediaSize.ISO.A5, PageFormat.LANDSCAPE);
		File zip = new File(tempDir.toFile(), "doc/book.zip");
		DcfBookFile writer = new DcfBookFile();
		writer.setWriteMode(new File(tempDir.toFile(), "temp"));
		DcfBookUtil.marge(writer, book);
		writer.toZipFile(zip);
		writer.close();
		assertEquals(0, new File(tempDir.toFile(), "temp").list().length, "temporary page files are removed");

		try (DcfBookFile reader = new DcfBookFile()) {
			reader.setReadMode(zip);
			assertEquals(3, reader.getPageCount());
			for (int i = 0; i < 3; i++) {
				DcfPage page = reader.getPage(i);
				assertEquals("Report " + (i + 1), ((DcfTextShape) page.getGroup("rh").getShape(0)).value);
				// 用紙サイズ・向き (3ページ目は A5 横) も図形も同じに描かれる
				assertArrayEquals(pixels(book.getPage(i)), pixels(page), "page " + i);
			}
		}

		// DcfDocumentUtil.storeBook で保存したブックも読める
		File stored = new File(tempDir.toFile(), "stored/book.dcf");
		DcfDocumentUtil.storeBook(book, stored);
		try (DcfBookFile reader = new DcfBookFile()) {
			reader.setReadMode(stored);
			assertEquals(3, reader.getPageCount());
			assertArrayEquals(pixels(book.getPage(1)), pixels(reader.getPage(1)));
		}

		// ビューアで ZIP を開く
		DcfDocumentViewer viewer = new DcfDocumentViewer();
		viewer.setLocalFile(zip);
		assertEquals(3, viewer.getPageReader().getPageCount());
	}

	@Test
	void parsesAPageFromItsScriptAndNamesTheLineOfAnError() throws Exception {
		String script = "# 汎用表の印刷フォーム\n"
				+ "page(v=1, s=iso-a4, o=l, b=y, xm=20, ym=20);\n"
				+ "group(rh, \"レポートヘッダ\", h=84, m=n);\n"
				+ "r(0, 30, 230, 24, lw=0, v=\"Title; with, punct\", fn=Dialog, fs=14, fb=y, ha=C, va=T);\n"
				+ "l(2, 80, 770, 80, lw=0.5, lt=d1);\n"
				+ "group(pc, \"詳細\", y=84, h=14);\n"
				+ "r(4, 0, 770, 12, v=\"${tableRow}\", fs=8, w=y);\n"
				+ "r(100, 0, 20, 10, f=y, fc=#00FF00); e(30, 0, 10, 10, f=y);\n"
				+ "a(10, 0, 10, 10, 0, 180, lc=#FF0000); b(50, 0, 20, 20, bt=dm, v=\"X\");\n";
		DcfPage page = new DcfScriptParser().toPage(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));

		assertEquals(MediaSize.ISO.A4, page.getMediaSize());
		assertEquals(PageFormat.LANDSCAPE, page.getOrientation());
		assertTrue(page.isBorder && page.xMargin == 20);
		assertEquals(2, page.getGroupCount());
		DcfShapeGroup header = page.getGroup("rh");
		assertTrue("レポートヘッダ".equals(header.getLabel()) && header.getHeight() == 84 && !header.getMovable());
		DcfTextShape title = (DcfTextShape) header.getShape(0);
		assertEquals("Title; with, punct", title.value);
		assertEquals(new Font("Dialog", Font.BOLD, 14), title.font);
		assertTrue(title.horizontalAlign == 0 && title.verticalAlign == 1 && title.lineWidth == 0);
		assertEquals(DcfConstants.LineType.dotted01.code, ((DcfLineShape) header.getShape(1)).lineType);
		DcfShapeGroup content = page.getGroup("pc");
		assertTrue(content.getY() == 84 && content.getShapeCount() == 5);
		assertEquals("${tableRow}", ((DcfTextShape) content.getShape(0)).value);
		assertTrue(((DcfTextShape) content.getShape(0)).wrapText);
		assertEquals(8f, ((DcfTextShape) content.getShape(0)).font.getSize2D());
		assertEquals(DcfRectangleShape.class, content.getShape(1).getClass());
		assertEquals(Color.green, ((DcfRectangleShape) content.getShape(1)).fillColor);
		assertInstanceOf(DcfEllipseShape.class, content.getShape(2));
		assertEquals(Color.red, ((DcfArcShape) content.getShape(3)).lineColor);
		assertEquals("X", ((DcfDataMatrixShape) content.getShape(4)).value);

		String[][] errors = {
				{ "page(s=iso-a4);\ngroup(a);\n\nz(1, 2);", "line 4", "z(1, 2)" },
				{ "page(s=iso-a4);\n\n  r(1, 2, 3, 4);", "line 3", "group" },
				{ "# head\npage(s=no-such-paper);", "line 2", "no-such-paper" },
				{ "group(a);\nr(1, 2, 3, 4, f=maybe);", "line 2", "maybe" } };
		for (String[] error : errors) {
			Exception ex = assertThrows(IllegalArgumentException.class, () -> new DcfScriptParser().toPage(error[0]));
			assertTrue(ex.getMessage().contains(error[1]) && ex.getMessage().contains(error[2]), ex.getMessage());
		}
	}
}
