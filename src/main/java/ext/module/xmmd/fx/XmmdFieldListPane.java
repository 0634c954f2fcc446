/*
 * Shows a model's fields as a table and tells registered handlers which field was picked whenever
 * the row selection moves. setData builds a table model from the model's field list and places it
 * in a new InnerTableView inside a TmpTableViewPane, which becomes this pane's center.
 * InnerTableView's selection callback reads the column name of the newly selected row, looks that
 * name up in the model, and passes the resulting field to every handler.
 */
package ext.module.xmmd.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.module.xdts.fx.XdtsTableInfoPane;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdModel;
import ext.scf6.fx.TmpTableViewPane;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.layout.BorderPane;

public class XmmdFieldListPane extends BorderPane {
	
	XmmdModel    xmmdModel;
	
	XmmdFieldTableModel fieldTableModel;
	
	FxTableView  tableView;
	
	/**
	 * Handlers are called in the order they were added. The list accepts duplicates, and remove
	 * takes out only the first match.
	 */
	List<XmmdEventHandler> mmdEventHandlerList = new ArrayList<XmmdEventHandler>();
	
	DtsWordManager  wordManager;

	public XmmdFieldListPane() throws Exception {
		
	}
	
	/**
	 * Each call builds a fresh table and control pane and replaces the center, so the previous
	 * table and its selection are discarded.
	 */
	public void setData(XmmdModel xmmdModel, DtsWordManager  wordManager) throws Exception {
		
		this.xmmdModel   = xmmdModel;
		this.wordManager = wordManager;
		
		BcTableModel  tableModel = XdtsTableInfoPane.createTableModel(xmmdModel.fieldList, xmmdModel.tableName, wordManager);
		
		tableView = new InnerTableView();
		
		FxTableUtil.createColumn(tableModel.getTableColumnModel()
				, tableView, null);
		
		FxTableRowList  tableRowList = new FxTableRowList(tableModel);
		
		tableView.setItems(tableRowList);
		
		TmpTableViewPane  tmpTableViewPane = new TmpTableViewPane();
		
		
		tmpTableViewPane.setTableView(tableView);
		
		tmpTableViewPane.tableControlPane.setData(tableModel.getTableColumnModel(), tableModel, null);
		
		tmpTableViewPane.tableControlPane.setTitle(xmmdModel.tableName);
		
		setCenter(tmpTableViewPane);

	}
	
	public void  addEventHandler(XmmdEventHandler eventHandler) {
		
		mmdEventHandlerList.add(eventHandler);
		
	}
	
	public boolean  removeEventHandler(XmmdEventHandler eventHandler) {
		
		return  mmdEventHandlerList.remove(eventHandler);
		
	}
	
	class InnerTableView extends FxTableView {
		
		public InnerTableView() throws Exception {
			super();
		}
		
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			
			this.getItems();
			
			// The column-name cell of row nextRowId is the key that links the table row back to an
			// XmmdField in the model.
			String  columnName = (String)FxTableUtil.getCellValue(this, nextRowId, XmmdConstants.TableColmnName.xmmd_field__column_name.value);
			
			XmmdField   mmdField = xmmdModel.getFieldByName(columnName);
			
			// Iterating over a copy means a handler that adds or removes handlers during
			// notification does not disturb this loop.
			Object[]  eventHandlers = mmdEventHandlerList.toArray();
			
			for(int i = 0; i < eventHandlers.length; i++) {
				XmmdEventHandler  eventHandler = (XmmdEventHandler)eventHandlers[i];
				// A failure in one handler is logged, and the remaining handlers are still
				// notified.
				try {
				eventHandler.mmdSelected(mmdField);
				}catch(Exception ex) {
					BcLogUtil.error(ex); 
				}
			}
		}
		
		
		
	}

}
