/*
 * Shows a BcTableModel in an editable table at the centre of a border pane. setData wraps the
 * model's rows in an FxTableRowList and builds the columns from the model's column model. It then
 * puts a new inner table view in the centre. The inner view only switches on editing and passes
 * its selection callbacks to FxTableView.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;

import javafx.collections.ObservableList;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

class XdtsWordTablePane extends FxBorderPane {
	
	BcTableModel swgTableModel;
	XdtsProfileTableModel profileTableModel = new XdtsProfileTableModel();
	
	InnerTableView tableView;
	
	Object selectedValue;
	
	
	public XdtsWordTablePane() throws Exception {
		this.initComponent();
	}
	
	protected void initComponent() throws Exception {
		FxUtil.defaultInitialize(this);
    }

	/**
	 * Each call builds a new table view and replaces the centre, so the previous view and its rows
	 * are dropped from the pane.
	 */
	public void setData(BcTableModel swgTableModel) throws Exception {
		this.swgTableModel = swgTableModel;
		FxTableRowList tableRowList = new FxTableRowList(swgTableModel);
		this.tableView = new InnerTableView();
		FxTableUtil.createColumn(swgTableModel.getTableColumnModel(), this.tableView, null);
		this.tableView.setItems(tableRowList);
		this.setCenter(this.tableView);
	}
	
	/**
	 * Editing is switched on in the constructor; the two overrides only pass the calls to
	 * FxTableView.
	 */
	class InnerTableView<S> extends FxTableView<S>{
		
		public InnerTableView() throws Exception {
			super();
			this.setEditable(true);
		}
		
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			// This inner view itself is passed as the table argument, not the tableView parameter.
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
		}

		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
		}
		
	}
}
