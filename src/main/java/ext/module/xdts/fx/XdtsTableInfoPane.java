/*
 * Shows a table's structure for a profile: its column definitions and, for each index, the columns
 * that index covers. The constructor loads the table's metadata through XdtsSchemaStub using the
 * profile's data id and converts it to an XmmdModel. It lays this out as a left-side tab pane with
 * a column tab and an index tab. The index tab holds a top-side tab pane with one tab per index,
 * each built by createIndexInfo, which uses the static createTableModel to turn fields into rows.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlType;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.fx.XmmdFieldListPane;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;
import ext.scf6.fx.TmpTableViewPane;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;

/* table 명, 컬럼정보 그리고 인덱스 정보를 보여준다. */
public class XdtsTableInfoPane extends FxBorderPane {
	
	XdtsProfile profile;
	String tableName;
	FxTabPane tabPane1 = new FxTabPane();
	FxTabPane tabPane2 = new FxTabPane();
	
	DtsWordManager wordManager;
	
	public XdtsTableInfoPane(XdtsProfile profile, String tableName, DtsWordManager wordManager) throws Exception {
		this.profile = profile;
		this.tableName = tableName;
		this.wordManager = wordManager;
		
		MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), tableName);	
		XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);

		XmmdFieldListPane columnDefinePane = new XmmdFieldListPane();
		columnDefinePane.setData(xmmdModel, wordManager);
		
		/* pane */
		this.setCenter(columnDefinePane);
		
		// tabPane1 becomes the center in place of the field list pane, which is then shown through
		// the column tab below.
		tabPane1.setSide(Side.LEFT);
		/* root tab pane */
		this.setCenter(tabPane1);
		
		/* 컬럼 정의 */
		Tab columnTab = new Tab();
		columnTab.setText(SqlWords.getInstance().columnDefine);
		columnTab.setContent(columnDefinePane);
		columnTab.closableProperty().set(false);
		tabPane1.getTabs().add(columnTab);
		
		tabPane2.setSide(Side.TOP);
		/* index */
		Tab indexTab = new Tab();
		indexTab.setText(SqlWords.getInstance().index);
		indexTab.setContent(tabPane2);	
		indexTab.closableProperty().set(false);
		tabPane1.getTabs().add(indexTab);
		/* child tab pane for index */
		for (XmmdIndex xmmdIndex : xmmdModel.indexNameMap.values()) {
			Node node = createIndexInfo(xmmdModel, xmmdIndex);
			
			boolean isPrimaryKey = false;
			// Index tabs follow the iteration order of indexNameMap. The primary key is matched by
			// name ignoring case, so a null primaryIndexName marks no tab. For example, an index
			// named pk_orders with primaryIndexName PK_ORDERS gets the tab title [PK]pk_orders.
			isPrimaryKey = xmmdIndex.indexName.equalsIgnoreCase(xmmdModel.primaryIndexName);
				
			Tab keyTab = new Tab();
			if (isPrimaryKey) {
				keyTab.setText(new StringBuilder("[PK]").append(xmmdIndex.indexName).toString());
			} else {
				keyTab.setText(xmmdIndex.indexName);
			}
			
			keyTab.setContent(node);
			keyTab.closableProperty().set(false);
			tabPane2.getTabs().add(keyTab);
		}
		FxUtil.defaultInitialize(this);
	}

	protected Node createIndexInfo(XmmdModel xmmdModel, XmmdIndex xmmdIndex) throws Exception {
		List<XmmdField> fieldList = new ArrayList<>();
		// Index elements are resolved to fields by column name in their listed order, so the rows
		// follow the index's column order.
		for (MmdIndexElement indexElement : xmmdIndex.indexElementList) {
			XmmdField xmmdField = xmmdModel.getFieldByName(indexElement.columnName);
			fieldList.add(xmmdField);
		}
		BcTableModel tableModel = createTableModel(fieldList, xmmdModel.tableName, wordManager);
		
		FxTableView tableView = new FxTableView();
		FxTableUtil.createColumn(tableModel.getTableColumnModel(), tableView, null);
		FxTableRowList tableRowList = new FxTableRowList(tableModel);
		tableView.setItems(tableRowList);

		// The view is wrapped with a control pane that is given the same model and titled with the
		// table name.
		TmpTableViewPane tmpTableViewPane = new TmpTableViewPane();
		tmpTableViewPane.setTableView(tableView);
		tmpTableViewPane.tableControlPane.setData(tableModel.getTableColumnModel(), tableModel, null);
		tmpTableViewPane.tableControlPane.setTitle(xmmdModel.tableName);
		
		return tmpTableViewPane;
	}

	public static BcTableModel createTableModel(List<XmmdField> fieldList, String tableName, DtsWordManager wordManager) throws Exception {
		BcTableColumnModel tableColumnModel = XdtsUtil.createColumnDefineTableColumnModel();
		BcTableModel tableModel = new BcTableModel(tableColumnModel);

		// Each field becomes one row whose seven values are added by position, so their order has
		// to match the columns from createColumnDefineTableColumnModel.
		for (XmmdField xmmdField : fieldList) {
			List row = new ArrayList();
			row.add(xmmdField.ordinalPosition); 	// No
			row.add(xmmdField.columnName); 			// Column
			Object sqlTypeStr = null;
			// A type id known to SqlType is shown by its enum name, and any other id is shown as
			// the raw id itself.
			SqlType sqlType = SqlType.getById(xmmdField.sqlTypeId);
			if (sqlType != null) {
				sqlTypeStr = sqlType.name();
			} else {
				sqlTypeStr = xmmdField.sqlTypeId;
			}
			row.add(sqlTypeStr); 					// SqlType
			row.add(xmmdField.dataSize); 			// Data size
			row.add(xmmdField.decimalDigit); 		// Scale
			row.add(xmmdField.nullable); 			// Nullable
			row.add(XdtsUtil.getLogicalName(tableName, xmmdField, wordManager));
			tableModel.addRow(row);
		}
		return tableModel;
	}
}
