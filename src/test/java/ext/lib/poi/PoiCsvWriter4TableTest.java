package ext.lib.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * テーブルモデルの CSV 出力 (PoiCsvWriter4Table): 区切り文字, 引用符, ヘッダー, コード変換, 非表示列
 */
class PoiCsvWriter4TableTest {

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
}
