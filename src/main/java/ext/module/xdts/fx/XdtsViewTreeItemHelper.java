/*
 * Supplies the views folder of a profile's schema tree. initTree asks XdtsSchemaStub for the
 * profile's view names and turns them into schema objects. setSchemaObjectList then rebuilds the
 * folder's children and shows the count in the folder label. The context menus and their items are
 * built once and reused. Each time a menu is set, the current cell is stored in the items' user
 * data. contextMenuHandle tells the items apart by comparing the event source by identity, and
 * from them opens a drop-view transfer dialog, reloads the list, or opens a data view window for
 * one view.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdModel;
import ext.base.util.BcWords;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.sql.SqlWords;
import ext.lib.sql.model.SqlSelectQuery;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsExtractionConditionCreator;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Auto;
import ext.module.xdts.swg.XdtsDataViewPanel_Sql;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

class XdtsViewTreeItemHelper extends XdtsProfileTreeItemHelper{

	/**
	 * Holds the list last passed to setSchemaObjectList. It is returned unchanged when the drop
	 * action starts from the folder itself.
	 */
	List<XdtsSchemaObject> schemaObjectList;
	
	/**
	 * contextMenu1 is used on the folder node and contextMenu2 on the view nodes; both are created
	 * on the first setContextMenu call.
	 */
	ContextMenu contextMenu1;
	ContextMenu contextMenu2;
	MenuItem deleteMenuItem;
	MenuItem refreshMenuItem;
	MenuItem dataViewConditionMenuItem;
	MenuItem dataViewSqlMenuItem;

	public XdtsViewTreeItemHelper() throws Exception {
	}

	/**
	 * Builds the folder node with a plain label; setSchemaObjectList later replaces it with a
	 * label that carries the count.
	 */
	public FxTreeItem creaeSubTreeItem() throws Exception {
		FxTreeItem treeItem = this.creaeTreeItem();
		treeItem.setValue(new FxTreeFolder(SqlWords.getInstance().view));
		treeItem.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));
		return treeItem;
	}
	
	public String getItemText(FxTreeItem treeItem) throws Exception {
		String itemText = null;
		// View nodes carry an XdtsSchemaObject, shown as its name with the logical name appended;
		// any other value, such as the folder, goes to the superclass.
		if (XdtsSchemaObject.class.isInstance(treeItem.getValue())) {
			XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();
			itemText = XdtsUtil.apendLogicalName(this.wordManager, schemaObject.name1);
		} else {
			itemText = super.getItemText(treeItem);
		}
		return itemText;
	}

	public void refresh() throws Exception {
		super.refresh();
		// After the superclass refresh, the view list is fetched again and the children are
		// rebuilt.
		this.initTree();
	}
	
	protected void initTree() throws Exception {
		List<String> viewNameList = XdtsSchemaStub.getInstance().getViewNameList(profile.getDataId());
		List<XdtsSchemaObject> schemaObjectList = XdtsUtil.toSchemaObjectList(viewNameList, XdtsConstants.SchemaObjectType.view, true);
		this.setSchemaObjectList(schemaObjectList);
	}

	protected void setSchemaObjectList(List<XdtsSchemaObject> schemaObjectList) throws Exception {
		this.schemaObjectList = schemaObjectList;
		// Clearing first means a refresh replaces the children instead of adding a second copy.
		this.getSubTreeItem().getChildren().clear();
		FxTreeItem treeItem;
		XdtsSchemaObject schemaObject;
		// The nodes are collected first and added with one addAll, so the children list changes
		// once rather than once per view.
		List<TreeItem<Object>> treeItemList = new ArrayList<>();
		for (int i = 0 ; i < schemaObjectList.size() ; i++) {
			schemaObject = schemaObjectList.get(i);
			treeItem = this.creaeTreeItem();
			treeItem.setValue(schemaObject);
			treeItem.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));
			treeItemList.add(treeItem);
		}
		this.getSubTreeItem().getChildren().addAll(treeItemList);
		// With three views the folder reads as the view word followed by "(3)"; with none it ends
		// in "(0)".
		String folderName = String.format(SqlWords.getInstance().view+"(%d)", treeItemList.size());
		this.getSubTreeItem().setValue(new FxTreeFolder(folderName));
	}
	
	public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception {
		super.treeItemClicked(ev, treeItem, treeCell, doubleClicked);
		treeItem.getParent();
		this.getSubTreeItem();
	}
	
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {
		// The menus and items are built only once, so the handler given on the first call stays
		// wired to them on later calls.
		if (contextMenu1 == null) {
			contextMenu1 = new ContextMenu();
			contextMenu2 = new ContextMenu();
			deleteMenuItem = new MenuItem(BcWords.getInstance().delete+"("+SqlWords.getInstance().sql_DROP_VIEW+")", FxImageHelper.createImageView_icon("cancel_64x64.png"));
			deleteMenuItem.setOnAction(contextMeneEventHandler);
			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));
			refreshMenuItem.setOnAction(contextMeneEventHandler);
			dataViewConditionMenuItem = new MenuItem(XdtsWords.getInstance().dataView_Condition, FxImageHelper.createImageView_icon("table_view_64x64.png"));
			dataViewConditionMenuItem.setOnAction(contextMeneEventHandler);
			dataViewSqlMenuItem = new MenuItem(XdtsWords.getInstance().dataView_Sql, FxImageHelper.createImageView_icon("table_view_64x64.png"));
			dataViewSqlMenuItem.setOnAction(contextMeneEventHandler);
		}
		// The cell is stored on every call, so a handler can find the cell that last opened the
		// menu.
		this.deleteMenuItem.setUserData(treeCell);
		this.refreshMenuItem.setUserData(treeCell);
		this.dataViewConditionMenuItem.setUserData(treeCell);
		this.dataViewSqlMenuItem.setUserData(treeCell);
		// The folder offers only drop and refresh, while a view node also offers the two data view
		// entries; each menu is cleared before it is refilled because it is shared across calls.
		if (treeItem == this.getSubTreeItem()) {
			this.contextMenu1.getItems().clear();
			this.contextMenu1.getItems().add(this.deleteMenuItem);
			this.contextMenu1.getItems().add(new SeparatorMenuItem());
			this.contextMenu1.getItems().add(this.refreshMenuItem);
			treeCell.setContextMenu(contextMenu1);
		} else {
			this.contextMenu2.getItems().clear();
			this.contextMenu2.getItems().add(this.dataViewConditionMenuItem);
			this.contextMenu2.getItems().add(this.dataViewSqlMenuItem);
			this.contextMenu2.getItems().add(new SeparatorMenuItem());
			this.contextMenu2.getItems().add(this.deleteMenuItem);
			this.contextMenu2.getItems().add(new SeparatorMenuItem());
			this.contextMenu2.getItems().add(this.refreshMenuItem);
			treeCell.setContextMenu(contextMenu2);
		}
	}
	
	public void contextMenuHandle(javafx.event.Event ev , FxTreeItem treeItem) throws Exception {
		// Menu items are matched by identity against the fields built in setContextMenu.
		if (ev.getSource() == this.deleteMenuItem) {
			// From the folder this is every loaded view; from a view node it is the selected view
			// nodes.
			List<XdtsSchemaObject> selectedSchemaObjectList = this.getSelectedSchemaObjectList(treeItem);
			XdtsTransferPane transferPane = new XdtsTransferPane();
			if (ev.getSource() == this.deleteMenuItem) {
				// Opens the transfer dialog in dropView mode with the chosen views preloaded,
				// owned by the tree's window.
				transferPane.setProfile(profile, XdtsTransferPane.Mode.dropView);
			}
			transferPane.schemaObjectSelectionPane.setSchemaObjectList(selectedSchemaObjectList);
			transferPane.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
				}
			});
			transferPane.show(this.getTreeView().getScene().getWindow());;
		} else
		if (ev.getSource() == this.refreshMenuItem) {
			this.refresh();
		} else if (ev.getSource() == this.dataViewConditionMenuItem) {
			// This entry is only in contextMenu2, which is only set on view nodes, so the value is
			// an XdtsSchemaObject.
			XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();
			XdtsProcessCondition processCondition = new XdtsProcessCondition();
			processCondition.profileId = profile.getDataId();

			// The view's metadata is looked up by name, and its tableName keys the saved
			// definition and user setting files.
			MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);

			String fileName1 = XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.def);
			// A saved definition is used if one exists; otherwise a new extraction condition is
			// built from the metadata.
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition)XdtsPersistence.readObject(fileName1);
			if (extractionCondition == null) {
				extractionCondition = XdtsExtractionConditionCreator.createExtractionCondition(sqlContext, mmdModel);
			}
			
			String fileName2 = XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.user);
			// A missing user setting file gives a default XdtsUserSetting.
			XdtsUserSetting userSetting = (XdtsUserSetting)XdtsPersistence.readObject(fileName2);
			if (userSetting  == null) {
				userSetting = new XdtsUserSetting();
			}
			XdtsDataViewPanel_Auto dataViewPanel = new XdtsDataViewPanel_Auto();
			dataViewPanel.setProfile(profile);
			dataViewPanel.setData(extractionCondition, userSetting, true);
			dataViewPanel.setTitle(profile.name + " : " + schemaObject.name1);
			dataViewPanel.init();
			dataViewPanel.showAsFrame();

		} else if (ev.getSource() == this.dataViewSqlMenuItem) {
			XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();
			MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);
			// A SELECT for the view is built from its metadata and handed to the SQL data view,
			// titled "profile : view".
			SqlSelectQuery selectQuery = EtcSqlConditionUtil.createSelectQuery(sqlContext, mmdModel);
			XdtsCustomSql customSql = new XdtsCustomSql();
			customSql.sql = sqlContext.buildSelectQuery(selectQuery).toString();
			customSql.name = profile.name +" : "+schemaObject.name1;
			XdtsDataViewPanel_Sql dataViewPanel = new XdtsDataViewPanel_Sql();
			dataViewPanel.setProfile(profile);
			dataViewPanel.setCustomSql(customSql);
			dataViewPanel.init();
			dataViewPanel.showAsFrame();
		}
	}
	

	/**
	 * From the folder it returns the stored list itself, not a copy. Otherwise it keeps only
	 * selected nodes whose parent is this folder, so selections under other folders are skipped,
	 * and the result can be empty.
	 */
	public List<XdtsSchemaObject> getSelectedSchemaObjectList(FxTreeItem treeItem) throws Exception {
		List<XdtsSchemaObject> selectedSchemaObject = null;
		if (treeItem != this.getSubTreeItem()) {
			selectedSchemaObject = new ArrayList<>();
			ObservableList<FxTreeItem> treeItemList = this.getTreeView().getSelectionModel().getSelectedItems();
			for ( int i = 0 ; i < treeItemList.size() ; i++ ) {
				FxTreeItem treeItemWk = treeItemList.get(i);
				if (treeItemWk.getParent() == this.getSubTreeItem()) {
					XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItemWk.getValue();
					selectedSchemaObject.add(schemaObject);
				}
			}
		} else {
			selectedSchemaObject = schemaObjectList;
		}
		return selectedSchemaObject;
	}	
}
