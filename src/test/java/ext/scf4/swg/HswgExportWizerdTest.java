package ext.scf4.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 表のエクスポート: 出力条件パネルで選んだ条件で, HswgExportWizerd が表をファイルに出力する
 */
class HswgExportWizerdTest {

	@Test
	void tableIsExportedWithTheConditionOfThePanel(@TempDir Path dir) throws Exception {
		BcTableModel table = new BcTableModel();
		for (String name : Arrays.asList("コード", "名前", "メモ")) {
			MmdField mmdField = new MmdField();
			mmdField.displayName = name;
			BcTableColumn column = new BcTableColumn();
			column.setMmdField(mmdField);
			column.setHeaderValue(name);
			table.addColumn(column);
		}
		table.getColumn(2).setVisible(false);
		table.addRow(Arrays.asList("A01", "箱 大", "x"));
		table.addRow(Arrays.asList("A02", "a\tb", "y"));

		// IswgTableControlPanel2.exportButtonAction と HswgExportDialog の順
		HswgExportWizerd wizerd = new HswgExportWizerd();
		wizerd.setData(table, table.getTableColumnModel());
		wizerd.setDestFile(dir.resolve("export/商品_20250101_000000000.csv").toFile());
		HswgExportConditionPanel conditionPanel = new HswgExportConditionPanel();
		conditionPanel.setExportCondition(wizerd.getExportCondition());
		conditionPanel.filePathField.setText(wizerd.destFilePath);
		// タブ区切りを選ぶと拡張子は tsv になる. 改行 CRLF, 引用符は必要なときだけ, BOM なし
		conditionPanel.fieldSeparatorCombo.setSelectedIndex(1);
		conditionPanel.lineSeparatorCombo.setSelectedItem("CR+LF: Windows");
		conditionPanel.bomCheckBox.setSelected(false);
		wizerd.setExportCondition(conditionPanel.getExportCondition());
		wizerd.destFilePath = conditionPanel.filePathField.getText();
		wizerd.doExport2();

		File file = dir.resolve("export/商品_20250101_000000000.tsv").toFile();
		assertEquals("コード\t名前\r\nA01\t箱 大\r\nA02\t\"a\tb\"\r\n", Files.readString(file.toPath(), StandardCharsets.UTF_8));

		// 非表示の列も出力し, 常に引用符を付ける
		conditionPanel.notVisibleCheckBox.setSelected(true);
		conditionPanel.quotationMarkPolicyCombo.setSelectedIndex(1);
		wizerd.setExportCondition(conditionPanel.getExportCondition());
		wizerd.doExport2();
		assertEquals("\"コード\"\t\"名前\"\t\"メモ\"\r\n\"A01\"\t\"箱 大\"\t\"x\"\r\n\"A02\"\t\"a\tb\"\t\"y\"\r\n",
				Files.readString(file.toPath(), StandardCharsets.UTF_8));
	}
}
