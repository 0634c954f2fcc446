/*
 * Lists file index entries and fetches them from a remote service. The pane builds a condition
 * pane of filter units. validateCondition copies their values into the analysisCondition field.
 * createRequest sends that field as the data of a call to the list method of XfilUriEntityListRMO.
 * The request carries whatever validateCondition last stored, so validation must run before the
 * request is built. A custom table control pane adds add and open buttons to the base toolbar.
 */
package ext.module.xfil.fx;

import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxControlPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.rmo.XfilUriEntityListRMO;
import ext.module.xsod.fx.XsodClientUtil;
import ext.scf6.fx.JfxAabstractDataViewPane;
import ext.scf6.fx.JfxTableControlPane2;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

public class XfilFileIndexListPane extends JfxAabstractDataViewPane
{
	/**
	 * Set only by validateCondition and read by createRequest, so it stays null until the first
	 * validation.
	 */
	XfilAnalysisCondition analysisCondition;

	public XfilFileIndexListPane() throws Exception
	{
		// Passing null builds a condition pane with only its constructor defaults and nothing
		// copied from an earlier pane.
		Node conditionNode = createConditionNode( null );
		setConditionNode( conditionNode );
	}

	@Override
	public String getTitle() throws Exception
	{
		return XfilWords.getInstance().indexList.toPlain();
	}

	@Override
	protected Node createConditionNode( Node preConditionNode ) throws Exception
	{
		InnerConditionPane conditionPane = new InnerConditionPane();
		XfilConditionSet conditionSet = conditionPane.conditionSet;
		conditionPane.addNodeUnit( conditionSet.indexGroupUnit );
		conditionPane.addNodeUnit( conditionSet.crawlerUnit );
		conditionPane.addNodeUnit( conditionSet.keywordUnit );
		conditionPane.addNodeUnit( conditionSet.registrationPeriodUnit );
		conditionPane.addNodeUnit( conditionSet.missingOnlyUnit );
		conditionPane.addNodeUnit( conditionSet.registrationDateTimeColumnUnit );
		conditionPane.addNodeUnit( conditionSet.resolutionColumnUnit );
		conditionPane.addNodeUnit( conditionSet.fileAttributeColumnUnit );
		// When a previous pane is given, its values are copied into the new set, so rebuilding
		// keeps what the user entered. The cast assumes the earlier node was also built by this
		// method.
		if( preConditionNode!=null ){
			InnerConditionPane preConditionPane = (InnerConditionPane)preConditionNode;
			conditionSet.setConditionSet( preConditionPane.conditionSet );
		}
		// Runs after the copy, so initialization sees the final unit values.
		FxUtil.defaultInitialize( conditionPane );
		return conditionPane;
	}

	@Override
	public void clearCondition() throws Exception
	{
		InnerConditionPane conditionPane = (InnerConditionPane)getConditionNode();
	}

	@Override
	protected BcResult validateCondition() throws Exception
	{
		InnerConditionPane conditionPane = (InnerConditionPane)getConditionNode();
		// Captures the current values of every unit into the condition object that createRequest
		// will send.
		analysisCondition = conditionPane.conditionSet.getCondition();
		// Nothing is added to this result, so no condition is rejected here.
		BcResult result = new BcResult();
		return result;
	}

	@Override
	protected RmiRequest createRequest() throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		// The remote class and method are named by string. They must match XfilUriEntityListRMO
		// and its list method on the receiving side.
		rmiReq.setClassName( XfilUriEntityListRMO.class.getName() );
		rmiReq.setMethodName( XfilUriEntityListRMO.Method.list.getMethodName() );
		rmiReq.addData( analysisCondition );
		return rmiReq;
	}

	@Override
	protected JfxTableControlPane2 createTableControlPane() throws Exception
	{
		// Replaces the default control pane so the add and open buttons appear in the table
		// toolbar.
		JfxTableControlPane2 tableOptionPane = new InnerTableControlPaneExt();
		return tableOptionPane;
	}

	// 表格的选择项发生改变.
	@Override
	public void rowSelectionChanged( FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId )
		throws Exception
	{
		super.rowSelectionChanged( tableView, rowIdList, prevRowId, nextRowId );
	}

	// 表格的行和列被选择.
	@Override
	public void rowSelected( FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked )
		throws Exception
	{
		super.rowSelected( tableView, tablePositionList, ev, doubleClicked );
	}

	/**
	 * Each instance owns its own condition set. createConditionNode reads that set and can copy it
	 * from an older pane.
	 */
	class InnerConditionPane extends FxFlowPane
	{
		XfilConditionSet conditionSet = new XfilConditionSet();

		public InnerConditionPane() throws Exception
		{
			super( 11 );
			// Defaults apply before any copy from a previous pane, so copied values override them.
			conditionSet.fileCheckBox.setSelected( true );
			conditionSet.initIndexGroupUnit( true, false );
			conditionSet.initCrawlerUnit( true, null );
		}

	}

	protected class InnerTableControlPaneExt extends JfxAabstractDataViewPane.InnerTableControlPane
	{
		FxButton addButton;
		FxButton openButton;

		public InnerTableControlPaneExt() throws Exception
		{
			super();
		}

		@Override
		protected void initComponent() throws Exception
		{
			super.initComponent();
			super.setDisplaySettingButton( true );
			FxControlPane controlPane = getControlPane();
			addButton = new FxButton( BcWords.getInstance().add );
			// Both buttons share one handler, so actionPerformed tells them apart by event source.
			addButton.setOnAction( actionEventHandler );
			addButton.setGraphic( FxImageHelper.createImageView_icon( "add_64x64.png" ) );
			controlPane.addControl( 1, addButton );
			openButton = new FxButton( BcWords.getInstance().open );
			openButton.setOnAction( actionEventHandler );
			openButton.setGraphic( FxImageHelper.createImageView_icon( "deep_blue/folder_opened_256x256.png" ) );
			controlPane.addControl( 1, openButton );
		}

		@Override
		protected void actionPerformed( ActionEvent ev ) throws Exception
		{
			// The base class handles its own controls first.
			super.actionPerformed( ev );
			if( ev.getSource()==addButton ){
				// The add button opens the merchandise category edit pane, passing null.
				XsodClientUtil.getInstance().openMerchandiseCategoryEditPane( null );
			}
			else if( ev.getSource()==addButton ){

			}
		}
	}

}
