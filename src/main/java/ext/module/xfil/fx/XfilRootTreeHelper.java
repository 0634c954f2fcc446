/*
 * Fills a tree with one child item per tag fetched from the server and gives the sub tree item a
 * refresh context menu. setup runs the base setup, then requests the tag list over RMI and adds
 * one item per tag under the tree root, in list order. setContextMenu builds the menu once and
 * reuses it. contextMenuHandle calls refresh when the refresh item fires.
 */
package ext.module.xfil.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeItemHelperImpl;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.sql.SqlWords;
import ext.module.xfil.rmo.XfilTempRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;

class XfilRootTreeHelper extends XfilTreeItemHelper {

	public XfilRootTreeHelper() throws Exception {
	}
	
	ContextMenu contextMenu1;
	MenuItem refreshMenuItem;
	
	@Override
	public void setup(FxTreeView treeView) throws Exception {
		super.setup(treeView);
		BcLogUtil.debug("treeView.getRoot()=" + treeView.getRoot());
		// An empty list leaves the root with no tag children. The root must already exist, because
		// children are added to treeView.getRoot().
		List<String> tagList = getTagList();
		// one child item per tag under the root
		for (int i = 0; i < tagList.size(); i++) {
			String tag = tagList.get(i);
			BcLogUtil.debug("tag=" + tag);
			FxTreeItem treeItem = creaeTreeItem();
			treeItem.setValue(tag);
			treeView.getRoot().getChildren().add(treeItem);
		}
	}
	
	/**
	 * The item is labeled with the data source word and a database icon. setContextMenu compares
	 * against getSubTreeItem to decide which cell gets the menu.
	 */
	@Override
	public FxTreeItem creaeSubTreeItem() throws Exception {
		FxTreeItem treeItem = creaeTreeItem();
		treeItem.setValue(SqlWords.getInstance().dataSource);
		treeItem.setGraphic(FxImageHelper.createImageView_icon("db_64x64.png"));
		return treeItem;
	}

	@Override
	public void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemExpanded(ev);
		for (FxTreeItemHelperImpl helper : childTreeItemHelperList) {
		}
	}

	@Override
	public void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemCollapsed(ev);
		for (FxTreeItemHelperImpl helper : childTreeItemHelperList) {
		}
	}
	
	/**
	 * The menu and its item are created on the first call and reused, so the event handler passed
	 * on that first call stays bound on later calls. userData is reset to the cell passed on every
	 * call, whatever the item. Only the sub tree item's cell gets the menu, and its items are
	 * cleared and re-added so refresh appears exactly once.
	 */
	@Override
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {
		if (contextMenu1 == null) {
			contextMenu1 = new ContextMenu();
			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png")); 
			refreshMenuItem.setOnAction(contextMeneEventHandler);
		}
		refreshMenuItem.setUserData(treeCell);
		if (treeItem == getSubTreeItem()) {
			contextMenu1.getItems().clear();
			contextMenu1.getItems().add(refreshMenuItem);
			treeCell.setContextMenu(contextMenu1);
		}
	}
	
	@Override
	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {
		if (ev.getSource() == refreshMenuItem) {
			refresh();
		}
	}

	/**
	 * Builds a request naming XfilTempRMO and its tagList method and sends it through the client
	 * container's agent. The response data is cast to a list of strings without checking its type.
	 */
	public List<String> getTagList() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilTempRMO.class.getName());
		rmiReq.setMethodName(XfilTempRMO.Method.tagList.name());
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		List<String> tagList = (List<String>) rmiRes.getData();
		return tagList;
	}
	
	
}//XfilRootTreeHelper
