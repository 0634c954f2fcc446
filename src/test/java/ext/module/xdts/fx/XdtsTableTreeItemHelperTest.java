package ext.module.xdts.fx;

import static ext.lib.fx.FxTestUtil.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeView;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;

import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.ContextMenuEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * テーブルのコンテキストメニュー: メニュー項目は全セルで共有され, 右クリックしたセルのテーブルに対して動く
 */
class XdtsTableTreeItemHelperTest {

	@Test
	void contextMenuActsOnTheRightClickedTable() throws Exception {
		onFx(() -> {
			List<FxTreeItem> handled = new ArrayList<>();
			XdtsTableTreeItemHelper helper = new XdtsTableTreeItemHelper() {
				@Override
				public void contextMenuHandle(Event ev, FxTreeItem treeItem) {
					handled.add(treeItem);
				}
			};
			helper.setProfile(new XdtsProfile(), null, new DtsWordManagerImpl(), null);
			FxTreeView treeView = new FxTreeView();
			helper.setup(treeView);
			helper.setSchemaObjectList(XdtsUtil.toSchemaObjectList(List.of("CUSTOMERS", "ORDERS"), XdtsConstants.SchemaObjectType.table, true));
			treeView.getRoot().setExpanded(true);
			Stage stage = new Stage();
			stage.setScene(new Scene(treeView, 300, 200));
			stage.show();
			treeView.layout();

			// ORDERS のセルが後に描かれた後で CUSTOMERS を右クリックして「データビュー」
			for (Node node : treeView.lookupAll(".tree-cell")) {
				FxTreeCell cell = (FxTreeCell) node;
				if (cell.getItem() instanceof XdtsSchemaObject && "CUSTOMERS".equals(((XdtsSchemaObject) cell.getItem()).name1)) {
					cell.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, 5, 5, 0, 0, false, null));
					cell.getContextMenu().hide();
				}
			}
			helper.dataViewConditionMenuItem.fire();
			stage.hide();
			assertEquals(1, handled.size());
			assertEquals("CUSTOMERS", ((XdtsSchemaObject) handled.get(0).getValue()).name1);
			return null;
		});
	}
}
