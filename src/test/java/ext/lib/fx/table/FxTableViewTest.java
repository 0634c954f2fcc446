package ext.lib.fx.table;

import static ext.lib.fx.FxTestUtil.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableRow;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.PickResult;

import org.junit.jupiter.api.Test;

/**
 * BcTableModel を FxTableRowList と FxTableUtil.createColumn で FxTableView に表示し、選択・クリック・編集を受け取る
 */
class FxTableViewTest {

	/** XdtsWordTablePane などの InnerTableView と同じくフックをオーバーライドする */
	static class InnerTableView extends FxTableView<FxTableRow> {
		final List<String> events = new ArrayList<>();
		List<List> selectedRowList;

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			events.add("changed " + prevRowId + "->" + nextRowId);
			selectedRowList = FxTableUtil.createSelectedRowList(tableView, "shop.code");
		}

		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			events.add("selected " + doubleClicked);
		}

		@Override
		protected void columnChanged(ListChangeListener.Change change) throws Exception {
			events.add("columns");
		}
	}

	static BcTableModel createModel() {
		BcTableModel model = new BcTableModel();
		String[] names = { "code", "name" };
		for (int i = 0; i < names.length; i++) {
			MmdField field = new MmdField();
			field.displayName = names[i].toUpperCase();
			field.tableColumnName = "shop." + names[i];
			field.dataClass = String.class;
			BcTableColumn column = new BcTableColumn(i);
			column.setMmdField(field);
			column.isEditable = (i == 1);
			model.addColumn(column);
		}
		model.addRow(new ArrayList<>(Arrays.asList("a", "Apple")));
		model.addRow(new ArrayList<>(Arrays.asList("b", "Banana")));
		return model;
	}

	@Test
	void showsModelRowsAndPassesSelectionToTheHooks() throws Exception {
		BcTableModel model = createModel();
		onFx(() -> {
			InnerTableView tableView = new InnerTableView();
			tableView.setEditable(true);
			FxTableUtil.createColumn(model.getTableColumnModel(), tableView, null);
			tableView.setItems(new FxTableRowList(model));
			assertEquals(Arrays.asList("columns"), tableView.events);

			// 列: ヘッダは MmdField の表示名、値はモデルの列インデックスの値
			TableColumn<FxTableRow, ?> nameColumn = tableView.getColumns().get(1);
			assertEquals("NAME", nameColumn.getText());
			assertEquals("Banana", nameColumn.getCellObservableValue(1).getValue());
			assertEquals("b", FxTableUtil.getCellValue(tableView, 1, "SHOP.CODE"));
			assertEquals(null, FxTableUtil.getCellValue(tableView, 1, "shop.none"));

			// 選択: 前後の行と、選択行の指定列の値
			tableView.getSelectionModel().select(1);
			assertEquals("changed -1->1", tableView.events.get(1));
			assertEquals(Arrays.asList(Arrays.asList("b")), tableView.selectedRowList);

			// 編集の確定はモデルに書き戻す
			Event.fireEvent(nameColumn, new TableColumn.CellEditEvent(tableView,
					new TablePosition(tableView, 0, nameColumn), TableColumn.editCommitEvent(), "Apricot"));
			assertEquals("Apricot", model.getValueAt(0, 1));
			return null;
		});
	}

	@Test
	void rowSelectedOnlyForClicksOnRowsWithData() throws Exception {
		BcTableModel model = createModel();
		onFx(() -> {
			InnerTableView tableView = new InnerTableView();
			FxTableUtil.createColumn(model.getTableColumnModel(), tableView, null);
			tableView.setItems(new FxTableRowList(model));
			new Scene(tableView, 300, 300);
			tableView.applyCss();
			tableView.layout();

			List<TableRow<?>> dataRows = new ArrayList<>();
			TableRow<?> emptyRow = null;
			for (Object node : tableView.lookupAll(".table-row-cell")) {
				TableRow<?> row = (TableRow<?>) node;
				if (!row.isEmpty()) {
					dataRows.add(row);
				} else if (row.isVisible()) {
					emptyRow = row;
				}
			}
			assertEquals(2, dataRows.size());
			assertTrue(emptyRow != null);

			tableView.events.clear();
			click(emptyRow, 1);
			assertTrue(tableView.events.isEmpty());
			click(dataRows.get(0), 2);
			click(dataRows.get(0), 1);
			assertEquals(Arrays.asList("selected true", "selected false"), tableView.events);
			return null;
		});
	}

	private static void click(TableRow<?> row, int clickCount) {
		Event.fireEvent(row, new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, clickCount,
				false, false, false, false, false, false, false, false, false, true, new PickResult(row, 5, 5)));
	}
}
