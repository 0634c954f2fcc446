/*
 * Tree view with multiple selection whose root and contents are set up by XfilRootTreeHelper.
 * Expand and collapse events are forwarded to the helper after the base handling, and destruct
 * releases the helper.
 */
package ext.module.xfil.fx;

import ext.lib.fx.tree.FxTreeView;

import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;

/**
 *	ｎ検索ビュー
 */
class XfilIndexTreeView extends FxTreeView {
	//フィールド

	/** ｎ検索ツリーヘルパ */
	XfilRootTreeHelper rootTreeHelper = new XfilRootTreeHelper();

	/** 
	 *	作成します。
	 */
	public XfilIndexTreeView() throws Exception {

		//●選択モード
		this.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

		//●ツリーヘルパ
		rootTreeHelper.setup(this);

		//●編集不可能
		this.setEditable(false);
		//●ルートを表示する。
		this.setShowRoot(true);

		//●ルートを展開する。
		this.getRoot().setExpanded(true);
	}

	/**
	 *	ツリーアイテムが展開された。
	 */
	@Override
	protected void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		// Base handling runs before the helper sees the event, and the same order holds for
		// collapse.
		super.treeItemExpanded(ev);
		//●ツリーヘルパに伝達する。
		rootTreeHelper.treeItemExpanded(ev);
	}

	/**
	 *	ツリーアイテムが閉じられた。
	 */
	@Override
	protected void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		// The helper receives the collapse event so it can react to the branch closing.
		super.treeItemCollapsed(ev);
		//●ツリーヘルパに伝達する。
		rootTreeHelper.treeItemCollapsed(ev);
	}

	/** 破棄する。 */
	protected void destruct() throws Exception {
		// destruct is not called within this class, so the owner of the view must call it.
		rootTreeHelper.destruct();
	}
}
