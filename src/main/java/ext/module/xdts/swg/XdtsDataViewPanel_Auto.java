/*
 * Shows a data view whose condition area is built from an XdtsExtractionCondition model. The model
 * and user settings come from setData or from the previous tab's node. createConditionNode_L2
 * turns the model into JavaFX control units laid out in a flow pane. createQuery hands those
 * controls and the model to XdtsFxToConditionModel and then builds the SELECT text from the model.
 * createRequest sends that text, with the profile id, to the server-side dataView method. The
 * extractionCondition, userSetting, fxCondition and conditionBasePanel fields are shared by these
 * steps, so a rebuild from controlChanged replaces the fxCondition that the next query reads.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCloneUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.swg.SwgButton;
import ext.module.xdts.common.XdtsQueryCreator;
import ext.module.xdts.fx.XdtsConditionBasePane;
import ext.module.xdts.fx.XdtsConditionHandler;
import ext.module.xdts.fx.XdtsConditionModelToFx;
import ext.module.xdts.fx.XdtsControlUnit;
import ext.module.xdts.fx.XdtsFxCondition;
import ext.module.xdts.fx.XdtsFxToConditionModel;
import ext.module.xdts.fx.XdtsSearchFunctionPane;
import ext.module.xdts.fx.XdtsUiEventHandler;
import ext.module.xdts.fx.Y_ConditonEvent;
import ext.module.xdts.fx.Y_FxErrorHandle;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.rmo.XdtsDataViewRMO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class XdtsDataViewPanel_Auto
extends XdtsAbstractDataViewPanel
implements XdtsConditionHandler
{
	SwgButton convToQueryButton;
	SwgButton saveQueryButton;
	SwgButton saveAsNewSqlButton;
	SwgButton searchButton;

	/**
	 * Model that the condition controls are built from and the query is generated from; it is
	 * replaced by a clone when a new tab copies from a previous one.
	 */
	XdtsExtractionCondition extractionCondition;
	XdtsUserSetting userSetting;
	String fileName;
	String secondFileName;

	/**
	 * Pane whose center createConditionNode_L2 fills; it is kept so that controlChanged can
	 * rebuild the controls in place.
	 */
	XdtsConditionBasePane conditionBasePanel;

	boolean isEdit;

	/**
	 * Controls built from extractionCondition by the last createConditionNode_L2 call; createQuery
	 * reads them, so they must belong to the pane currently shown.
	 */
	XdtsFxCondition fxCondition;

	public XdtsDataViewPanel_Auto() throws Exception{
	}

	// ##################################################
	// # 条件入力用ControlPanel
	// ##################################################
	@Override
	protected void optionControlSetup(JPanel conditionControlPanel)
	throws Exception
	{
		super.optionControlSetup(conditionControlPanel);
	}

	// ##################################################
	// # SETTER
	// ##################################################
	public void setData(XdtsExtractionCondition extractionCondition
			, XdtsUserSetting userSetting
			, boolean isEdit)
	throws Exception
	{
		// These are only stored here; the first createConditionNode call, which has no previous
		// node, builds its controls from them.
		this.extractionCondition = extractionCondition;
		this.userSetting = userSetting;
		this.isEdit = isEdit;
	}

	@Override
	protected Parent createConditionNode(int tabIndex
			, Node preConditionNode)
	throws Exception
	{
		XdtsConditionBasePane conditionBasePane = new XdtsConditionBasePane();

		// A previous node carries its condition and user setting in userData; both are cloned so
		// that edits in the new tab leave the previous tab's model untouched.
		if(preConditionNode != null){
			Object[] userData = (Object[])preConditionNode.getUserData();
			this.extractionCondition = (XdtsExtractionCondition)userData[0];
			this.extractionCondition = BcCloneUtil.createClone(this.extractionCondition);

			XdtsUserSetting userSettingPre = (XdtsUserSetting)userData[1];
			this.userSetting = BcCloneUtil.createClone(userSettingPre);
		}

		// Stored in the same two-element order the copy above reads (index 0 condition, index 1
		// settings), so a later tab can copy from this pane.
		Object[] userData = {this.extractionCondition, userSetting};
		conditionBasePane.setUserData(userData);

		this.createConditionNode_L2(
				conditionBasePane
				, this.userSetting);
		return conditionBasePane;
	}

	protected void createConditionNode_L2(
			XdtsConditionBasePane conditionBasePane
			, XdtsUserSetting userSetting)
	throws Exception
	{
		XdtsConditionModelToFx conditionModelToFx = new XdtsConditionModelToFx();
		fxCondition = conditionModelToFx.createFxCondition(this.extractionCondition, userSetting, false);

		FxFlowPane flowPane = new FxFlowPane(11);
		flowPane.rowSpace = 6d;

		List<XdtsControlUnit> controlUnitList = new ArrayList<>();
		// Units are collected in selectContextList order, each context looked up by its id; a
		// context with no entry adds nothing. For example, contexts with 2 and 0 units give a list
		// of 2.
		for(XdtsSelectContext selectContext : this.extractionCondition.selectContextList){
			List<XdtsControlUnit> controlUnitListWk = fxCondition.controlUnitMap1.get(selectContext.id);
			if(controlUnitListWk != null){
				controlUnitList.addAll(controlUnitListWk);
			}
		}

		// The collected units are reordered before layout, so their placement follows this sort
		// rather than the select-context order.
		XdtsConditionModelToFx.sortControlUnit(controlUnitList, true);

		for(XdtsControlUnit controlUnit : controlUnitList){
			flowPane.addNodeUnit(controlUnit.nodeUnit);
		}

		// Setting a fresh flow pane as the center replaces the earlier one when controlChanged
		// rebuilds the same base pane.
		conditionBasePane.setCenter(flowPane);
		FxUtil.defaultInitialize(conditionBasePane);
		conditionBasePanel = conditionBasePane;
	}

	protected Y_FxErrorHandle.Silent<Y_ConditonEvent> conditonEventHandler = new Y_FxErrorHandle.Silent<Y_ConditonEvent>(){
		@Override
		public void handle(Y_ConditonEvent ev) throws Exception{
		}
	};
	EventHandler<Y_ConditonEvent> conditonEventFxHandler = Y_FxErrorHandle.wrap(conditonEventHandler);

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if(ev.getSource() == convToQueryButton){
		}else if(ev.getSource() == searchButton){
		
		// The search dialog is built and shown later on the Swing event thread, so the click
		// handler returns first; any failure is only logged.
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				try {
					XdtsSearchFunctionPane searchFunctionPane = new XdtsSearchFunctionPane();
					// The search pane receives the profile's data id and this panel's current
					// extractionCondition.
					searchFunctionPane.setData(getProfile().getDataId(),
						extractionCondition);
					FxScene fxScene = new FxScene(searchFunctionPane);
					
					final JFXPanel jfxPanel = new JFXPanel();
					 
					jfxPanel.setScene(fxScene);
					
					XdtsConditionTempPanel conditionTempPanel = new XdtsConditionTempPanel();
					
					conditionTempPanel.add(jfxPanel, BorderLayout.CENTER);
					
					// Lets the search pane close the dialog: closeWindow closes the temp panel,
					// and windowClosing always allows closing.
					class UiEventHandler
					implements
					XdtsUiEventHandler<Object>{

						@Override
						public boolean windowClosing(Object ev) throws Exception {
							return true;
						}

						@Override
						public void closeWindow(Object ev) throws Exception {
							conditionTempPanel.close();
						}
						
					}
					UiEventHandler uiEventHandler = new UiEventHandler();
					
					searchFunctionPane.uiEventHandler = uiEventHandler;
								
					// The JFXPanel hosting the search pane sits in the center of the temp panel,
					// which is shown as a dialog over this panel.
					conditionTempPanel.showAsDialog(XdtsDataViewPanel_Auto.this, "aaaaaaa");
					
					boolean isCompleted = searchFunctionPane.isCompleted;
					
				}catch(Exception ex){
					BcLogUtil.error(ex);
				}
			}
		});			
		}
	}

	@Override
	protected void windowOpened(WindowEvent ev) throws Exception {
		FxPlatform.runLater(new Runnable(){
			@Override
			public void run(){
			}
		});
	}

	@Override
	protected RmiRequest createRequest() throws Exception{
		XdtsProcessCondition processCondition = new XdtsProcessCondition();
		processCondition.profileId = this.getProfile().getDataId();

		// This is null when the current condition node is not an XdtsConditionBasePane.
		String query = this.createQuery();

		// The request carries two items in this order for XdtsDataViewRMO.dataView: the process
		// condition with the profile id, then the query text.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsDataViewRMO.class.getName());
		rmiReq.setMethodName("dataView");
		rmiReq.addData(processCondition);
		rmiReq.addData(query);
		return rmiReq;
	}

	@Override
	public void controlChanged(Object ev)throws Exception{
		// The controls are rebuilt on the JavaFX thread because the pane is a scene-graph node;
		// errors are logged because Runnable.run cannot throw.
		FxPlatform.runLater(new Runnable(){

			@Override
			public void run() {
				try{
					createConditionNode_L2(
							conditionBasePanel
							, userSetting);
				}catch(Exception ex){
					BcLogUtil.error(ex);
				}
			}
		});
	}

	protected String createQuery()throws Exception{
		Node conditionNode = getConditionNode();
		// Only a condition pane built by this class yields a query; any other node makes this
		// method return null.
		if(conditionNode instanceof XdtsConditionBasePane){
			// The profile's productId picks the SQL context used by both steps below.
			SqlConstants.DatabaseProduct databaseProduct = SqlConstants.DatabaseProduct.getById(getProfile().productId);
			SqlContext sqlContext = SqlContextFactory.getSqlContext(databaseProduct);

			XdtsFxToConditionModel fxToConditionModel = new XdtsFxToConditionModel();
			// This must run before createSelectQuery, which builds the text from
			// extractionCondition and userSetting after this call has been given the current
			// fxCondition.
			fxToConditionModel.storeData(sqlContext, this.extractionCondition, this.fxCondition, this.userSetting);

			XdtsQueryCreator queryCreator = new XdtsQueryCreator();
			String query = queryCreator.createSelectQuery(sqlContext, extractionCondition, this.userSetting);

			return query;
		}
		return null;
	}

}
