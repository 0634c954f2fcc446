/*
 * Builds and maintains the table folder of a profile's schema tree, and turns clicks and
 * context-menu choices on it into database actions. initTree fetches the profile's table names and
 * setSchemaObjectList turns each one into a child tree item holding an XdtsSchemaObject, then
 * labels the folder with the count. A double-click on a table asks the profile pane to add it, and
 * contextMenuHandle opens data-view frames, transfer dialogs in drop, truncate, manipulation,
 * SQL-generation or copy mode, a definition dialog, or a row-count tab. The schemaObjectList field
 * is the full list used whenever the folder itself, rather than a single table, is the target.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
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
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Auto;
import ext.module.xdts.swg.XdtsDataViewPanel_Sql;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.stub.XmmdModelStub;
import ext.scf6.fx.TmpTableViewPane;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

class XdtsTableTreeItemHelper extends XdtsProfileTreeItemHelper {
	/**
	 * Full list of table objects last passed to setSchemaObjectList. getSelectedSchemaObjectList
	 * returns it when the folder item is the target, and the model-creation action passes it to
	 * modelCreateTest.
	 */
	List<XdtsSchemaObject> schemaObjectList;

	/**
	 * contextMenu1 is shown on the folder item and contextMenu2 on each table item. Both are
	 * created on the first setContextMenu call and refilled on every call.
	 */
	ContextMenu contextMenu1;
	ContextMenu contextMenu2;

	/**
	 * Each menu item below is created once and the same instance is placed into both menus.
	 * contextMenuHandle tells the actions apart by comparing the event source to these fields by
	 * reference.
	 */
	MenuItem deleteMenuItem;
	MenuItem refreshMenuItem;

	MenuItem dataViewConditionMenuItem;
	MenuItem dataViewSqlMenuItem;
	MenuItem trancateMenuItem;
	MenuItem tableManipulationMenuItem;

	MenuItem createCreateTableSqlMenuItem;
	MenuItem createInsertSqlMenuItem;
	MenuItem copyToOtherDbMenuItem;
	MenuItem createDefinitionMenuItem;

	MenuItem countSizeMenuItem;
	MenuItem createModelMenuItem;

	public XdtsTableTreeItemHelper() throws Exception {
	}

	@Override
	public FxTreeItem creaeSubTreeItem() throws Exception {
		FxTreeItem treeItem = creaeTreeItem();

		treeItem.setValue(new FxTreeFolder(BcWords.getInstance().table));
		treeItem.setGraphic(FxImageHelper.createImageView_icon("tables_64x64.png"));
		return treeItem;
	}

	@Override
	public String getItemText(FxTreeItem treeItem) throws Exception {
		String str = null;
		if (XdtsSchemaObject.class.isInstance(treeItem.getValue())) {
			XdtsSchemaObject schemaObject = (XdtsSchemaObject) treeItem.getValue();
			str = XdtsUtil.apendLogicalName(wordManager, schemaObject.name1);
		} else {
			str = super.getItemText(treeItem);
		}
		return str;
	}

	@Override
	public void refresh() throws Exception {
		super.refresh();
		initTree();
	}

	/**
	 * Asks the schema stub for the profile's table names, converts them to schema objects of type
	 * table, and rebuilds the folder from them. It is reached both from refresh and from the
	 * refresh menu item.
	 */
	protected void initTree() throws Exception {
		List<String> tableNameList = XdtsSchemaStub.getInstance().getTableNameList(profile.getDataId());
		List<XdtsSchemaObject> schemaObjectList = XdtsUtil.toSchemaObjectList(tableNameList, XdtsConstants.SchemaObjectType.table, true);
		setSchemaObjectList(schemaObjectList);
	}

	/**
	 * Replaces the folder's children with one item per schema object, kept in list order. Clearing
	 * first stops repeated loads from duplicating items. An empty list leaves the folder empty
	 * with a count of 0.
	 */
	protected void setSchemaObjectList(List<XdtsSchemaObject> schemaObjectList) throws Exception {
		this.schemaObjectList = schemaObjectList;
		this.getSubTreeItem().getChildren().clear();
		// The new items are collected first and then added to the folder with a single addAll
		// call.
		List<TreeItem<Object>> treeItemList = new ArrayList<TreeItem<Object>>();
		for (int i = 0; i < schemaObjectList.size(); i++) {
			XdtsSchemaObject schemaObject = schemaObjectList.get(i);

			FxTreeItem treeItem = creaeTreeItem();
			treeItem.setValue(schemaObject);
			treeItem.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
			treeItemList.add(treeItem);
		}
		this.getSubTreeItem().getChildren().addAll(treeItemList);

		// The label is the table word followed by the child count; for example, three tables give
		// the word followed by "(3)".
		String str = String.format(BcWords.getInstance().table + "(%d)", treeItemList.size());
		this.getSubTreeItem().setValue(new FxTreeFolder(str));
	}

	@Override
	public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception {
		super.treeItemClicked(ev, treeItem, treeCell, doubleClicked);
		if (treeItem.getParent() == this.getSubTreeItem()) {
			if (doubleClicked) {
				XdtsSchemaObject schemaObject = (XdtsSchemaObject) treeItem.getValue();
				profileTreeView.parentPane.profilePane.addTable(schemaObject.name1, -1);
			}
		}
	}

	@Override
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {
		if (contextMenu1 == null) {
			contextMenu1 = new ContextMenu();
			contextMenu2 = new ContextMenu();
			deleteMenuItem = new MenuItem(BcWords.getInstance().delete + "(" + SqlWords.getInstance().sql_DROP_TABLE + ")", //
					FxImageHelper.createImageView_icon("cancel_64x64.png"));
			deleteMenuItem.setOnAction(contextMeneEventHandler);
			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, //
					FxImageHelper.createImageView_icon("refresh_64x64.png"));
			refreshMenuItem.setOnAction(contextMeneEventHandler);

			dataViewConditionMenuItem = new MenuItem(XdtsWords.getInstance().dataView_Condition, //
					FxImageHelper.createImageView_icon("table_view_64x64.png"));
			dataViewConditionMenuItem.setOnAction(contextMeneEventHandler);
			dataViewSqlMenuItem = new MenuItem(XdtsWords.getInstance().dataView_Sql, //
					FxImageHelper.createImageView_icon("table_view_64x64.png"));
			dataViewSqlMenuItem.setOnAction(contextMeneEventHandler);
			trancateMenuItem = new MenuItem(SqlWords.getInstance().sql_TRUNCATE_TABLE, //
					FxImageHelper.createImageView_icon("sql_48x48.png"));
			trancateMenuItem.setOnAction(contextMeneEventHandler);
			tableManipulationMenuItem = new MenuItem(XdtsWords.getInstance().GRANT_REVOKE_etc, //
					FxImageHelper.createImageView_icon("sql_48x48.png"));
			tableManipulationMenuItem.setOnAction(contextMeneEventHandler);

			createCreateTableSqlMenuItem = new MenuItem(XdtsWords.getInstance().createCreateTableSql, //
					FxImageHelper.createImageView_icon("sql_48x48.png"));
			createCreateTableSqlMenuItem.setOnAction(contextMeneEventHandler);
			createInsertSqlMenuItem = new MenuItem(XdtsWords.getInstance().createInsertSql, //
					FxImageHelper.createImageView_icon("sql_48x48.png"));
			createInsertSqlMenuItem.setOnAction(contextMeneEventHandler);
			copyToOtherDbMenuItem = new MenuItem(XdtsWords.getInstance().copyToOtherDb, //
					FxImageHelper.createImageView_icon("db_copy_64x64.png"));
			copyToOtherDbMenuItem.setOnAction(contextMeneEventHandler);
			countSizeMenuItem = new MenuItem(XdtsWords.getInstance().numberOfRows_size.toPlain(), //
					FxImageHelper.createImageView_icon("calculator_64x64.png"));
			countSizeMenuItem.setOnAction(contextMeneEventHandler);
			createDefinitionMenuItem = new MenuItem(XdtsWords.getInstance().cretaeTableDefinition, //
					FxImageHelper.createImageView_icon("document_64x64.png"));
			createDefinitionMenuItem.setOnAction(contextMeneEventHandler);
			createModelMenuItem = new MenuItem("モデル作成", FxImageHelper.createImageView_icon("db_64x64.png"));
			createModelMenuItem.setOnAction(contextMeneEventHandler);
		}

		// User data is reset on every call so that the shared items point at the cell whose menu
		// is being opened now.
		deleteMenuItem.setUserData(treeCell);
		refreshMenuItem.setUserData(treeCell);

		dataViewConditionMenuItem.setUserData(treeCell);
		dataViewSqlMenuItem.setUserData(treeCell);
		trancateMenuItem.setUserData(treeCell);
		tableManipulationMenuItem.setUserData(treeCell);

		createInsertSqlMenuItem.setUserData(treeCell);
		createCreateTableSqlMenuItem.setUserData(treeCell);
		copyToOtherDbMenuItem.setUserData(treeCell);
		countSizeMenuItem.setUserData(treeCell);
		createDefinitionMenuItem.setUserData(treeCell);
		createModelMenuItem.setUserData(treeCell);

		// The folder menu and the table menu hold the same actions. The table menu also starts
		// with the two data-view items. Both menus are cleared before refilling because the same
		// item instances are reused, and new separators are created each time.
		if (treeItem == this.getSubTreeItem()) {
			contextMenu1.getItems().clear();
			contextMenu1.getItems().add(deleteMenuItem);
			contextMenu1.getItems().add(trancateMenuItem);
			contextMenu1.getItems().add(tableManipulationMenuItem);

			contextMenu1.getItems().add(new SeparatorMenuItem());
			contextMenu1.getItems().add(createCreateTableSqlMenuItem);
			contextMenu1.getItems().add(createInsertSqlMenuItem);
			contextMenu1.getItems().add(copyToOtherDbMenuItem);
			contextMenu1.getItems().add(new SeparatorMenuItem());
			contextMenu1.getItems().add(countSizeMenuItem);
			// The definition item appears only when XdtsConstants.isTableDefinition() is true.
			if (XdtsConstants.isTableDefinition()) {
				contextMenu1.getItems().add(createDefinitionMenuItem);
			}

			contextMenu1.getItems().add(new SeparatorMenuItem());
			contextMenu1.getItems().add(refreshMenuItem);
			treeCell.setContextMenu(contextMenu1);
		} else {
			contextMenu2.getItems().clear();
			contextMenu2.getItems().add(dataViewConditionMenuItem);
			contextMenu2.getItems().add(dataViewSqlMenuItem);

			contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(deleteMenuItem);
			contextMenu2.getItems().add(trancateMenuItem);
			contextMenu2.getItems().add(tableManipulationMenuItem);

			contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(createCreateTableSqlMenuItem);
			contextMenu2.getItems().add(createInsertSqlMenuItem);
			contextMenu2.getItems().add(copyToOtherDbMenuItem);
			contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(countSizeMenuItem);
			if (XdtsConstants.isTableDefinition()) {
				contextMenu2.getItems().add(createDefinitionMenuItem);
			}

			contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(refreshMenuItem);
			treeCell.setContextMenu(contextMenu2);
		}
	}

	@Override
	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {
		if (ev.getSource() == refreshMenuItem) {
			initTree();
		} else if (ev.getSource() == dataViewConditionMenuItem) {
			XdtsSchemaObject schemaObject = (XdtsSchemaObject) treeItem.getValue();
			XdtsProcessCondition processCondition = new XdtsProcessCondition();
			processCondition.profileId = profile.getDataId();

			// The table's metadata supplies the table name used in both file names below, along
			// with the profile id, the dev category and a file type.
			MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);

			//検索条件Read
			String fileName1 = XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.def);
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition) XdtsPersistence.readObject(fileName1);
			// With no saved condition, a default one is built from the SQL context and the table's
			// metadata.
			if (extractionCondition == null) {
				extractionCondition = XdtsExtractionConditionCreator.createExtractionCondition(sqlContext, mmdModel);
			}

			//ユーザ設定Read
			String fileName2 = XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.user);
			XdtsUserSetting userSetting = (XdtsUserSetting) XdtsPersistence.readObject(fileName2);
			// With no saved user setting, an empty one is used.
			if (userSetting == null) {
				userSetting = new XdtsUserSetting();
			}

			// The panel gets its profile and data before init builds it, and is then shown as a
			// separate frame titled with the profile and table names.
			XdtsDataViewPanel_Auto dataViewPanel = new XdtsDataViewPanel_Auto();
			dataViewPanel.setProfile(profile);
			dataViewPanel.setData(extractionCondition, userSetting, true);
			dataViewPanel.setTitle(profile.name + " : " + schemaObject.name1);

			dataViewPanel.init();
			dataViewPanel.showAsFrame();
		} else if (ev.getSource() == dataViewSqlMenuItem) {
			XdtsSchemaObject schemaObject = (XdtsSchemaObject) treeItem.getValue();

			MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);

			// Builds a default SELECT for the table from its metadata and renders it to SQL text
			// through the SQL context. That text then becomes the custom SQL opened in the SQL
			// panel.
			SqlSelectQuery selectQuery = EtcSqlConditionUtil.createSelectQuery(sqlContext, mmdModel);

			XdtsCustomSql customSql = new XdtsCustomSql();
			customSql.sql = sqlContext.buildSelectQuery(selectQuery).toString();
			customSql.name = profile.name + " : " + schemaObject.name1;

			XdtsDataViewPanel_Sql dataViewPanel = new XdtsDataViewPanel_Sql();
			dataViewPanel.setProfile(profile);
			dataViewPanel.setCustomSql(customSql);

			dataViewPanel.init();
			dataViewPanel.showAsFrame();
		} else if ((ev.getSource() == deleteMenuItem) //
				|| (ev.getSource() == trancateMenuItem)//
		) {
			// Drop and truncate share one transfer dialog, and only the mode differs. The target
			// list comes from getSelectedSchemaObjectList, so invoking the action on the folder
			// targets every loaded table.
			List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);
			XdtsTransferPane transferPane = new XdtsTransferPane();
			if (ev.getSource() == deleteMenuItem) {
				transferPane.setProfile(profile, XdtsTransferPane.Mode.dropTable);
			} else if (ev.getSource() == trancateMenuItem) {
				transferPane.setProfile(profile, XdtsTransferPane.Mode.truncateTable);
			}
			transferPane.schemaObjectSelectionPane.setSchemaObjectList(selectedSchemaObjectList);
			transferPane.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
				}
			});
			// The dialog is shown with the tree view's window as its owner.
			transferPane.show(getTreeView().getScene().getWindow());
		} else if (ev.getSource() == tableManipulationMenuItem) {
			// This uses the same dialog pattern as drop and truncate, in tableManipulation mode,
			// over the same kind of target list.
			List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);
			XdtsTransferPane transferPane = new XdtsTransferPane();
			transferPane.setProfile(profile, XdtsTransferPane.Mode.tableManipulation);
			transferPane.schemaObjectSelectionPane.setSchemaObjectList(selectedSchemaObjectList);
			transferPane.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
				}
			});
			transferPane.show(getTreeView().getScene().getWindow());
		} else if (ev.getSource() == createCreateTableSqlMenuItem) {
			// Same transfer-dialog pattern, in createCreateTableSql mode.
			List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);
			XdtsTransferPane transferPane = new XdtsTransferPane();
			transferPane.setProfile(profile, XdtsTransferPane.Mode.createCreateTableSql);
			transferPane.schemaObjectSelectionPane.setSchemaObjectList(selectedSchemaObjectList);
			transferPane.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
				}
			});
			transferPane.show(getTreeView().getScene().getWindow());
		} else if (ev.getSource() == createInsertSqlMenuItem) {
			// Same transfer-dialog pattern, in createInsertSql mode.
			List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);
			XdtsTransferPane transferPane = new XdtsTransferPane();
			transferPane.setProfile(profile, XdtsTransferPane.Mode.createInsertSql);
			transferPane.schemaObjectSelectionPane.setSchemaObjectList(selectedSchemaObjectList);
			transferPane.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
				}
			});
			transferPane.show(getTreeView().getScene().getWindow());
		} else if (ev.getSource() == copyToOtherDbMenuItem) {
			// Same transfer-dialog pattern, in copyToOtherDb mode.
			List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);
			XdtsTransferPane transferPane = new XdtsTransferPane();
			transferPane.setProfile(profile, XdtsTransferPane.Mode.copyToOtherDb);
			transferPane.schemaObjectSelectionPane.setSchemaObjectList(selectedSchemaObjectList);
			transferPane.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
				}
			});
			transferPane.show(getTreeView().getScene().getWindow());
		} else if (ev.getSource() == createDefinitionMenuItem) {
			// The definition dialog takes the profile in its constructor and receives the target
			// tables through its selection pane before it is shown.
			List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);

			XdtsDefinitionCreatePane definitionCreatePane = new XdtsDefinitionCreatePane(profile);
			definitionCreatePane.schemaObjectSelectionPane.setSchemaObjectList(selectedSchemaObjectList);
			definitionCreatePane.show(getTreeView().getScene().getWindow());
		} else if (ev.getSource() == countSizeMenuItem) {
			List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);
			// The schema stub computes the counts for the target tables, with the window as owner,
			// and returns them as a table model. That model drives both the columns and the rows
			// of the new view.
			BcTableModel tableModel = XdtsSchemaStub.getInstance().countSize(profile.getDataId(), selectedSchemaObjectList, getTreeView().getScene().getWindow());
			FxTableView tableView = new FxTableView<>();
			FxTableUtil.createColumn(tableModel.getTableColumnModel(), tableView, null);
			FxTableRowList tableRowList = new FxTableRowList(tableModel);
			tableView.setItems(tableRowList);

			// The view is wrapped in a TmpTableViewPane whose control pane carries the same model
			// and the menu item's text as its title.
			TmpTableViewPane tmpTableViewPane = new TmpTableViewPane();
			tmpTableViewPane.setTableView(tableView);
			tmpTableViewPane.tableControlPane.setData(tableModel.getTableColumnModel(), tableModel, null);
			tmpTableViewPane.tableControlPane.setTitle(countSizeMenuItem.getText());

			// The result opens as a closable tab in the profile pane's tabPane1, titled from the
			// control pane, and is selected at once.
			Tab tab = new Tab();
			tab.setText(tmpTableViewPane.tableControlPane.getTitle());
			tab.setContent(tmpTableViewPane);
			tab.closableProperty().set(true);
			profileTreeView.parentPane.profilePane.tabPane1.getTabs().add(tab);
			profileTreeView.parentPane.profilePane.tabPane1.getSelectionModel().select(tab);
		} else if (ev.getSource() == createModelMenuItem) {
			// This passes the full loaded list, not the current selection.
			XdtsTableTreeItemHelper.modelCreateTest(profile, schemaObjectList);

		} else if (ev.getSource() == refreshMenuItem) {
			refresh();
		}
	}

	//Treeで選択しているオブジェクト取得
	public List<XdtsSchemaObject> getSelectedSchemaObjectList(FxTreeItem treeItem) throws Exception {
		// For a table item, collects the schema object of every selected tree item that is a
		// direct child of the folder, in selection-model order, and skips other selected nodes.
		// For example, selecting two tables and another folder returns two objects. For the folder
		// item it returns the schemaObjectList field itself, so a caller that changes the result
		// changes the shared list.
		List<XdtsSchemaObject> selectedSchemaObject = null;

		if (treeItem != this.getSubTreeItem()) {
			selectedSchemaObject = new ArrayList<XdtsSchemaObject>();
			ObservableList<FxTreeItem> treeItemList = this.getTreeView().getSelectionModel().getSelectedItems();
			for (int i = 0; i < treeItemList.size(); i++) {
				FxTreeItem treeItemWk = (FxTreeItem) treeItemList.get(i);
				if (treeItemWk.getParent() == this.getSubTreeItem()) {
					XdtsSchemaObject schemaObject = (XdtsSchemaObject) treeItemWk.getValue();
					selectedSchemaObject.add(schemaObject);
				}
			}
		} else {
			selectedSchemaObject = this.schemaObjectList;
		}

		return selectedSchemaObject;
	}

	/**
	 * Converts the objects to names and fetches the XmmdModel map for all of them in one stub
	 * call. Each model is then stored through XmmdModelStub in name order.
	 */
	public static void modelCreateTest(XdtsProfile profile, List<XdtsSchemaObject> tableObjectList) throws Exception {
		List<String> objectNameList = XdtsUtil.toNameList(tableObjectList);
		Map<String, XmmdModel> xmmdMap = XdtsSchemaStub.getInstance().getXmmdModelMap(profile.getDataId(), objectNameList);

		for (int i = 0; i < objectNameList.size(); i++) {
			String shemaObjectName = objectNameList.get(i);
			// A name missing from the map yields null from get, and that value is what gets passed
			// on to putDataModel.
			XmmdModel xmmdModel = xmmdMap.get(shemaObjectName);
			XmmdModelStub.getInstance().putDataModel(xmmdModel);
		}
	}

}
