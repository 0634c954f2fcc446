package ext.scf6.fx;

import static ext.lib.fx.FxTestUtil.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.lib.fx.table.FxTableColumn;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.rmi.model.RmiRequest;
import ext.scf4.fx.HfxLoadableTablePane;
import ext.scf4.fx.TmpEvent;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;

/**
 * JavaFX の一覧: 操作バーの表示設定の変更(displayContextChanged)で列の表示順と表示が変わり, 列幅は変わらない
 */
class JfxAabstractDataViewPaneTest {

	@Test
	void displayContextChangeIsAppliedToTheColumns() throws Exception {
		onFx(() -> {
			BcTableColumnModel columnModel = new BcTableColumnModel();
			ScfDisplayContext displayContext = new ScfDisplayContext();
			for (String name : List.of("t.code", "t.name")) {
				MmdField mmdField = new MmdField();
				mmdField.tableColumnName = name;
				BcTableColumn column = new BcTableColumn(columnModel.getColumnCount());
				column.setMmdField(mmdField);
				column.setHeaderValue(name);
				columnModel.addColumn(column);
				ScfColumnContext columnContext = new ScfColumnContext();
				columnContext.tableColumnName = name;
				columnContext.index = name.equals("t.name") ? 0 : 1;
				columnContext.visible = name.equals("t.name") ? ScfColumnContext.VISIBLE_true : ScfColumnContext.VISIBLE_false;
				displayContext.columnContextMap.put(name, columnContext);
			}
			HfxLoadableTablePane tablePane = new HfxLoadableTablePane();
			TableView tableView = new FxTableView();
			tablePane.setTableView(tableView);
			FxTableUtil.createColumn(columnModel, tableView, null);
			double width = ((FxTableColumn) tableView.getColumns().get(0)).getPrefWidth();
			JfxTableControlPane controlPane = new JfxTableControlPane();
			controlPane.setData(columnModel, null, new BcTableContext());
			TmpEvent tmpEvent = new TmpEvent(controlPane, TmpEvent.EventType.displayContextChanged);
			tmpEvent.setUserObject(displayContext);

			new JfxAabstractDataViewPane() {
				@Override
				protected Node createConditionNode(Node conditionNode) {
					return conditionNode;
				}

				@Override
				protected RmiRequest createRequest() {
					return null;
				}
			}.handleEvent_L2(tmpEvent, tablePane);

			FxTableColumn first = (FxTableColumn) tableView.getColumns().get(0);
			FxTableColumn second = (FxTableColumn) tableView.getColumns().get(1);
			assertEquals("t.name", first.mmdField.tableColumnName);
			assertTrue(first.isVisible());
			assertFalse(second.isVisible());
			assertEquals(width, second.getPrefWidth());
			return null;
		});
	}
}
