/*
 * Shows a list of schema objects in a table with a checkbox-style Boolean column and returns the
 * ones marked as enabled. setSchemaObjectList must run first: it creates the table model and the
 * table view that the Select All and Release All handlers and getSelecteSchemaObjectList use. Both
 * buttons set the enabled flag on every object and repaint the table. The table model holds the
 * caller's list itself, so changes to the flags reach the caller's objects.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsSchemaObjectTableModel;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;

class XdtsSchemaObjectSelectionPane
	extends FxDecoratePane
{
	
	public XdtsSchemaObjectSelectionPane() throws Exception {
		
		// Only the Release All button is passed to FxUtil.setPrefSize.
		this.selectAllBbutton = this.createButton(   BcWords.getInstance().selectAll.toPlain() );
		this.releaseAllButton = this.createButton(   BcWords.getInstance().releaseAll.toPlain() );
		
		
		FxUtil.setPrefSize(this.releaseAllButton);
	}
	
	
	/**
	 * Each call builds a new model and a new table view and replaces the centre node, so the
	 * previous table and its selection are dropped.
	 */
	public void setSchemaObjectList( final List<XdtsSchemaObject>  schemaObjectList  ) throws Exception {
	
		this.schemaObjectTableModel = new XdtsSchemaObjectTableModel();
		this.schemaObjectTableModel.tableContextList = schemaObjectList;

		
		{
			FxTableRowList tableRowList = new FxTableRowList(this.schemaObjectTableModel);

			BcTableColumnModel tableColumnModel = this.createTableColumnModel();
			
			this.tableView = new InnerTableView();
			
			// Single row selection only; the objects are picked with the Boolean column, not by
			// selecting rows.
			this.tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
			
			FxTableUtil.createColumn(tableColumnModel, this.tableView, null);
			
			this.tableView.setItems(tableRowList);
			
			// The whole table is editable, but only the third column allows edits, as set in
			// createTableColumnModel.
			this.tableView.setEditable(true);
			this.setCenter(  this.tableView );
		}
	}
	
	
	/**
	 * Three columns in a fixed order: object name, type and a Boolean select column; the first two
	 * are read-only.
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		
		{
			BcTableColumn tableColumn = new BcTableColumn();
			
			MmdField mmdField = new MmdField();
			mmdField.displayName = XdtsWords.getInstance().schemaObject;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 28;

			tableColumn.setMmdField(mmdField);
			
			tableColumn.isEditable = false;
			
			tableColumnModel.addColumn(tableColumn);
		}
		
		{
			BcTableColumn tableColumn = new BcTableColumn();
			
			MmdField mmdField = new MmdField();
			mmdField.displayName =  BcWords.getInstance().type;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 6;

			tableColumn.setMmdField(mmdField);
			
			tableColumn.isEditable = false;
			
			tableColumnModel.addColumn(tableColumn);
		}
		
		{
			BcTableColumn tableColumn = new BcTableColumn();
			
			MmdField mmdField = new MmdField();
			mmdField.displayName =  BcWords.getInstance().select;
			mmdField.dataClass = Boolean.class;
			mmdField.columnCount = 6;
			mmdField.horizonalAlignment = 0;
			
			tableColumn.setMmdField(mmdField);
			
			tableColumn.isEditable = true;
			
			tableColumnModel.addColumn(tableColumn);
		}
		
		return tableColumnModel;
	}
	
	
	@Override
	public void actionPerformed(final ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		if ( ev.getSource() == this.selectAllBbutton ) {
			this.setEenabledAll(true);
		}
		else if ( ev.getSource() == this.releaseAllButton ) {
			this.setEenabledAll(false);
		}
	}
	
	

	/**
	 * Sets the same flag on every object in the list and then refreshes, because changing the
	 * objects directly does not repaint the visible cells.
	 */
	protected void setEenabledAll( final boolean enabled ) throws Exception {
		
		for ( int i = 0; i < this.schemaObjectTableModel.tableContextList.size(); ++i ) {
			final XdtsSchemaObject tableContext = this.schemaObjectTableModel.tableContextList.get(i);
			
			tableContext.enabled = enabled; 
		}
		
		
		this.tableView.refresh();
	}
	
	
	/**
	 * Returns a new list of the objects whose enabled flag is true, in the original order; it is
	 * empty when none are set.
	 */
	public List<XdtsSchemaObject> getSelecteSchemaObjectList() throws Exception {
		final List<XdtsSchemaObject> schemaObjectList = new ArrayList<XdtsSchemaObject>();
		
		for ( int i = 0; i < this.schemaObjectTableModel.tableContextList.size(); ++i ) {
			final XdtsSchemaObject schemaObject = this.schemaObjectTableModel.tableContextList.get(i);
			
			if ( schemaObject.enabled ) {
				schemaObjectList.add(schemaObject);
			}
		}
		
		return schemaObjectList;
	}
	
	
	class InnerTableView<S> extends FxTableView<S> {
		
		public InnerTableView() throws Exception {
			
		}
		
	}
	
	
	XdtsSchemaObjectTableModel schemaObjectTableModel;
	
	FxTableView tableView;
	
	Button selectAllBbutton;
	Button releaseAllButton;
}
