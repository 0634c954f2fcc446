package ext.lib.fx.tree;

import static ext.lib.fx.FxTestUtil.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.control.TreeItem;

import org.junit.jupiter.api.Test;

/**
 * FxTreeView と FxTreeItemHelperImpl: サブツリーは初めて展開された時に読み込む(XfilIndexTreeView と同じ組み方)
 */
class FxTreeViewTest {

	/** refresh で子アイテムを読み込むヘルパ(XdtsTableTreeItemHelper と同じく super.refresh() の後に読む) */
	static class FolderHelper extends FxTreeItemHelperImpl {
		final String name;
		int loadCount;

		FolderHelper(String name, FxTreeItemHelperImpl... children) {
			this.name = name;
			for (FxTreeItemHelperImpl child : children) {
				childTreeItemHelperList.add(child);
			}
		}

		@Override
		public FxTreeItem creaeSubTreeItem() throws Exception {
			FxTreeItem treeItem = creaeTreeItem();
			treeItem.setValue(new FxTreeFolder(name));
			return treeItem;
		}

		@Override
		public void refresh() throws Exception {
			super.refresh();
			loadCount++;
			getSubTreeItem().getChildren().removeIf(item -> !(((TreeItem) item).getValue() instanceof FxTreeFolder));
			for (int i = 0; i < 2; i++) {
				FxTreeItem treeItem = creaeTreeItem();
				treeItem.setValue(name + i);
				getSubTreeItem().getChildren().add(treeItem);
			}
		}
	}

	static class InnerTreeView extends FxTreeView {
		final FolderHelper tables = new FolderHelper("tables");
		final FolderHelper rootHelper = new FolderHelper("schema", tables);

		InnerTreeView() throws Exception {
			rootHelper.setup(this);
			getRoot().setExpanded(true);
		}

		@Override
		protected void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
			super.treeItemExpanded(ev);
			rootHelper.treeItemExpanded(ev);
		}
	}

	@Test
	void loadsChildrenOnFirstExpandOnly() throws Exception {
		onFx(() -> {
			InnerTreeView treeView = new InnerTreeView();
			FxTreeItem root = treeView.rootHelper.getSubTreeItem();
			FxTreeItem tables = treeView.tables.getSubTreeItem();
			assertEquals(root, treeView.getRoot());
			assertEquals("schema", treeView.rootHelper.getItemText(root));

			// ルートは展開時に読み込み済み、子ヘルパのサブツリーはまだ(子が無くても展開できる)
			assertEquals(1, treeView.rootHelper.loadCount);
			assertEquals(tables, root.getChildren().get(0));
			assertEquals(3, root.getChildren().size());
			assertEquals(0, treeView.tables.loadCount);
			assertTrue(tables.getChildren().isEmpty());
			assertFalse(tables.isLeaf());

			tables.setExpanded(true);
			assertEquals(1, treeView.tables.loadCount);
			assertEquals("tables1", ((TreeItem) tables.getChildren().get(1)).getValue());

			// 折り畳んで再び展開しても読み直さない。読み込み後の子の無いアイテムは葉
			tables.setExpanded(false);
			tables.setExpanded(true);
			assertEquals(1, treeView.tables.loadCount);
			assertTrue(((TreeItem) tables.getChildren().get(0)).isLeaf());

			// 明示的な refresh は読み込み済みの子ヘルパも読み直す
			treeView.rootHelper.refresh();
			assertEquals(2, treeView.tables.loadCount);
			assertEquals(2, tables.getChildren().size());
			return null;
		});
	}
}
