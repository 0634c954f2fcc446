/*
 * Shows a resizable window with a table of rows and returns the first-column value of the row the
 * user picks. A subclass first calls setData with a column model and row list, then show builds a
 * new stage, blocks until the stage closes and returns selectedValue. The nested table view
 * records the current row into selectedRowId on each selection change and forwards double clicks
 * to rowSelected. The select button uses the recorded row, while the close button returns without
 * a choice.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsAbstractTableSelectPane<T> extends FxDecoratePane {

	protected InnerTableView tableView;

	/**
	 * Null until the table reports a selection; show does not reset it.
	 */
	protected Number selectedRowId;
	/**
	 * Holds the picked first-column value; show clears it to null before opening, so a closed
	 * window without a choice returns null.
	 */
	protected Object selectedValue;

	protected Button selectButton = createButton (BcWords.getInstance().select);
	protected Button closeButton = createButton (BcWords.getInstance().close);

	protected Stage stage;

	/**
	 * Default Constructor
	 */
	public XdtsAbstractTableSelectPane() throws Exception {
	}

	/**
	 * Must run before show, because the table is only created and placed in the centre here.
	 */
	@SuppressWarnings("rawtypes")
	protected void setData( BcTableColumnModel tableColumnModel, FxTableRowList tableRowObservableList ) throws Exception {

		tableView = new InnerTableView();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);

		tableView.setItems(tableRowObservableList);

		setCenter( tableView );

		FxUtil.defaultInitialize(this);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		// Pressing select with no recorded row, or a negative row id, closes the window and leaves
		// selectedValue null.
		if( ev.getSource() == selectButton ) {

			FxTableRowList tableRowList = (FxTableRowList)tableView.getItems();
			if( selectedRowId != null && selectedRowId.intValue() >= 0 ) {
				selectedValue = tableRowList.getTableModel().getValueAt( selectedRowId.intValue(), 0);
			}

			this.close();
		} else if( ev.getSource() == closeButton ) {
			this.close();
		}
	}

	/**
	 * Called on a double click with the clicked row; it reads column 0 of that row and closes at
	 * once.
	 */
	@SuppressWarnings("rawtypes")
	protected void rowSelected( int rowId ) throws Exception {

		FxTableRowList tableRowList = (FxTableRowList)tableView.getItems();
		selectedValue = tableRowList.getTableModel().getValueAt( rowId, 0);

		this.close();
	}

	/**
	 * Requires show to have created the stage first; before that, stage is null.
	 */
	public void close() {
		this.stage.close();
	}

	/**
	 * Shows the selection window and waits; returns the value chosen, or null.
	 */
	public <T> Object show( Window ownerWindow ) throws Exception {

		// Clearing the value first keeps a choice made in an earlier call from being returned
		// again.
		this.selectedValue = null;

		this.stage = new FxStage();
		// JavaFX requires modality and owner to be set before the stage is shown. With a null
		// owner, the window is neither modal nor owned.
		if( ownerWindow != null ) {
			this.stage.initModality(Modality.WINDOW_MODAL);
			this.stage.initOwner(ownerWindow);
		}

		this.stage.setOnShown(
				new EventHandler<WindowEvent>() {

					@Override
					public void handle(WindowEvent ev) {
					}
				}
				);

		FxScene scene = new FxScene(this);
		this.stage.setScene(scene);
		this.stage.setWidth(800);
		this.stage.setHeight(600);
		this.stage.setResizable(true);
		this.stage.setTitle( XdtsWords.getInstance().dataSourceList );

		// Blocks the caller until close runs or the user closes the window.
		this.stage.showAndWait();

		return this.selectedValue;

	}

	/**
	 * An inner class, so it can write the enclosing pane's selectedRowId and call its rowSelected.
	 */
	class InnerTableView extends FxTableView {
		/**
		 * Default Constructor
		 */
		public InnerTableView() throws Exception {
			super();
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void rowSelectionChanged( FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId ) throws Exception {
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			// The int row index is autoboxed into selectedRowId for later use by the select
			// button.
			selectedRowId = nextRowId;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked ) throws Exception {

			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);

			// A single click only updates the selection; a double click picks the row of the first
			// reported position.
			if( doubleClicked ) {
				TablePosition tablePosition = (TablePosition)tablePositionList.get(0);

				XdtsAbstractTableSelectPane.this.rowSelected(tablePosition.getRow());
			}
		}

	}

}
