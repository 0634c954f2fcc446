/*
 * Shows a list of URI entities in a table. Each setData call builds a new inner table, lets
 * XfilTableUtil configure it according to the mode, binds the items and selects the first row. The
 * inner table forwards selection events to this pane's hooks. getlUriEntity reads the entity at a
 * row of the bound list.
 */
package ext.module.xfil.fx;

import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.table.FxTableViewEvent;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.model.XfilUriEntity;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

public class XfilFileTablePane extends FxDecoratePane implements FxTableViewEvent
{
	/**
	 * A raw list; getlUriEntity casts its items to XfilUriEntity.
	 */
	ObservableList tableItems;
	FxTableView tableView;

	public XfilFileTablePane() throws Exception
	{
		initComponent();
	}

	protected void initComponent() throws Exception
	{
		HBox hbox = new HBox();
		setTop( hbox );
		FxUtil.defaultInitialize( this );
	}

	public void setData( ObservableList tableItems, int mode ) throws Exception
	{
		this.tableItems = tableItems;
		// A fresh table on every call replaces the previous one in the center.
		tableView = new InnerTableView<Object>();
		// Only modes 1 and 2 are configured; any other value skips XfilTableUtil.
		switch( mode )
		{
		case 1:
			XfilTableUtil.set1( this );
			break;
		case 2:
			XfilTableUtil.set2( this );
			break;
		}
		tableView.setEditable( false );
		tableView.setItems( tableItems );
		setCenter( tableView );
		// Skipped for an empty list, where there is no row to select.
		if( tableItems.size()>0 ){
			tableView.getSelectionModel().select( 0 );
		}
	}

	@Override
	public void actionPerformed( ActionEvent ev ) throws Exception
	{
		super.actionPerformed( ev );

	}

	/**
	 * Empty hook called by the inner table with the previous and next row ids.
	 */
	protected void rowSelectionChanged( Number prevRowIndex, Number nextRowIndex ) throws Exception
	{
	}

	protected XfilUriEntity getlUriEntity( int rowId ) throws Exception
	{
		// Throws if rowId is outside the list, and the cast throws if the item is not a
		// XfilUriEntity.
		Object value = tableItems.get( rowId );
		XfilUriEntity uriEntity = (XfilUriEntity)value;
		return uriEntity;
	}

	class InnerTableView<S> extends FxTableView
	{
		public InnerTableView() throws Exception
		{
		}

		// 表格的选择项发生改变.
		@Override
		public void rowSelectionChanged( FxTableView tableView, ObservableList rowIdList, int prevRowId, int nextRowId ) throws Exception
		{
			// Passes this table rather than the given one, then notifies the outer pane.
			super.rowSelectionChanged( this, rowIdList, prevRowId, nextRowId );
			XfilFileTablePane.this.rowSelectionChanged( prevRowId, nextRowId );
		}

		// 表格的行和列被选择.
		@Override
		public void rowSelected( FxTableView tableView, ObservableList tablePositionList, MouseEvent ev, boolean doubleClicked ) throws Exception
		{
			super.rowSelected( tableView, tablePositionList, ev, doubleClicked );
			// Forwards to the outer pane's FxTableViewEvent handler with the same arguments.
			XfilFileTablePane.this.rowSelected( tableView, tablePositionList, ev, doubleClicked );
		}
	}

}
