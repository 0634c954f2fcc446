/*
 * Edits one extraction condition in its own window. conditionEdit1_L3 stores the SQL context and
 * the condition and builds their control units through XdtsConditionModelToFx. repaint then fills
 * the name, group and note fields and builds one tab per select context. On completion the typed
 * text is copied into the condition, validated, merged with the control values by
 * XdtsFxToConditionModel, saved through the stub and announced on the XdtsExtractionCondition
 * event list before the window closes. conditionEdit1_L3 must run before repaint or a completion
 * click, and show before close, because the fields these read start out null.
 */
package ext.module.xdts.fx;

import ext.base.event.BcEvent;
import ext.base.event.BcEventManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsSqlParserUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.stub.XdtsExtractionConditionStub;
import ext.module.xsys.validation.XsysValidator;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XdtsExtractionConditionEditPane extends FxDecoratePane {
	FxBorderPane centerPane = new FxBorderPane();
	FxFlowPane topPane = new FxFlowPane(11);

	FxTextField nameTextField = new FxTextField();
	FxTextField groupTextField = new FxTextField();
	FxTextField noteTextField = new FxTextField();

	TabPane tabPane = new TabPane();

	FxButton completionButton;
	FxButton cancelButton;

	Stage stage;
	SqlContext sqlContext;
	/**
	 * The condition being edited; completion writes straight into this object, so the caller's
	 * instance is changed rather than a copy.
	 */
	XdtsExtractionCondition extractionCondition;

	/**
	 * Rebuilds the whole view whenever a Y_ConditonEvent reaches it; conditonEventHandler1 is the
	 * same handler passed through Y_FxErrorHandle.wrap so it can be used as a plain EventHandler.
	 */
	protected Y_FxErrorHandle.Silent<Y_ConditonEvent> conditonEventHandler = new Y_FxErrorHandle.Silent<Y_ConditonEvent>() {

		@Override
		public void handle(Y_ConditonEvent ev) throws Exception {
			XdtsExtractionConditionEditPane.this.repaint();
		}

	};
	EventHandler<Y_ConditonEvent> conditonEventHandler1 = Y_FxErrorHandle.wrap(conditonEventHandler);

	/**
	 * fxConditionBase is built once per conditionEdit1_L3 call; repaint places its node units and
	 * storeData reads them back, so the controls the user edits are the ones read on completion.
	 */
	XdtsConditionModelToFx conditionModelToFx = new XdtsConditionModelToFx();
	XdtsFxCondition fxConditionBase;

	/**
	 * Builds the fixed layout only: three labelled 80-column text fields on top, the tab pane in
	 * the center and the two buttons; the fields stay empty until conditionEdit1_L3 supplies a
	 * condition.
	 */
	public XdtsExtractionConditionEditPane() throws Exception {
		nameTextField.setPrefColumnCount(80);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().extractionConditionName), nameTextField);
		topPane.addNodeUnit(nodeUnit);

		groupTextField.setPrefColumnCount(80);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().group), groupTextField);
		topPane.addNodeUnit(nodeUnit);

		noteTextField.setPrefColumnCount(80);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
		topPane.addNodeUnit(nodeUnit);

		topPane.setPrefHeight(60D);
		setTop(topPane);

		centerPane.setCenter(tabPane);
		setCenter(centerPane);

		completionButton = FxUtil.createCompletionButton();
		completionButton.setOnAction(actionEventHandler);
		addControlNode(completionButton);

		cancelButton = FxUtil.createCancelButton();
		cancelButton.setOnAction(actionEventHandler);
		addControlNode(cancelButton);

		FxUtil.defaultInitialize(this);
	}

	/**
	 * A fresh XdtsUserSetting is created on each call and any earlier fxConditionBase is replaced,
	 * so calling it again drops control values that were never stored.
	 */
	public void conditionEdit1_L3(SqlContext sqlContext, XdtsExtractionCondition extractionCondition) throws Exception {
		this.sqlContext = sqlContext;
		this.extractionCondition = extractionCondition;

		XdtsUserSetting userSetting = new XdtsUserSetting();
		fxConditionBase = conditionModelToFx.createFxCondition(extractionCondition, userSetting, true);

		repaint();
	}

	/**
	 * Repeated calls reuse the node units held in fxConditionBase, so control values survive a
	 * repaint, but the three text fields are reset from the model and lose text not yet saved.
	 */
	public void repaint() throws Exception {
		nameTextField.setText(extractionCondition.name);
		groupTextField.setText(extractionCondition.group);
		noteTextField.setText(extractionCondition.note);

		// Clearing first keeps each repaint from appending a second set of tabs.
		tabPane.getTabs().clear();
		for (int i = 0; i < extractionCondition.selectContextList.size(); i++) {
			XdtsSelectContext selectContext = extractionCondition.selectContextList.get(i);

			Tab tab = new Tab();
			tab.setClosable(false);
			// Example: contexts with ids 0 and 2 give the tabs Main SQL and the toSubSelectName(2)
			// label, in list order.
			if (selectContext.id == 0) {
				tab.setText("Main SQL");
			} else {
				tab.setText(XdtsSqlParserUtil.toSubSelectName(selectContext.id));
			}
			tabPane.getTabs().add(tab);

			Node node = repaint_L2(selectContext);
			tab.setContent(node);
		}

		FxUtil.defaultInitialize(this);
	}

	/**
	 * Builds one tab's content from the control units stored under the context's id, sorted by
	 * sortControlUnit with false as its flag; that sorted order is kept inside each pane.
	 */
	protected Node repaint_L2(XdtsSelectContext selectContext) throws Exception {
		List<XdtsControlUnit> controlUnits = fxConditionBase.controlUnitMap1.get(selectContext.id);

		FxFlowPane displayPane = new FxFlowPane(11);
		FxFlowPane hiddenPane = new FxFlowPane(11);

		List<XdtsControlUnit> sortedControlUnits = XdtsConditionModelToFx.sortControlUnit(controlUnits, false);

		// units with a positive display order are shown, the rest go to the hidden pane
		for (XdtsControlUnit controlUnit : sortedControlUnits) {
			// Example: units with display orders 2, 0 and -1 put the first in the display pane and
			// the other two in the hidden pane.
			if (controlUnit.controlContext.displayOrder > 0) {
				displayPane.addNodeUnit(controlUnit.nodeUnit);
			} else {
				hiddenPane.addNodeUnit(controlUnit.nodeUnit);
			}
		}

		FxTitledPane displayTitledPane = new FxTitledPane();
		displayTitledPane.setTitle(BcWords.getInstance().display);
		displayTitledPane.setContentNode(displayPane);

		FxTitledPane hiddenTitledPane = new FxTitledPane();
		hiddenTitledPane.setTitle(BcWords.getInstance().hidden);
		hiddenTitledPane.setContentNode(hiddenPane);

		SplitPane splitPane = new SplitPane();
		splitPane.setOrientation(Orientation.VERTICAL);
		splitPane.getItems().addAll(displayTitledPane, hiddenTitledPane);
		// The first divider starts at 40% of the height, leaving the lower part to the hidden
		// pane.
		splitPane.setDividerPositions(0.40f, 0.60f);

		return splitPane;
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		// Both buttons share actionEventHandler, so the branch is chosen by comparing the event
		// source with each button.
		if (ev.getSource() == completionButton) {
			// The typed text goes into the model before validation so the validator sees it; if
			// validation fails the model keeps these values and the window stays open.
			extractionCondition.name = nameTextField.getText();
			extractionCondition.group = groupTextField.getText();
			extractionCondition.note = noteTextField.getText();

			{
				XsysValidator validator = XsysValidator.getInstance();
				BcResult result = validator.validateForGui(extractionCondition);
				if (result.hasError()) {
					BcMessageCreator messageCreator = BcMessageCreator.getInstance();
					String msg = messageCreator.createMessage(result.getErrorList());
					FxOptionPane.showMessageDialog(this, msg, BcWords.getInstance().error, 0);
					return;
				}
			}

			XdtsUserSetting userSetting = new XdtsUserSetting();
			XdtsFxToConditionModel fxToConditionModel = new XdtsFxToConditionModel();
			// Copies the control values from fxConditionBase into the condition, using the SQL
			// context given to conditionEdit1_L3.
			fxToConditionModel.storeData(sqlContext, extractionCondition, fxConditionBase, userSetting);

			if (true) {
				XdtsExtractionConditionStub.getInstance().putEntity(extractionCondition);
			}

			// Listeners on this list, such as XdtsExtractionConditionTreeItemHelper, refresh when
			// the event source is a condition.
			BcEventManager.getInstance().getEventHandlerList(XdtsExtractionCondition.class).fireEvent(new BcEvent(extractionCondition));

			close();
		} else if (ev.getSource() == cancelButton) {
			close();
		}
	}

	/**
	 * Throws NullPointerException if show was never called, since stage is still null.
	 */
	protected void close() {
		stage.close();
	}

	/**
	 * The first call creates and decorates the stage; later calls only show it again and bring it
	 * to the front.
	 */
	public void show() throws Exception {
		if (stage != null) {
			stage.show();
			stage.toFront();
			return;
		}

		stage = new FxStage();
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {

			@Override
			public void handle(WindowEvent ev) {
				// Consuming the request routes the window's close button through close, with any
				// exception passed to handleException.
				ev.consume();

				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setResizable(true);
		FxUtil.setWindowCenter(stage, 0.8);
		stage.setTitle(XdtsWords.getInstance().createExtractionConditions);
		stage.getIcons().add(FxImageHelper.getImage("form_64x64.png"));
		stage.show();
	}

}
