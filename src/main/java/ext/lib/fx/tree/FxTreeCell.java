package ext.lib.fx.tree;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgUtil;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * ツリーのセル。FxTreeItem の場合は作成したヘルパに表示文字列、コンテキストメニュー、クリックを委ねます。
 * コンテキストメニューはこのセルで要求された時に設定します(ヘルパの MenuItem は共有され、対象はユーザーデータのセルです)。
 */
public class FxTreeCell<T> extends TreeCell<T> {

	public FxTreeCell() {
		super();
		addEventHandler(MouseEvent.MOUSE_CLICKED, ev -> {
			TreeItem<T> treeItem = getTreeItem();
			if (isEmpty() || !(treeItem instanceof FxTreeItem)) {
				return;
			}
			FxTreeItem fxTreeItem = (FxTreeItem) treeItem;
			if (fxTreeItem.treeItemHelper == null) {
				return;
			}
			try {
				boolean doubleClicked = (ev.getButton() == MouseButton.PRIMARY) && (ev.getClickCount() == 2);
				fxTreeItem.treeItemHelper.treeItemClicked(ev, fxTreeItem, this, doubleClicked);
			} catch (Exception ex) {
				SwgUtil.getExceptionHandler().handleException(ex, this);
			}
		});
		addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, ev -> {
			setContextMenu(null);
			TreeItem<T> treeItem = getTreeItem();
			if (isEmpty() || !(treeItem instanceof FxTreeItem) || ((FxTreeItem) treeItem).treeItemHelper == null) {
				return;
			}
			FxTreeItemHelperImpl helper = ((FxTreeItem) treeItem).treeItemHelper;
			try {
				helper.setContextMenu((FxTreeItem) treeItem, this, helper.contextMenuEventHandler);
			} catch (Exception ex) {
				SwgUtil.getExceptionHandler().handleException(ex, this);
			}
		});
	}

	@Override
	protected void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);
		setContextMenu(null);
		if (empty) {
			setText(null);
			setGraphic(null);
			return;
		}
		TreeItem<T> treeItem = getTreeItem();
		setGraphic(treeItem == null ? null : treeItem.getGraphic());
		if (!(treeItem instanceof FxTreeItem) || ((FxTreeItem) treeItem).treeItemHelper == null) {
			setText(BcStringUtil.toString(item));
			return;
		}
		FxTreeItem fxTreeItem = (FxTreeItem) treeItem;
		try {
			setText(fxTreeItem.treeItemHelper.getItemText(fxTreeItem));
		} catch (Exception ex) {
			SwgUtil.getExceptionHandler().handleException(ex, this);
		}
	}
}
