/*
 * Shows all timers in a table and tells the owning menu pane which timer is selected. doLoad
 * fetches the timer list from the stub and builds a fresh table view with columns from the shared
 * timer column model. It then puts that view in the center, replacing any earlier view. It runs
 * once from the constructor and again whenever the menu pane asks for a reload.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableColumnModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.stub.XdtsTimerStub;

import javafx.collections.ObservableList;

class XdtsTimerTablePane extends FxBorderPane {
	XdtsTimerTableModel timerTableModel = new XdtsTimerTableModel();
	InnerTableView tableView;
	
	Object selectedValue;
	
	XdtsTaskMenuPane taskMenuPane;
	
	
	
	public XdtsTimerTablePane(XdtsTaskMenuPane taskMenuPane) throws Exception {
		this.taskMenuPane = taskMenuPane;
		initComponent();
		doLoad();
	}
	
	
	protected void initComponent() throws Exception {	
		FxUtil.defaultInitialize(this);
	}
	
	
	protected void doLoad()  throws Exception {
		// The list is kept on the table model because the selection handler later looks timers up
		// in it by row index.
		timerTableModel.timerList = XdtsTimerStub.getInstance().getTimerList();
		FxTableRowList tableRowList = new FxTableRowList(timerTableModel);
		
		// A new view is made on every load, so a selection made before a reload does not carry
		// over.
		tableView = new InnerTableView();
		BcTableColumnModel tableColumnModel = XdtsUtil.createTimerTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(tableRowList);
		
		setCenter(tableView);
	}
	
	class InnerTableView<S> extends FxTableView<S> {
		public InnerTableView() throws Exception{
			super();
		}
		
		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId)  throws Exception{
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			// The row index is used directly as an index into the model's timer list, so table
			// rows must stay in the order the list was loaded.
			XdtsTimer timer = timerTableModel.timerList.get(nextRowId);
			try {
				taskMenuPane.setTimer(timer);
			} catch(Exception ex) {
				handleException(ex);
			}
		}

		
	}

}
