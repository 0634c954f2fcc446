package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.util.FxImageHelper;

import java.util.Comparator;

import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

/**
 * プロファイル画面左側のツリーペイン。
 */
class XdtsProfileTreePane extends FxBorderPane {

	XdtsProfilePane profilePane;

	XdtsProfileTreeView treeView;

	public XdtsProfileTreePane(XdtsProfilePane profilePane) throws Exception {
		this.profilePane = profilePane;
		treeView = new XdtsProfileTreeView(this);
		setCenter(treeView);
	}

	/** 破棄する。 */
	public void destruct() throws Exception {
		treeView.destruct();
	}

	/**
	 * アイテムをグループのパス（"/" 区切り）のフォルダの下に追加する。無いフォルダは作成する。
	 * 兄弟の並びはフォルダが先、その後は comparator の順。
	 *
	 * @param treeItem 追加するアイテム
	 * @param subRoot グループのパスの起点
	 * @param groupPath グループのパス（空の場合は subRoot の直下）
	 * @param treeItemHelper フォルダのアイテムを作成するヘルパ
	 * @param comparator 並び順
	 */
	public static void setPath1(FxTreeItem treeItem, FxTreeItem subRoot, String groupPath, XdtsProfileTreeItemHelper treeItemHelper,
			Comparator comparator) throws Exception {
		TreeItem parent = subRoot;
		if (!BcStringUtil.isEmpty(groupPath)) {
			for (String name : groupPath.split("/")) {
				name = name.trim();
				if (name.isEmpty()) {
					continue;
				}
				TreeItem folderItem = findFolder(parent, name);
				if (folderItem == null) {
					folderItem = treeItemHelper.creaeTreeItem();
					folderItem.setValue(new FxTreeFolder(name));
					folderItem.setGraphic(FxImageHelper.createImageView_icon("folder_closed_64x64.png"));
					insert(parent.getChildren(), folderItem, comparator);
				}
				parent = folderItem;
			}
		}
		insert(parent.getChildren(), treeItem, comparator);
	}

	/** 名前が一致するフォルダのアイテム */
	static TreeItem findFolder(TreeItem parent, String name) {
		for (Object child : parent.getChildren()) {
			TreeItem childItem = (TreeItem) child;
			if (childItem.getValue() instanceof FxTreeFolder && name.equals(childItem.getValue().toString())) {
				return childItem;
			}
		}
		return null;
	}

	/** 並び順の位置に挿入する */
	@SuppressWarnings("unchecked")
	static void insert(ObservableList<TreeItem> children, TreeItem treeItem, Comparator comparator) {
		boolean isFolder = treeItem.getValue() instanceof FxTreeFolder;
		int index = 0;
		for (; index < children.size(); index++) {
			TreeItem child = children.get(index);
			boolean childIsFolder = child.getValue() instanceof FxTreeFolder;
			if (isFolder != childIsFolder) {
				if (isFolder) {
					break;
				}
				continue;
			}
			int cmp = (comparator == null) ? 0 : comparator.compare(treeItem.getValue(), child.getValue());
			if (cmp < 0) {
				break;
			}
		}
		children.add(index, treeItem);
	}
}
