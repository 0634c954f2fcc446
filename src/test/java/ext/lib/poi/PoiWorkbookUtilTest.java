package ext.lib.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PoiWorkbookUtil: テーブルモデルをテンプレートから Excel ブックに出力し, 読み直す
 */
class PoiWorkbookUtilTest {

	/** XdtsDefinitionCreator と同じく、テンプレートシートを複製して行を差し込み、書き出したブックを読み直す */
	@Test
	void fillsATemplateSheetWithTheTableAndReadsItBack(@TempDir Path tempDir) throws Exception {
		File templateFile = new File(tempDir.toFile(), "template.xlsx");
		try (XSSFWorkbook template = new XSSFWorkbook()) {
			Sheet sheet = template.createSheet("template");
			sheet.createRow(0).createCell(0).setCellValue("表: ${tableName} 一覧");
			Row row = sheet.createRow(1);
			row.createCell(0).setCellValue("${code}");
			row.createCell(1).setCellValue("[${name}]");
			row.createCell(3).setCellFormula("1+1");
			sheet.createRow(2).createCell(0).setCellValue("作成日 ${createDate}");
			PoiWorkbookUtil.writeWorkbook(template, templateFile);
		}
		BcTableModel table = new BcTableModel();
		for (int i = 0; i < 3; i++) {
			table.addColumn(new BcTableColumn());
		}
		table.addRow(Arrays.asList("A01", "He said \"hi\"", new BigDecimal("1200")));
		table.addRow(Arrays.asList("A02", "箱", new BigDecimal("80")));

		Workbook workbook = PoiWorkbookUtil.createWorkbook(new FileInputStream(templateFile));
		Sheet sheet = PoiWorkbookUtil.cloneSheet(workbook, 0);
		PoiWorkbookUtil.setSheetName(sheet, "商品", true);
		PoiWorkbookUtil.replaceText(sheet, "${tableName}", "商品");
		Row templateRow = PoiWorkbookUtil.findCell(sheet, "${code}").getRow();
		for (int i = 0; i < table.getRowCount(); i++) {
			Row row = PoiWorkbookUtil.insertRow(sheet, templateRow.getRowNum() + 1 + i);
			PoiWorkbookUtil.copyRow(sheet, templateRow, row, false);
			PoiWorkbookUtil.replaceText(row, "${code}", (String) table.getValueAt(i, 0));
			PoiWorkbookUtil.replaceText(row, "${name}", (String) table.getValueAt(i, 1));
			PoiWorkbookUtil.setCellValue(sheet, row.getRowNum(), 2, ((BigDecimal) table.getValueAt(i, 2)).doubleValue());
		}
		PoiWorkbookUtil.removeRow(sheet, templateRow.getRowNum());
		PoiWorkbookUtil.replaceText(sheet, "${createDate}", "2024/04/01");
		workbook.removeSheetAt(workbook.getSheetIndex("template"));
		File destFile = new File(tempDir.toFile(), "out/商品.xlsx");
		PoiWorkbookUtil.writeWorkbook(workbook, destFile);

		Workbook read = PoiWorkbookUtil.createWorkbook(destFile);
		assertEquals(Arrays.asList("商品"), PoiWorkbookUtil.createSheetNameList(read));
		Sheet readSheet = read.getSheetAt(0);
		assertEquals("表: 商品 一覧", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(0).getCell(0)));
		assertEquals("A01", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(1).getCell(0)));
		assertEquals("[He said \"hi\"]", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(1).getCell(1)));
		assertEquals(new BigDecimal("1200"), PoiWorkbookUtil.getCellValue(readSheet.getRow(1).getCell(2)));
		assertEquals("[箱]", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(2).getCell(1)));
		assertEquals("1+1", readSheet.getRow(1).getCell(3).getCellFormula());
		assertEquals("80", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(2).getCell(2)));
		assertEquals("作成日 2024/04/01", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(3).getCell(0)));
	}

	@Test
	void keepsRichTextFontsWhenReplacing() throws Exception {
		try (HSSFWorkbook workbook = new HSSFWorkbook()) {
			Font bold = workbook.createFont();
			bold.setBold(true);
			HSSFRichTextString text = new HSSFRichTextString("担当: ${name}");
			text.applyFont(4, text.length(), bold);
			Cell cell = workbook.createSheet().createRow(0).createCell(0);
			cell.setCellValue(text);
			PoiWorkbookUtil.replaceText(cell, "${name}", "山田");

			HSSFRichTextString replaced = (HSSFRichTextString) cell.getRichStringCellValue();
			assertEquals("担当: 山田", replaced.getString());
			assertFalse(workbook.getFontAt(replaced.getFontAtIndex(0)).getBold());
			assertTrue(workbook.getFontAt(replaced.getFontAtIndex(5)).getBold());

			// 同じ差し込み文字が二つで, 後ろの書式の位置も置換後の長さだけずれる
			text = new HSSFRichTextString("${n}・${n}様");
			text.applyFont(9, 10, bold);
			cell.setCellValue(text);
			PoiWorkbookUtil.replaceText(cell, "${n}", "山田太郎花子");
			replaced = (HSSFRichTextString) cell.getRichStringCellValue();
			assertEquals("山田太郎花子・山田太郎花子様", replaced.getString());
			assertFalse(workbook.getFontAt(replaced.getFontAtIndex(12)).getBold());
			assertTrue(workbook.getFontAt(replaced.getFontAtIndex(13)).getBold());
		}
	}

	@Test
	void readsJapaneseDateFormatsBooleansAndKeepsSheetNamesUnique() throws Exception {
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet("商品");
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(2024, Calendar.APRIL, 1);
			// 日本語版 Excel の組み込み日付書式 (POI は日付と判定しない)
			String[] expected = { "R6.4.1", "2024年4月1日", "令和6年4月1日" };
			short[] formats = { 27, 31, 58 };
			for (int i = 0; i < formats.length; i++) {
				Cell cell = PoiWorkbookUtil.setCellValue(sheet, i, 0, calendar);
				cell.setCellStyle(workbook.createCellStyle());
				cell.getCellStyle().setDataFormat(formats[i]);
				assertEquals(expected[i], PoiWorkbookUtil.getCellValueAsString(cell));
				assertEquals(calendar.getTimeInMillis(), ((Calendar) PoiWorkbookUtil.getCellValue(cell)).getTimeInMillis());
			}
			assertEquals("Yes", PoiWorkbookUtil.getCellValueAsString(PoiWorkbookUtil.setCellValue(sheet, 3, 0, Boolean.TRUE)));

			Sheet copy = PoiWorkbookUtil.cloneSheet(workbook, 0);
			assertEquals("商品2", PoiWorkbookUtil.setSheetName(copy, "商品", true));
		}
	}
}
