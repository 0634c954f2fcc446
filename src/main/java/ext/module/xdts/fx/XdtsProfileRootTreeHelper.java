/*
 * Root node of the profile's tree, labelled with the profile name and shown with a database icon.
 * It owns three child helpers for schema, SQL and extraction-condition nodes. It passes setup,
 * profile data and expand or collapse events on to each child after handling its own part. Its
 * context menu offers only a refresh.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeItemHelperImpl;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;

/**
 * ﾌﾟﾛﾌｧｲﾙのCONNECTION TREE.
 */
class XdtsProfileRootTreeHelper extends XdtsProfileTreeItemHelper
{
	/**
	 * Built on the first setContextMenu call and shared by all later calls.
	 */
	ContextMenu contextMenu1;
	MenuItem refreshMenuItem;

	/**
	 * ﾌﾟﾛﾌｧｲﾙTree
	 */
	public XdtsProfileRootTreeHelper() throws Exception
	{
	}
	public void setup(FxTreeView treeView) throws Exception
	{
		// Added before super.setup so that the child helpers are already in the list when the base
		// setup runs.
		childTreeItemHelperList.add(new XdtsSchemaTreeItemHelper());
		childTreeItemHelperList.add(new XdtsSqlTreeItemHelper());
		childTreeItemHelperList.add(new XdtsExtractionConditionTreeItemHelper());
		super.setup(treeView);
	}
	@Override
	public FxTreeItem creaeSubTreeItem() throws Exception
	{
		FxTreeItem treeItem = creaeTreeItem();
		treeItem.setGraphic(FxImageHelper.createImageView_icon("db_64x64.png"));
		return treeItem;
	}
	@Override
	public void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception
	{
		super.treeItemExpanded(ev);
		for (FxTreeItemHelperImpl treeImpl : childTreeItemHelperList)
		{
			// Each child must be an XdtsProfileTreeItemHelper, or this cast throws
			// ClassCastException.
			XdtsProfileTreeItemHelper tmp = (XdtsProfileTreeItemHelper) treeImpl;
			tmp.treeItemExpanded(ev);
		}
	}
	@Override
	public void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception
	{
		super.treeItemCollapsed(ev);
		for (FxTreeItemHelperImpl treeImpl : childTreeItemHelperList)
		{
			XdtsProfileTreeItemHelper tmp = (XdtsProfileTreeItemHelper) treeImpl;
			tmp.treeItemCollapsed(ev);
		}
	}
	@Override
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception
	{
		if (contextMenu1 == null)
		{
			contextMenu1 = new ContextMenu();
			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));
			refreshMenuItem.setOnAction(contextMeneEventHandler);
		}
		// The shared refresh item stores the latest cell passed in as its user data, whichever
		// item that cell holds.
		refreshMenuItem.setUserData(treeCell);
		// Only this helper's own root item receives the menu. Cells of other items are left
		// unchanged.
		if (treeItem == this.getSubTreeItem())
		{
			contextMenu1.getItems().clear();
			contextMenu1.getItems().add(refreshMenuItem);
			treeCell.setContextMenu(contextMenu1);
		}
	}
	@Override
	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception
	{
		if (ev.getSource() == refreshMenuItem)
		{
			refresh();
		}
	}
        public void setProfile( XdtsProfile profile, SqlContext sqlContext, DtsWordManager wordManager, XdtsProfileTreeView profileTreeView ) throws Exception
        {
                super.setProfile( profile, sqlContext, wordManager, profileTreeView);
                for (FxTreeItemHelperImpl treeItemHelper : childTreeItemHelperList)
		{
			XdtsProfileTreeItemHelper tmp = (XdtsProfileTreeItemHelper) treeItemHelper;
			tmp.setProfile( profile, sqlContext, wordManager, profileTreeView);
		}
		// Labels the root node with the name held in the profile field.
		this.getSubTreeItem().setValue( this.profile.name);
        }
}
