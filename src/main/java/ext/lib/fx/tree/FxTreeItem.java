package ext.lib.fx.tree;

import javafx.scene.Node;
import javafx.scene.control.TreeItem;

/**
 * ツリーアイテム。
 * <p>
 * FxTreeItemHelperImpl.creaeTreeItem で作成したアイテムは作成したヘルパを保持し、
 * 表示文字列・コンテキストメニュー・クリックはそのヘルパが処理します。
 * ヘルパのサブツリーのアイテムは、一度展開されるまで子が無くても展開可能として表示します(遅延読み込み)。
 */
public class FxTreeItem<T> extends TreeItem<T> {

	/** このアイテムを作成したヘルパ */
	FxTreeItemHelperImpl treeItemHelper;

	public FxTreeItem() {
		super();
	}

	public FxTreeItem(T value) {
		super(value);
	}

	public FxTreeItem(T value, Node graphic) {
		super(value, graphic);
	}

	@Override
	public boolean isLeaf() {
		if (treeItemHelper != null && treeItemHelper.getSubTreeItem() == this && !treeItemHelper.refreshed) {
			return false;
		}
		return super.isLeaf();
	}
}
