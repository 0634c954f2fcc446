package ext.lib.doc.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.util.DcfBookUtil;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfArcShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfDataMatrixShape;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;

/**
 * DcfExcel2Book: Excel シート (HSSF) をブックに変換して描画する
 */
class DcfExcel2BookTest {

	@Test
	void convertsASheetWithBordersMergedCellsAndCellScriptsToAPage() throws Exception {
		DcfBook book = new DcfBook();
		try (HSSFWorkbook workbook = new HSSFWorkbook()) {
			Sheet sheet = workbook.createSheet("売上");
			sheet.getPrintSetup().setPaperSize(PrintSetup.A5_PAPERSIZE);
			sheet.getPrintSetup().setLandscape(true);
			sheet.setColumnWidth(0, 4000);
			CellStyle titleStyle = workbook.createCellStyle();
			titleStyle.setAlignment(HorizontalAlignment.CENTER);
			CellStyle boxStyle = workbook.createCellStyle();
			boxStyle.setBorderTop(BorderStyle.THIN);
			boxStyle.setBorderBottom(BorderStyle.THIN);
			boxStyle.setBorderLeft(BorderStyle.THIN);
			boxStyle.setBorderRight(BorderStyle.MEDIUM);
			CellStyle wrapStyle = workbook.createCellStyle();
			wrapStyle.setWrapText(true);

			Row row = sheet.createRow(0);
			for (int i = 0; i < 3; i++) {
				row.createCell(i).setCellStyle(titleStyle);
			}
			row.getCell(0).setCellValue("売上一覧");
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 2));
			for (int i = 1; i <= 3; i++) {
				row = sheet.createRow(i);
				row.createCell(0).setCellValue("商品" + i);
				row.createCell(1).setCellValue(100 * i);
				row.getCell(0).setCellStyle(boxStyle);
				row.getCell(1).setCellStyle(boxStyle);
			}
			row.createCell(2).setCellValue("long note that wraps");
			row.getCell(2).setCellStyle(wrapStyle);
			sheet.createRow(5).createCell(0).setCellValue("{ARC(0,0,20,20,0,360)}丸");
			sheet.createRow(6).createCell(0).setCellValue("{DATA_MATRIX(ABC-123)}");

			new DcfExcel2Book().convToDcfBook(workbook, book);

			assertEquals(1, book.getPageCount());
			DcfPage page = book.getPage(0);
			assertEquals("売上", page.title);
			assertEquals(MediaSize.ISO.A5, page.getMediaSize());
			assertEquals(PageFormat.LANDSCAPE, page.getOrientation());
			DcfShapeGroup group = page.getGroup(0);
			Map<String, DcfTextShape> texts = new HashMap<String, DcfTextShape>();
			int mediumLines = 0;
			DcfLineShape mediumLine = null;
			DcfArcShape arc = null;
			DcfDataMatrixShape dataMatrix = null;
			for (int i = 0; i < group.getShapeCount(); i++) {
				DcfShape shape = group.getShape(i);
				if (shape instanceof DcfTextShape) {
					texts.put(((DcfTextShape) shape).value, (DcfTextShape) shape);
				} else if (shape instanceof DcfLineShape && ((DcfLineShape) shape).lineWidth == 1.6) {
					mediumLines++;
					mediumLine = (DcfLineShape) shape;
				} else if (shape instanceof DcfArcShape) {
					arc = (DcfArcShape) shape;
				} else if (shape instanceof DcfDataMatrixShape) {
					dataMatrix = (DcfDataMatrixShape) shape;
				}
			}
			// 結合セルは1つのテキスト図形 (幅は3列分)
			DcfTextShape title = texts.get("売上一覧");
			double width3 = (sheet.getColumnWidth(0) + sheet.getColumnWidth(1) + sheet.getColumnWidth(2)) / 46.6;
			assertEquals(width3, title.getRectangle().width, 0.01);
			assertEquals(0, title.horizontalAlign);
			// 文字列は左、数値は右揃え。列の位置は列幅から
			DcfTextShape name = texts.get("商品2");
			DcfTextShape amount = texts.get("200");
			assertEquals(2, name.horizontalAlign);
			assertEquals(4, amount.horizontalAlign);
			assertEquals(4000 / 46.6, amount.getX() - name.getX(), 0.01);
			assertEquals(name.getY(), amount.getY());
			assertTrue(texts.get("long note that wraps").wrapText && texts.get("long note that wraps").doClip);
			assertEquals(6, mediumLines);
			// セルのスクリプト: 円弧はセルの位置に、残りの文字はテキストに
			assertNotNull(arc);
			assertEquals(texts.get("丸").getX(), arc.getArc().x, 0.01);
			assertEquals(texts.get("丸").getY(), arc.getArc().y, 0.01);
			assertEquals(360, arc.getArc().extent, 0.01);
			assertEquals("ABC-123", dataMatrix.value);

			BufferedImage image = DcfBookUtil.createImage(page, BufferedImage.TYPE_INT_RGB, 144, new DcfShapeRenderer());
			double scale = image.getWidth() / page.getPageFormat().getWidth();
			double x = page.xMargin + group.getX() + mediumLine.getLine().x1;
			double y = page.yMargin + group.getY() + (mediumLine.getLine().y1 + mediumLine.getLine().y2) / 2;
			assertEquals(0, image.getRGB((int) Math.round(x * scale), (int) Math.round(y * scale)) & 0xFFFFFF);
			assertEquals(0xFFFFFF, image.getRGB((int) Math.round((x + 20) * scale), (int) Math.round((y + 200) * scale)) & 0xFFFFFF);
		}
	}
}
