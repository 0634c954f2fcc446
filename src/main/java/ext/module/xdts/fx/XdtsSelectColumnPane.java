/*
 * Builds an editable three-column grid for entering column names, aliases and display order, with
 * buttons to append and delete rows. The constructor wires the buttons and builds the column and
 * table models, but the table view is only created by temp(), so temp() must run before either
 * button is used. Both buttons share actionEventHandler, and actionPerformed tells them apart by
 * event source. A click on a cell records its row in nextRowId and enables the delete button, and
 * any selection change disables that button again.
 */
package ext.module.xdts.fx;

import ext.base.core.BcConstants;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.html.util.EtcHtmlUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

/* 컬럼명 생성 패널 */
class XdtsSelectColumnPane extends FxDecoratePane {
	FxButton addRowBbutton = new FxButton(BcWords.getInstance().addRow, FxImageHelper.createImageView_icon("add_64x64.png"));
	FxButton deleteRowBbutton = new FxButton(BcWords.getInstance().deleteRow, FxImageHelper.createImageView_icon("cancel_64x64.png"));
	
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	FxTableRowList tableRowList;
	FxTableView tableView;
	
	/**
	 * Row index of the last clicked cell, set by InnerTableView.rowSelected. It is -1 when a click
	 * hit no cell, and it is the row the delete button removes.
	 */
	Number nextRowId;
		
	public XdtsSelectColumnPane() throws Exception {
		addRowBbutton.setOnAction(actionEventHandler);
		getControlPane().addControl(addRowBbutton);
		deleteRowBbutton.setOnAction(actionEventHandler);
		getControlPane().addControl(deleteRowBbutton);
		
		tableColumnModel = createTableColumnModel();	
		tableModel = new BcTableModel(tableColumnModel);	
	}
	
	/**
	 * Creates the view over tableModel and builds its columns from tableColumnModel. The view
	 * allows single-row selection and editing but no sorting. Delete starts disabled until a row
	 * is clicked.
	 */
	public void temp() throws Exception {
		tableRowList = new FxTableRowList(tableModel);
		tableView = new InnerTableView();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		tableView.setItems(tableRowList);
		tableView.setEditable(true);
		FxTableUtil.setSortable(tableView, false);
		deleteRowBbutton.setDisable(true);
		
		this.setCenter(tableView);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// A new row holds one value per column in model order. Name and alias start empty, and
		// display order starts at 0 because that column is marked not nullable.
		if (ev.getSource() == addRowBbutton) {
			List<Object> row = new ArrayList<Object>();
			row.add(null);	// ColumnName
			row.add(null);	// Alias
			row.add(0);	// DisplayOrder
			tableModel.addRow(row);

			// The view is given a fresh row list over the changed model so that the added row
			// appears.
			tableRowList = new FxTableRowList(tableModel);
			tableView.setItems(tableRowList);
		} else if (ev.getSource() == deleteRowBbutton) {
			tableModel.removeRow(nextRowId.intValue());
			
			tableRowList = new FxTableRowList(tableModel);
			tableView.setItems(tableRowList);
		}
	}
	
	
	// Table Model
	protected BcTableColumnModel createTableColumnModel() throws Exception {
		// Defines three editable columns in the order rows are filled: a String column name of
		// width 36, a String alias of width 16, and a non-nullable Integer display order of width
		// 6 whose header is passed through toHtml.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn;
		MmdField mmdField;
		
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().columnName;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 36;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);
		
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().alias;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);
		
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = EtcHtmlUtil.toHtml(BcWords.getInstance().displayOrder);
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 6;
		mmdField.nullable = BcConstants.Existence.FALSE.value;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);

		return tableColumnModel;
	}

	/* tableView 선언 */
	@SuppressWarnings("rawtypes")
	class InnerTableView<S> extends FxTableView<S> {
		
		public InnerTableView() throws Exception {
		}
		
		/**
		 * Any change in selection disables delete. rowSelected turns it back on when a click lands
		 * on a cell.
		 */
		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
			deleteRowBbutton.setDisable(true);
		}

		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
			// The value is reset first, so a click with no table position leaves -1 and does not
			// change the delete button.
			nextRowId = -1;
			
			TablePosition tablePosition = BcCollectionUtil.getFirst(tablePositionList);
			if (tablePosition != null) {
				nextRowId = tablePosition.getRow();
				deleteRowBbutton.setDisable(false);
			}
		}
	}
}
