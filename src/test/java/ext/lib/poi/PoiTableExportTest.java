package ext.lib.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * テーブルモデルの CSV 出力 (PoiCsvWriter4Table) と Excel ブックの作成・読込み (PoiWorkbookUtil)
 */
class PoiTableExportTest {

	/** 商品コード, 商品名, 種別 (コード), 単価, 非表示のメモ */
	static BcTableModel createTable() {
		BcTableModel table = new BcTableModel();
		table.addColumn(column(null, "<html>商品<br>コード</html>"));
		MmdField name = new MmdField();
		name.nameForExport = "商品名";
		table.addColumn(column(name, "名前"));
		MmdField kind = new MmdField();
		kind.displayName = "種別";
		Map<Integer, String> valueMap = new HashMap<Integer, String>();
		valueMap.put(1, "食品");
		valueMap.put(2, "雑貨");
		kind.valueMap = valueMap;
		table.addColumn(column(kind, null));
		MmdField price = new MmdField();
		price.displayName = "単価";
		price.formatPattern = "#,##0";
		table.addColumn(column(price, null));
		table.addColumn(column(null, "メモ"));
		table.getColumn(4).setVisible(false);
		table.addRow(Arrays.asList("A01", "He said \"hi\"", 1, new BigDecimal("1200"), "x"));
		table.addRow(Arrays.asList("A02", "箱", 2, new BigDecimal("80"), null));
		return table;
	}

	static BcTableColumn column(MmdField mmdField, String headerValue) {
		BcTableColumn tableColumn = new BcTableColumn();
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(headerValue);
		return tableColumn;
	}

	/** HswgExportWizerd / HfxExportWizard と同じ呼び方 (既定の出力条件) */
	@Test
	void writesTheTableAsCsv(@TempDir Path tempDir) throws Exception {
		BcTableModel table = createTable();
		PoiExportCondition exportCondition = PoiUtil.createExportCondition();
		exportCondition.lineSeparator = "\r\n";
		PoiCsvWriter4Table csvWriter = new PoiCsvWriter4Table();
		List<Integer> exported = new ArrayList<Integer>();
		csvWriter.addExportEventHandler((tableModel, rowId) -> exported.add(rowId));
		File destFile = new File(tempDir.toFile(), "out/table.csv");

		assertEquals(2, csvWriter.outputTable(exportCondition, table.getTableColumnModel(), table, destFile));
		assertEquals(Arrays.asList(0, 1), exported);
		byte[] bytes = Files.readAllBytes(destFile.toPath());
		assertEquals((byte) 0xEF, bytes[0]);
		assertEquals("商品 コード,商品名,種別,単価\r\nA01,\"He said \"\"hi\"\"\",食品,\"1,200\"\r\nA02,箱,雑貨,80\r\n",
				new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8));
	}

	@Test
	void followsTheSeparatorQuotingHeaderAndColumnOptions(@TempDir Path tempDir) throws Exception {
		PoiExportCondition exportCondition = PoiUtil.createExportCondition();
		exportCondition.fieldSeparator = PoiConstants.FieldSeparator.getSeparatorByNote(PoiConstants.FieldSeparator.TAB.note);
		exportCondition.lineSeparator = "\n";
		exportCondition.lineSeparatorLast = false;
		exportCondition.quotationMarkPolicy = PoiConstants.QuotationMarkPolicy.always;
		exportCondition.headerEnabled = false;
		exportCondition.bomEnabled = false;
		exportCondition.codeMapEnabled = false;
		exportCondition.notVisibleEnabled = true;
		BcTableModel table = createTable();
		File destFile = new File(tempDir.toFile(), "table.tsv");
		new PoiCsvWriter4Table().outputTable(exportCondition, table.getTableColumnModel(), table, destFile);

		assertEquals("\"A01\"\t\"He said \"\"hi\"\"\"\t\"1\"\t\"1,200\"\t\"x\"\n\"A02\"\t\"箱\"\t\"2\"\t\"80\"\t",
				Files.readString(destFile.toPath()));
	}

	/** XdtsDefinitionCreator と同じく、テンプレートシートを複製して行を差し込み、書き出したブックを読み直す */
	@Test
	void fillsATemplateSheetWithTheTableAndReadsItBack(@TempDir Path tempDir) throws Exception {
		File templateFile = new File(tempDir.toFile(), "template.xlsx");
		try (XSSFWorkbook template = new XSSFWorkbook()) {
			Sheet sheet = template.createSheet("template");
			XSSFFont bold = template.createFont();
			bold.setBold(true);
			XSSFRichTextString title = new XSSFRichTextString("表: ${tableName} 一覧");
			title.applyFont(0, 2, bold);
			sheet.createRow(0).createCell(0).setCellValue(title);
			Row row = sheet.createRow(1);
			row.createCell(0).setCellValue("${code}");
			row.createCell(1).setCellValue("[${name}]");
			sheet.createRow(2).createCell(0).setCellValue("作成日 ${createDate}");
			PoiWorkbookUtil.writeWorkbook(template, templateFile);
		}

		BcTableModel table = createTable();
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
			PoiWorkbookUtil.setCellValue(sheet, row.getRowNum(), 2, ((BigDecimal) table.getValueAt(i, 3)).doubleValue());
		}
		PoiWorkbookUtil.removeRow(sheet, templateRow.getRowNum());
		PoiWorkbookUtil.replaceText(sheet, "${createDate}", "2024/04/01");
		workbook.removeSheetAt(workbook.getSheetIndex("template"));
		File destFile = new File(tempDir.toFile(), "out/商品.xlsx");
		PoiWorkbookUtil.writeWorkbook(workbook, destFile);

		Workbook read = PoiWorkbookUtil.createWorkbook(destFile);
		assertEquals(Arrays.asList("商品"), PoiWorkbookUtil.createSheetNameList(read));
		Sheet readSheet = read.getSheetAt(0);
		Cell titleCell = readSheet.getRow(0).getCell(0);
		assertEquals("表: 商品 一覧", PoiWorkbookUtil.getCellValueAsString(titleCell));
		XSSFRichTextString readTitle = (XSSFRichTextString) titleCell.getRichStringCellValue();
		assertTrue(readTitle.getFontAtIndex(0).getBold());
		assertFalse(readTitle.getFontAtIndex(4).getBold());
		assertEquals("A01", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(1).getCell(0)));
		assertEquals("[He said \"hi\"]", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(1).getCell(1)));
		assertEquals(new BigDecimal("1200"), PoiWorkbookUtil.getCellValue(readSheet.getRow(1).getCell(2)));
		assertEquals("[箱]", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(2).getCell(1)));
		assertEquals("80", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(2).getCell(2)));
		assertEquals("作成日 2024/04/01", PoiWorkbookUtil.getCellValueAsString(readSheet.getRow(3).getCell(0)));
	}

	@Test
	void readsJapaneseDateFormatsBooleansAndKeepsSheetNamesUnique() throws Exception {
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet("商品");
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(2024, Calendar.APRIL, 1);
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
