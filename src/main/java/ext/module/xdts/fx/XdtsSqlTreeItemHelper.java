package ext.module.xdts.fx;

import ext.base.event.BcEvent;
import ext.base.event.BcEventManager;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcWords;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.rmo.XdtsCustomSqlRMO;
import ext.module.xdts.stub.XdtsCustomSqlStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Sql;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.MouseEvent;

/**
 * 保存したSQL（xdts_custom_sql）のツリー。グループのフォルダの下に並べ、
 * データビュー・新規・編集・削除・コピー・貼り付けができる。
 */
class XdtsSqlTreeItemHelper extends XdtsProfileTreeItemHelper {
	ComparatorForId comparatorForId = new ComparatorForId();
	ComparatorForSort comparatorForSort = new ComparatorForSort();

	ContextMenu contextMenu1;
	ContextMenu contextMenu2;
	MenuItem newMenuItem;
	MenuItem editMenuItem;
	MenuItem deleteMenuItem;
	MenuItem copyMenuItem;
	MenuItem pastMenuItem;
	MenuItem refreshMenuItem;
	MenuItem dataViewMenuItem;

	public XdtsSqlTreeItemHelper() throws Exception {
		BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).addEventHandler(this);
	}

	@Override
	public FxTreeItem creaeSubTreeItem() throws Exception {
		FxTreeItem treeItem = creaeTreeItem();
		treeItem.setValue(new FxTreeFolder(SqlWords.getInstance().sql));
		treeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));
		return treeItem;
	}

	@Override
	public String getItemText(FxTreeItem treeItem) throws Exception {
		if (treeItem.getValue() instanceof XdtsCustomSql) {
			return ((XdtsCustomSql) treeItem.getValue()).name;
		}
		return super.getItemText(treeItem);
	}

	@Override
	public void refresh() throws Exception {
		super.refresh();

		List<Object> valueList = FxTreeUtil.getValueList(getTreeView().getSelectionModel().getSelectedItems());

		refresh_L2();

		ObservableList<TreeItem> treeItemList = getSubTreeItem().getChildren();
		getTreeView().getSelectionModel().clearSelection();
		FxTreeUtil.selectTreeItems(treeItemList, valueList, comparatorForId, getTreeView().getSelectionModel());
	}

	protected void refresh_L2() throws Exception {
		List<XdtsCustomSql> customSqlList = XdtsCustomSqlStub.getInstance().getCustomSqlList(profile.getDataId());

		getSubTreeItem().getChildren().clear();
		for (XdtsCustomSql customSql : customSqlList) {
			FxTreeItem treeItem = creaeTreeItem();
			treeItem.setValue(customSql);
			treeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));
			XdtsProfileTreePane.setPath1(treeItem, getSubTreeItem(), customSql.group, this, comparatorForSort);
		}

		String folderText = String.format(SqlWords.getInstance().sql + "(%d)", customSqlList.size());
		getSubTreeItem().setValue(new FxTreeFolder(folderText));
	}

	@Override
	public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception {
		super.treeItemClicked(ev, treeItem, treeCell, doubleClicked);
		if (doubleClicked && FxTreeUtil.isAncestor(getSubTreeItem(), treeItem) && treeItem.getValue() instanceof XdtsCustomSql) {
			dataView((XdtsCustomSql) treeItem.getValue());
		}
	}

	@Override
	public void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemExpanded(ev);
		TreeItem treeItem = ev.getTreeItem();
		if (treeItem != getSubTreeItem() && FxTreeUtil.isAncestor(getSubTreeItem(), treeItem) && treeItem.getValue() instanceof FxTreeFolder) {
			treeItem.setGraphic(FxImageHelper.createImageView_icon("folder_opened_64x64.png"));
		}
	}

	@Override
	public void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemCollapsed(ev);
		TreeItem treeItem = ev.getTreeItem();
		if (treeItem != getSubTreeItem() && FxTreeUtil.isAncestor(getSubTreeItem(), treeItem) && treeItem.getValue() instanceof FxTreeFolder) {
			treeItem.setGraphic(FxImageHelper.createImageView_icon("folder_closed_64x64.png"));
		}
	}

	@Override
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {
		if (contextMenu1 == null) {
			contextMenu1 = new ContextMenu();
			contextMenu2 = new ContextMenu();

			newMenuItem = new MenuItem(BcWords.getInstance().new_, FxImageHelper.createImageView_icon("document_add_64x64.png"));
			editMenuItem = new MenuItem(BcWords.getInstance().edit, FxImageHelper.createImageView_icon("document_edit_64x64.png"));
			deleteMenuItem = new MenuItem(BcWords.getInstance().delete, FxImageHelper.createImageView_icon("document_delete_64x64.png"));
			copyMenuItem = new MenuItem(BcWords.getInstance().copy, FxImageHelper.createImageView_icon("copy_64x64.png"));
			pastMenuItem = new MenuItem(BcWords.getInstance().past, FxImageHelper.createImageView_icon("paste_64x64.png"));
			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));
			dataViewMenuItem = new MenuItem(XdtsWords.getInstance().dataView, FxImageHelper.createImageView_icon("table_view_64x64.png"));
			for (MenuItem menuItem : new MenuItem[] { newMenuItem, editMenuItem, deleteMenuItem, copyMenuItem, pastMenuItem, refreshMenuItem,
					dataViewMenuItem }) {
				menuItem.setOnAction(contextMeneEventHandler);
			}
		}
		for (MenuItem menuItem : new MenuItem[] { newMenuItem, editMenuItem, deleteMenuItem, copyMenuItem, pastMenuItem, refreshMenuItem,
				dataViewMenuItem }) {
			menuItem.setUserData(treeCell);
		}

		if (treeItem == getSubTreeItem()) {
			contextMenu1.getItems().clear();
			contextMenu1.getItems().addAll(newMenuItem, deleteMenuItem, copyMenuItem, pastMenuItem, new SeparatorMenuItem(), refreshMenuItem);
			treeCell.setContextMenu(contextMenu1);
		} else {
			contextMenu2.getItems().clear();
			if (treeItem.getValue() instanceof XdtsCustomSql) {
				contextMenu2.getItems().addAll(dataViewMenuItem, new SeparatorMenuItem(), editMenuItem);
			} else {
				contextMenu2.getItems().add(newMenuItem);
			}
			contextMenu2.getItems().addAll(deleteMenuItem, copyMenuItem, pastMenuItem);
			treeCell.setContextMenu(contextMenu2);
		}

		// 貼り付けはクリップボードにこのクラスでコピーした行がある場合のみ
		pastMenuItem.setDisable(true);
		clipboardValueList = null;
		try {
			String clipboardText = Clipboard.getSystemClipboard().getString();
			clipboardValueList = BcCsvUtil.parseCsvRow(clipboardText, true);
			String className = BcCollectionUtil.getElement(clipboardValueList, 0);
			if (this.getClass().getName().equals(className)) {
				pastMenuItem.setDisable(false);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {
		if (ev.getSource() == newMenuItem) {
			XdtsCustomSql customSql = new XdtsCustomSql();
			customSql.profileId = profile.getDataId();
			customSql.group = toGroupPath(treeItem);
			XdtsFxLauncher.customSqlPane(customSql, getTreeView().getScene().getWindow());
		} else if (ev.getSource() == editMenuItem) {
			XdtsCustomSql selected = (XdtsCustomSql) treeItem.getValue();
			XdtsCustomSqlPane.show2(profile.getDataId(), selected.getDataId());
		} else if (ev.getSource() == deleteMenuItem) {
			delete(ev, treeItem);
		} else if (ev.getSource() == copyMenuItem) {
			copy(ev, treeItem);
		} else if (ev.getSource() == pastMenuItem) {
			if (past(ev, treeItem)) {
				BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).fireEvent(new BcEvent(new XdtsCustomSql()));
			}
		} else if (ev.getSource() == refreshMenuItem) {
			refresh();
		} else if (ev.getSource() == dataViewMenuItem) {
			dataView((XdtsCustomSql) treeItem.getValue());
		}
	}

	/** フォルダのアイテムからグループのパスを作る（サブツリーのアイテムは空） */
	protected String toGroupPath(TreeItem treeItem) {
		List<String> list = new ArrayList<>();
		TreeItem item = treeItem;
		while (item != null && item != getSubTreeItem()) {
			if (item.getValue() instanceof FxTreeFolder) {
				list.add(0, item.getValue().toString());
			}
			item = item.getParent();
		}
		return String.join("/", list);
	}

	@Override
	protected void delete(List<FxTreeItem> descendantList) throws Exception {
		List<Integer> entityIdList = new ArrayList<Integer>();
		for (FxTreeItem descendant : descendantList) {
			if (descendant.getValue() instanceof XdtsCustomSql) {
				entityIdList.add(((XdtsCustomSql) descendant.getValue()).getDataId());
			}
		}
		if (!entityIdList.isEmpty()) {
			invoke(XdtsCustomSqlRMO.Method.deleteEntity, entityIdList);
		}
		BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).fireEvent(new BcEvent(new XdtsCustomSql()));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void temp2(TreeItem fromTreeItem, TreeItem toItem, String group) throws Exception {
		if (fromTreeItem.getValue() instanceof XdtsCustomSql) {
			XdtsCustomSql customSql = (XdtsCustomSql) fromTreeItem.getValue();
			List<Integer> entityIdList = new ArrayList<Integer>();
			entityIdList.add(customSql.getDataId());
			RmiRespons rmiRes = invoke(XdtsCustomSqlRMO.Method.copyCustomSql, profile.getDataId(), entityIdList, group);
			List<XdtsCustomSql> customSqlList = (List<XdtsCustomSql>) rmiRes.getData();
			for (XdtsCustomSql copied : customSqlList) {
				FxTreeItem newTreeItem = creaeTreeItem();
				newTreeItem.setValue(copied);
				newTreeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));
				toItem.getChildren().add(newTreeItem);
			}
		}
	}

	/** XdtsCustomSqlRMO を呼ぶ（スタブに無い削除・複写用） */
	protected RmiRespons invoke(XdtsCustomSqlRMO.Method method, Object... dataArray) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsCustomSqlRMO.class.getName());
		rmiReq.setMethodName(method.getMethodName());
		for (Object data : dataArray) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	@Override
	public void handle(BcEvent ev) throws Exception {
		Object source = ev.getSource();
		if (source instanceof List) {
			source = BcCollectionUtil.getFirst((List) source);
		}
		if (source instanceof XdtsCustomSql) {
			refresh();
		}
	}

	@Override
	public void destruct() throws Exception {
		super.destruct();
		BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).removeEventHandler(this);
	}

	/** SQL のデータビューを開く */
	protected void dataView(XdtsCustomSql selected) throws Exception {
		XdtsCustomSql customSql = XdtsCustomSqlStub.getInstance().getCustomSql(selected.getDataId());
		SqlConstants.DatabaseProduct databaseProduct = SqlConstants.DatabaseProduct.getById(profile.productId);

		XdtsDataViewPanel_Sql dataViewPanel = new XdtsDataViewPanel_Sql();
		dataViewPanel.setProfile(profile);
		dataViewPanel.setCustomSql(customSql);
		dataViewPanel.setTitle("SQL : " + profile.name + " [" + (databaseProduct == null ? "" : databaseProduct.productName) + "] " + customSql.name);
		dataViewPanel.init();
		dataViewPanel.showAsFrame();
	}

	protected class ComparatorForId extends InnerComparator1 {
		@Override
		public int compare2(Object obj1, Object obj2) {
			if (obj1 instanceof XdtsCustomSql && obj2 instanceof XdtsCustomSql) {
				return super.compare2(((XdtsCustomSql) obj1).getDataId(), ((XdtsCustomSql) obj2).getDataId());
			}
			return super.compare2(obj1, obj2);
		}
	}

	protected class ComparatorForSort extends InnerComparator1 {
		@Override
		public int compare2(Object obj1, Object obj2) {
			if (obj1 instanceof XdtsCustomSql && obj2 instanceof XdtsCustomSql) {
				return super.compare2(((XdtsCustomSql) obj1).name, ((XdtsCustomSql) obj2).name);
			}
			return super.compare2(obj1, obj2);
		}
	}
}
