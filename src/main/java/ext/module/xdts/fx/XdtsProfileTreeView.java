package ext.module.xdts.fx;

import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.model.XdtsProfile;

import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;

/**
 * 接続中プロファイルのスキーマオブジェクトツリー（スキーマ・SQL・抽出条件）。
 */
class XdtsProfileTreeView extends FxTreeView {

	/** このツリーを持つペイン */
	XdtsProfileTreePane parentPane;

	/** ルートのツリーヘルパ */
	XdtsProfileRootTreeHelper rootTreeHelper;

	public XdtsProfileTreeView(XdtsProfileTreePane parentPane) throws Exception {
		this.parentPane = parentPane;
		getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		setEditable(false);
		setShowRoot(true);
	}

	/**
	 * プロファイルのツリーを作成する。
	 */
	public void setProfile(XdtsProfile profile, DtsWordManager wordManager) throws Exception {
		SqlContext sqlContext = SqlContextFactory.getSqlContext(profile.productId);
		rootTreeHelper = new XdtsProfileRootTreeHelper();
		rootTreeHelper.setup(this);
		rootTreeHelper.setProfile(profile, sqlContext, wordManager, this);
		getRoot().setExpanded(true);
	}

	@Override
	protected void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemExpanded(ev);
		if (rootTreeHelper != null) {
			rootTreeHelper.treeItemExpanded(ev);
		}
	}

	@Override
	protected void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemCollapsed(ev);
		if (rootTreeHelper != null) {
			rootTreeHelper.treeItemCollapsed(ev);
		}
	}

	/** 破棄する（ヘルパのイベント登録を外す）。 */
	public void destruct() throws Exception {
		if (rootTreeHelper != null) {
			rootTreeHelper.destruct();
		}
	}
}
