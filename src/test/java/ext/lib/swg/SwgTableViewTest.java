package ext.lib.swg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcConditionElement;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/**
 * SwgTableView: BcTableModel の列(MmdField)による幅・表示、見出しクリックの並べ替え、SwgTableViewUtil の操作
 */
class SwgTableViewTest {

	/** code(Integer, 6桁, 表示のみ), name(String), flag(Boolean, 既定幅40) の3行の表 */
	private static SwgTableView createTableView() throws Exception {
		BcTableColumnModel columnModel = new BcTableColumnModel();
		BcTableModel tableModel = new BcTableModel(columnModel);
		BcTableColumn code = column("code", "Code", Integer.class, 6);
		code.isEditable = false;
		tableModel.addColumn(code);
		tableModel.addColumn(column("name", "Name", String.class, -1));
		BcTableColumn flag = column("flag", "Flag", Boolean.class, -1);
		flag.defaultWidth = 40;
		tableModel.addColumn(flag);
		tableModel.addRow(new ArrayList<>(Arrays.asList(1, "c", true)));
		tableModel.addRow(new ArrayList<>(Arrays.asList(3, "a", false)));
		tableModel.addRow(new ArrayList<>(Arrays.asList(2, "b", true)));
		return new SwgTableView(tableModel, columnModel);
	}

	private static BcTableColumn column(String name, String displayName, Class<?> dataClass, int columnCount) {
		MmdField mmdField = new MmdField();
		mmdField.tableColumnName = name;
		mmdField.displayName = displayName;
		mmdField.dataClass = dataClass;
		mmdField.columnCount = columnCount;
		BcTableColumn tableColumn = new BcTableColumn();
		tableColumn.setMmdField(mmdField);
		return tableColumn;
	}

	/** 見出しのマウスリスナーへ、列の見出し上の左クリックを渡します(画面のクリックと同じ経路)。 */
	private static void clickHeader(SwgTableView tableView, int viewIndex) {
		JTableHeader header = tableView.getTableHeader();
		Rectangle rect = header.getHeaderRect(viewIndex);
		MouseEvent ev = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
				rect.x + rect.width / 2, rect.y + 2, 1, false, MouseEvent.BUTTON1);
		for (MouseListener listener : header.getMouseListeners()) {
			listener.mouseClicked(ev);
		}
	}

	private static List<Object> values(SwgTableView tableView, int viewIndex) {
		return Arrays.asList(tableView.getValueAt(0, viewIndex), tableView.getValueAt(1, viewIndex), tableView.getValueAt(2, viewIndex));
	}

	@Test
	void bindsColumnWidthsRenderersAndEditabilityFromMmdField() throws Exception {
		SwgTableView tableView = createTableView();
		// 12pt の半角1文字は7: 桁数6 → 6*7+10、見出し "Name" → 4*7+4、既定幅はそのまま
		assertEquals(52, tableView.getColumnModel().getColumn(0).getPreferredWidth());
		assertEquals(32, tableView.getColumnModel().getColumn(1).getPreferredWidth());
		assertEquals(40, tableView.getColumnModel().getColumn(2).getPreferredWidth());
		assertEquals(SwgTableViewUtil.HEADER_HEIGHT, tableView.getTableHeader().getPreferredSize().height);

		// 後から追加した列も幅を計算します。
		((BcTableModel) tableView.getModel()).addColumn(column("memo", "Memo", String.class, 10));
		assertEquals(80, tableView.getColumnModel().getColumn(3).getPreferredWidth());

		Component code = tableView.prepareRenderer(tableView.getCellRenderer(0, 0), 0, 0);
		assertEquals("1", ((JLabel) code).getText());
		assertEquals(SwingConstants.RIGHT, ((JLabel) code).getHorizontalAlignment());
		Component flag = tableView.prepareRenderer(tableView.getCellRenderer(1, 2), 1, 2);
		assertFalse(((JCheckBox) flag).isSelected());

		assertFalse(tableView.isCellEditable(0, 0));
		assertTrue(tableView.isCellEditable(0, 2));
		SwgTableViewUtil.setEditable((BcTableColumnModel) tableView.getColumnModel(), false);
		assertFalse(tableView.isCellEditable(0, 2));
	}

	@Test
	void headerClickSortsByTheClickedColumnAndKeepsTheSelection() throws Exception {
		SwgTableView tableView = createTableView();
		// 列を入れ替えた見出し順: name, code, flag
		tableView.getColumnModel().moveColumn(1, 0);
		tableView.setRowSelectionInterval(0, 0); // "c" (code 1)

		clickHeader(tableView, 0);
		assertEquals(Arrays.asList("a", "b", "c"), values(tableView, 0));
		assertArrayEquals(new int[] { 2 }, tableView.getSelectedRows());
		clickHeader(tableView, 0); // 同じ列は降順に切り替え
		assertEquals(Arrays.asList("c", "b", "a"), values(tableView, 0));
		assertArrayEquals(new int[] { 0 }, tableView.getSelectedRows());
		clickHeader(tableView, 1); // 別の列は昇順から
		assertEquals(Arrays.asList(1, 2, 3), values(tableView, 1));
		assertArrayEquals(new int[] { 0 }, tableView.getSelectedRows());

		// 選択行の値は列名で取り出せ、並べ替え後の行を指します。
		assertEquals(Arrays.asList(Arrays.asList("c", 1)), SwgTableViewUtil.getSelectedRowList(tableView, "name", "code"));
		assertEquals(Arrays.asList(Arrays.asList(2, true)), SwgTableViewUtil.getRowList(tableView, 1, "code", "flag"));
		assertThrows(Exception.class, () -> SwgTableViewUtil.getSelectedRowList(tableView, "none"));
	}

	@Test
	void tableUtilOperationsWorkOnTheModelRows() throws Exception {
		SwgTableView tableView = createTableView();
		SwgTableViewUtil.setValueAllRowAtModel(tableView, false, 2);
		tableView.selectAll();
		assertEquals(Arrays.asList(false, false, false), SwgTableViewUtil.getSelectedValueList(tableView, "flag"));
		tableView.clearSelection();
		assertArrayEquals(new int[] { 0, 2 }, SwgTableViewUtil.selectSameValueRow(tableView, 1, Arrays.asList("c", "b")));
		assertArrayEquals(new int[] { 0, 2 }, tableView.getSelectedRows());

		BcTableContext tableContext = new BcTableContext();
		tableContext.getConditionList().add(new BcConditionElement("期間", "2024/01/01"));
		SwgTableView conditionView = SwgTableViewUtil.createConditionTableView(tableContext);
		assertNull(conditionView.getTableHeader());
		assertEquals(Arrays.asList("期間", ":", "2024/01/01"),
				Arrays.asList(conditionView.getValueAt(0, 0), conditionView.getValueAt(0, 1), conditionView.getValueAt(0, 2)));
		// 列幅は固定幅(最小=最大)に収まります。
		assertEquals(140, conditionView.getColumnModel().getColumn(0).getPreferredWidth());
		assertEquals(10, conditionView.getColumnModel().getColumn(1).getPreferredWidth());
		assertEquals(200, conditionView.getColumnModel().getColumn(2).getPreferredWidth());
	}
}
