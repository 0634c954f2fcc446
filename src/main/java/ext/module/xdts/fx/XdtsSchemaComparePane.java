/*
 * Builds a window for comparing the schemas of two data sources and shows the outcome in a second
 * window. The constructor puts two data source editors, each in a titled pane, into a flow pane
 * and adds Execute and Cancel buttons. actionPerformed sends Execute to compare and Cancel to
 * close. compare reads both editors into profiles, calls XdtsSchemaStub.schemaCompare, and lists
 * the returned errors in a tab. show and close both act on the single stage field, and show blocks
 * until that stage is closed.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRow;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.scf6.fx.TmpTableViewPane;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TablePosition;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XdtsSchemaComparePane extends FxDecoratePane {

	/**
	 * Holds both titled data source panes, with an empty label unit added between them.
	 */
	FxFlowPane flowPane = new FxFlowPane(11);
	XdtsDatasourcePane datasourcePane1 = new XdtsDatasourcePane( XdtsDatasourcePane.Mode.editDestination );
	XdtsDatasourcePane datasourcePane2 = new XdtsDatasourcePane( XdtsDatasourcePane.Mode.editDestination );
	
	Button executeButton;
	Button cancelButton;
	
	
	/**
	 * One stage per pane instance: show puts this pane into it and close closes it, so close only
	 * has an effect after show.
	 */
	Stage stage = new FxStage();

	
	
	public XdtsSchemaComparePane() throws Exception {
		{
			FxTitledPane titledPane = new FxTitledPane();
			titledPane.setTitle( SqlWords.getInstance().dataSource + " 1");
			// Each titled pane gets the editor's preferred size plus 20 on each axis; a 400x300
			// editor gives a 420x320 titled pane.
			titledPane.setPrefSize(this.datasourcePane1.getPrefWidth() + 20 ,  this.datasourcePane1.getPrefHeight() + 20);
			
			titledPane.setContentNode( this.datasourcePane1);
			
			this.flowPane.addNodeUnit(  
					new FxNodeUnit( titledPane )  
				);
			
			{
				Label label = new Label();
				FxNodeUnit nodeUnit = new FxNodeUnit(label);
				this.flowPane.addNodeUnit(nodeUnit);
			}
			
			
		}
		
		{
			FxTitledPane titledPane = new FxTitledPane();
			titledPane.setTitle( SqlWords.getInstance().dataSource + " 2");
			titledPane.setPrefSize(this.datasourcePane2.getPrefWidth() + 20 ,  this.datasourcePane2.getPrefHeight() + 20);
			
			titledPane.setContentNode( this.datasourcePane2);
			
			this.flowPane.addNodeUnit(  
					new FxNodeUnit( titledPane )  
				);
		}
		
		this.setCenter(this.flowPane);
		
		this.executeButton = this.createButton(  BcWords.getInstance().execute );
		this.cancelButton = this.createButton(  BcWords.getInstance().cancel );
		
		FxUtil.defaultInitialize(this);
	}
	
	
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		// The buttons are told apart by object identity, so only the two instances created in the
		// constructor trigger execute or cancel.
		super.actionPerformed(ev);
		if ( ev.getSource() == this.executeButton ) {
			XdtsProfile profile1 = new XdtsProfile();
			// A new XdtsProfile is filled for each click, so every comparison uses what the
			// editors hold at that moment.
			this.datasourcePane1.storeData(profile1);
			
			XdtsProfile profile2 = new XdtsProfile();
			this.datasourcePane2.storeData(profile2);
			
			XsysCompareCondition compareCondition = new XsysCompareCondition();
			compareCondition.profile1 = profile1;
			compareCondition.profile2 = profile2;
			
			// Both tables and views are always requested; nothing in this pane lets the user
			// switch either one off.
			compareCondition.isTable = true;
			compareCondition.isView = true;

			{
				this.compare(compareCondition);
			}
		}
		else if ( ev.getSource() == this.cancelButton ) {

			this.close();
		}
	}



	/**
	 * Fills only editor 1; editor 2 starts with whatever XdtsDatasourcePane shows by default.
	 */
	public void setProfile1(  final XdtsProfile profile ) throws Exception {
		this.datasourcePane1.setData(profile);
	}
	
	
	
	protected void compare( final XsysCompareCondition compareCondition ) throws Exception {
		// The stub returns a positional array: index 0 is a BcResult, 1 and 2 are table models,
		// and 3 and 4 are maps from name to table model. An array that is shorter or holds other
		// types fails at the casts below.
		Object [] objectList = XdtsSchemaStub.getInstance().schemaCompare(compareCondition, FxUtil.getWindow(this) );
		
		BcResult result = (BcResult)objectList[0];
		BcTableModel tableTable = (BcTableModel)objectList[1];
		BcTableModel viewTable = (BcTableModel)objectList[2];
		
		Map<String, BcTableModel> tableFieldMap = (Map) objectList[3];
		Map<String, BcTableModel> viewFieldMap = (Map) objectList[4];
		
		FxTabPane tabPane = new FxTabPane();
		
		{
			BcTableColumnModel tableColumnModel = this.createTableColumnModel();
					
			// Rows must follow the column order of createTableColumnModel: a 1-based number first,
			// then the error value.
			BcTableModel tableModel = new BcTableModel(tableColumnModel);

			for ( int j = 0; j < result.getErrorList().size(); j++ ) {
				final Object value = result.getErrorList().get(j);
				
				final List dataRow = new ArrayList();
				// j is 0-based, so with three errors the rows are numbered 1, 2 and 3; an empty
				// error list gives an empty table.
				dataRow.add(j+1);
				dataRow.add(value);

				tableModel.addRow(dataRow);
			}
			
			
			FxTableView tableView = new FxTableView();
			FxTableUtil.createColumn(tableModel.getTableColumnModel(), tableView, null);

			{
				FxTableRowList tableRowList = new FxTableRowList(tableModel);
				tableView.setItems(tableRowList);
			}
			
			
			TmpTableViewPane tmpTableViewPane = new TmpTableViewPane();
			tmpTableViewPane.setTableView(tableView);
			// TmpTableViewPane's control pane receives the same model as the table view, and the
			// tab text below is read back from its title.
			tmpTableViewPane.tableControlPane.setData(tableModel.getTableColumnModel(), tableModel, null);
			tmpTableViewPane.tableControlPane.setTitle(  XdtsWords.getInstance().Schema_comparison_results.toPlain() );
			
			final Tab tab = new Tab();
			tab.setClosable(false);
			tab.setText(tmpTableViewPane.tableControlPane.getTitle());

			tab.setContent(tmpTableViewPane);
			tabPane.getTabs().add( tab );
		}
		
		
		// A new local stage is made on every compare call, separate from the field stage. show()
		// does not block, so several result windows can be open at once.
		FxStage stage = new FxStage();
		FxScene scene = new FxScene( tabPane );
		stage.setScene(scene);
		stage.setWidth(1200);
		stage.setHeight(780);
		stage.setResizable(true);
		stage.setTitle(  XdtsWords.getInstance().Schema_comparison_results.toPlain() );
		
		{
			Image image = FxImageHelper.getImage("compare_61x64.png");
			stage.getIcons().add(image); 
		}

		stage.show();
	}
	
	
	/**
	 * Table that, when a row is selected, shows the field table of that row's object in a
	 * neighbouring border pane. fieldMap and borderPane must be set before any row is selected, as
	 * createTab does.
	 */
	class InnerTableView<T> extends FxTableView<T> {

		
		public InnerTableView() throws Exception {
			super();
		}

		
		@Override
		public void rowSelectionChanged(FxTableView fxTableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(fxTableView, rowIdList, prevRowId, nextRowId);
		
		}
		
		
		@Override
		public void rowSelected(FxTableView fxTableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean isDoubleClick )  throws Exception  {
			super.rowSelected(fxTableView, tablePositionList, ev, isDoubleClick);
			// Show the field table of the selected object.
			
			final TablePosition tablePosition = tablePositionList.get(0);
			
			final InnerTableView tableView = (InnerTableView)this;
			
			final FxTableRow tableRow = (FxTableRow) tableView.getItems().get( tablePosition.getRow() );
			
			// Column 0 must hold a String, which is used as the key into fieldMap; that map needs
			// an entry for every name shown.
			final String obj = (String) tableRow.getValue(0);
			
		
			final BcTableModel filedTable = this.fieldMap.get(obj);
			
		
			FxTableView fieldTableView = new FxTableView();
			FxTableUtil.createColumn(filedTable.getTableColumnModel(), fieldTableView, null);
			
			{
				FxTableRowList tableRowList = new FxTableRowList(filedTable);
				
				fieldTableView.setItems(tableRowList);
			}
			
			
			// Replaces the previous field table, so only the latest selection's fields are
			// visible.
			this.borderPane.setCenter(fieldTableView);
		}
		
		
		Map<String, BcTableModel> fieldMap;
		FxBorderPane borderPane;
	}
	

	/**
	 * Builds a non-closable tab with the object table on the left and the field pane on the right,
	 * each linked through InnerTableView's fields.
	 */
	protected Tab createTab(final BcTableModel bcTableModel, final Map<String, BcTableModel> fieldMap, final String text ) throws Exception {	
		SplitPane splitPanel = new SplitPane();
		
		InnerTableView tableView = new InnerTableView();
		FxTableUtil.createColumn(bcTableModel.getTableColumnModel(), tableView, null);
		
		{
			FxTableRowList tableRowList = new FxTableRowList(bcTableModel);
			
			tableView.setItems(tableRowList);
		}
		
		tableView.fieldMap = fieldMap;
		
		
		
		{
			tableView.borderPane = new FxBorderPane();
		}
		
		
		splitPanel.getItems().addAll(
				tableView, tableView.borderPane
				);
		
		// Divider at 0.2, so the object list takes a fifth of the width; the float literals widen
		// to double.
		final double [] ardDouble = { 0.2f, 0.8f };
		splitPanel.setDividerPositions(ardDouble);
		
		final Tab tab = new Tab();
		tab.setClosable(false);
		tab.setText(text);

		tab.setContent(splitPanel);
		
		return tab;
	}
	
	
	/**
	 * Two columns, a narrow Integer "No." and a wide String content column, matching the two-value
	 * rows built in compare.
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		
		{
			BcTableColumn tableColumn = new BcTableColumn();
			
			MmdField mmdField = new MmdField();
			mmdField.columnName = "No.";
			mmdField.dataClass = Integer.class;
			mmdField.columnCount = 3;
		
			tableColumn.setMmdField(mmdField);
			
			tableColumnModel.addColumn(tableColumn);
		}
		
		{
			BcTableColumn tableColumn = new BcTableColumn();
			
			MmdField mmdField = new MmdField();
			mmdField.columnName = "内容";
			mmdField.dataClass = String.class;
			mmdField.columnCount = 160;

			tableColumn.setMmdField(mmdField);
			
			tableColumnModel.addColumn(tableColumn);
		}
		
		return tableColumnModel;
	}

	
	
	public void close() {
		this.stage.close();
	}
	

 
	public void show() throws Exception {

		// The handler is empty, so showing the window does nothing extra.
		this.stage.setOnShown(new EventHandler<WindowEvent>() {

			@Override
			public void handle(final WindowEvent ev) {
			}
			
		});
		
		final FxScene scene = new FxScene( this );
		this.stage.setScene(scene);
		this.stage.setWidth(980);
		this.stage.setHeight(540);
		this.stage.setResizable(true);
		this.stage.setTitle(  XdtsWords.getInstance().compareSchemas.toPlain() );
		
		{
			Image image = FxImageHelper.getImage("compare_61x64.png");
			
			this.stage.getIcons().add(image); 
		}
		
		// Blocks the caller until the window closes, either by the user or through the Cancel
		// button's call to close.
		this.stage.showAndWait();
	}

}
