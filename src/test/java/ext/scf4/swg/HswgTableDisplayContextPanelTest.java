package ext.scf4.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.scf4.table.ScfDisplayContext;

import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 表示設定画面: 読込み済みの表(表示のみ)の列の表示順と表示をセルで編集し, 適用で ${APP}visual/&lt;表題&gt;.xml に保存する
 */
class HswgTableDisplayContextPanelTest {

	@Test
	void orderAndVisibleCellsAreEditedAndSaved(@TempDir Path dir) throws Exception {
		AfbApplication.getInstance().setRootDirectry(dir.toFile());
		BcTableColumnModel columnModel = new BcTableColumnModel();
		for (String name : List.of("t.code", "t.name")) {
			MmdField mmdField = new MmdField();
			mmdField.tableColumnName = name;
			BcTableColumn column = new BcTableColumn(columnModel.getColumnCount());
			column.setMmdField(mmdField);
			column.setHeaderValue(name);
			columnModel.addColumn(column);
		}
		SwgTableViewUtil.setEditable(columnModel, false); // IswgLoadableTablePanel の読込み
		HswgTableDisplayContextPanel panel = new HswgTableDisplayContextPanel();
		panel.setTargetData(columnModel, "索引一覧", new ScfDisplayContext());
		SwgTableView tableView = panel.tableColumnConfigurePanel.tableView;

		assertFalse(tableView.editCellAt(0, 0));
		assertTrue(tableView.editCellAt(0, 1)); // t.code の表示順
		((JTextComponent) tableView.getEditorComponent()).setText("5");
		assertTrue(tableView.getCellEditor().stopCellEditing());
		assertTrue(tableView.editCellAt(1, 2)); // t.name の表示
		((AbstractButton) tableView.getEditorComponent()).doClick();

		panel.window = new JDialog();
		panel.okButtonAction();
		ScfDisplayContext saved = HswgTableDisplayUtil.parseXml(dir.resolve("visual/索引一覧.xml").toFile());
		assertEquals(5, saved.columnContextMap.get("t.code").index);
		assertFalse(HswgTableDisplayUtil.toVisible(saved.columnContextMap.get("t.name").visible));
	}
}
