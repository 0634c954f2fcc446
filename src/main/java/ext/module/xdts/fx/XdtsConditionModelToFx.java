/*
 * Turns an extraction condition model into JavaFX controls. createFxCondition walks each select
 * context, createControlUnitList sorts and filters its control contexts, and createControlUnit
 * builds one label-plus-controls row per context, using createReagion for typed input controls.
 * Each row is wrapped in an XdtsControlUnit that keeps its contexts, user setting and node unit.
 * In edit mode a gear button carries its unit as user data; pressing it opens the control settings
 * pane and, once that pane is completed, rebuilds the row's controls in place. sortControlUnit
 * orders existing units by display order.
 */
package ext.module.xdts.fx;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.event.BcEvent;
import ext.base.event.BcEventHandler;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;
import ext.libx.fx.FxxPeriodPane;
import ext.libx.fx.FxxRadioButtonControl;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsSqlParserUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectColumn;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.swg.XdtsConditionTempPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import javax.swing.SwingUtilities;

//モデルのリスト→FXモデルのリスト
public class XdtsConditionModelToFx extends BcLoggableObject {

	protected XdtsControlUnit createControlUnit(XdtsSelectContext selectContext, XdtsControlContext controlContext,
			XdtsUserSetting userSetting, boolean isEdid) throws Exception {

		FxNodeUnit nodeUnit = new FxNodeUnit();

		// The initial value comes from the control context combined with the user's saved setting;
		// only the General, RowLimit and OrderBy branches use it.
		String value = XdtsUtil.getDefaultValue(controlContext, userSetting);
		if (controlContext.contextType == XdtsConstants.ContextType.Select) {

			// Each select column becomes one table row of template, alias and order, in list
			// order.
			XdtsSelectColumnPane selectColumnPane = new XdtsSelectColumnPane();
			for (int i = 0; i < selectContext.selectColumnList.size(); i++) {

				XdtsSelectColumn selectColumn = selectContext.selectColumnList.get(i);
				
				List<Object> row = new ArrayList<>();
				row.add(selectColumn.tableColumnName.template);
				row.add(selectColumn.alias);
				row.add(selectColumn.order);
				selectColumnPane.tableModel.addRow(row);
			}
			selectColumnPane.temp();
			selectColumnPane.setPrefSize(580.0, 320.0);
			nodeUnit.addRightNodes(selectColumnPane);

		} else if (controlContext.contextType == XdtsConstants.ContextType.From) {

			FxTextArea textArea = new FxTextArea();
			textArea.setPrefColumnCount(controlContext.columnCount);
			textArea.setPrefRowCount(controlContext.rowCount);
			textArea.setText(selectContext.from.template);
			FxUtil.setPrefSize(textArea);

			nodeUnit.addRightNodes(textArea);

		} else if (controlContext.contextType == XdtsConstants.ContextType.Where) {

			FxTextArea textArea = new FxTextArea();
			textArea.setPrefColumnCount(controlContext.columnCount);
			textArea.setPrefRowCount(controlContext.rowCount);
			textArea.setText(selectContext.whereBase.template);
			FxUtil.setPrefSize(textArea);

			nodeUnit.addRightNodes(textArea);

		} else if ((controlContext.contextType == XdtsConstants.ContextType.General)
				|| (controlContext.contextType == XdtsConstants.ContextType.RowLimit)
				|| (controlContext.contextType == XdtsConstants.ContextType.OrderBy)) {

			// Any other context type gets no input control, only the label and, in edit mode, the
			// gear button.
			Region region = createReagion(controlContext, value);
			nodeUnit.addRightNodes(region);
		}

		Tooltip tooltip = null;
		// An empty description leaves the tooltip null, which clears any tooltip on the label and
		// controls.
		if (!BcStringUtil.isEmpty(controlContext.description)) {
			tooltip = new Tooltip(controlContext.description);
		}
		setTooltip(nodeUnit.getRightNodeList(), tooltip);

		FxLabel label = new FxLabel();
		label.setText(controlContext.displayName);
		setTooltip(label, tooltip);

		nodeUnit.setLeftNode(label);

		XdtsControlUnit controlUnit = new XdtsControlUnit();
		controlUnit.selectContext = selectContext;
		controlUnit.controlContext = controlContext;
		controlUnit.nodeUnit = nodeUnit;
		controlUnit.userSetting = userSetting;

		// In edit mode each row gets an option button that opens the control settings
		if (isEdid) {
			FxButton optionButton = new FxButton();
			optionButton.setOnAction(actionEventHandler);
			optionButton.setGraphic(FxImageHelper.createImageView_icon("gear_64x64.png"));
			FxUtil.setFixedSize(optionButton, 20, 20);
			// The unit travels as user data so actionEventHandler can find which row's button was
			// pressed.
			optionButton.setUserData(controlUnit);

			nodeUnit.addRightNodes(optionButton);
		}

		return controlUnit;
	}

	protected Region createReagion(XdtsControlContext controlContext, String value) throws Exception {

		Region region = null;

		// The option list decides between a free-text input and a choice control for Text, and
		// supplies the choices for CheckBox and RadioButton.
		List<String> optionList = XdtsUtil.createOptionList(controlContext);
		Node node;
		if (controlContext.controlType == XdtsConstants.ControlType.Text) {
			// With options, Text becomes an editable combo box, so the user can pick an option or
			// type another value; the value is preselected only when non-empty.
			if (!BcCollectionUtil.isEmpty(optionList)) {
				FxComboBox combobox = new FxComboBox();
				combobox.setEditable(true);
				combobox.columnCount.set(controlContext.columnCount);

				for (String option : optionList) {
					combobox.getItems().add(option);
				}
				if (!BcStringUtil.isEmpty(value)) {
					combobox.getSelectionModel().select(value);
				}

				FxUtil.setPrefSize(combobox);
				return combobox;
			} else {
				// A row count above one gives a multi-line area; for example, rowCount 3 gives a
				// three-row text area, while 1 or 0 gives a single-line field.
				if (controlContext.rowCount > 1) {
					FxTextArea textArea = new FxTextArea();
					textArea.setPrefColumnCount(controlContext.columnCount);
					textArea.setPrefRowCount(controlContext.rowCount);
					textArea.setText(value);
					node = textArea;
				} else {
					FxTextField textField = new FxTextField();
					textField.setPrefColumnCount(controlContext.columnCount);
					textField.setText(value);
					node = textField;
				}
			}
		} else if (controlContext.controlType == XdtsConstants.ControlType.CheckBox) {
			// One check box per option, each carrying its option text as user data; only the box
			// whose option equals the value starts checked.
			XdtsCheckBoxPane pane = new XdtsCheckBoxPane(21);
			FxCssUtil.setBackgroundColor(pane, Color.RED);
			for (String option : optionList) {
				FxCheckBox checkBox = new FxCheckBox();
				checkBox.setUserData(option);
				checkBox.setText(option);
				FxUtil.setPrefSize(checkBox);
				pane.addCheckBox(checkBox);
				if (option.equals(value)) {
					checkBox.setSelected(true);
				}
			}
			pane.setPrefWidth(pane.width);
			pane.setPrefHeight(22);
			return pane;
		} else if (controlContext.controlType == XdtsConstants.ControlType.RadioButton) {

			FxxRadioButtonControl buttonControl = new FxxRadioButtonControl(true);
			FxCssUtil.setBackgroundColor(buttonControl, Color.RED);
			if (!BcCollectionUtil.isEmpty(optionList)) {
				String array[] = BcStringUtil.toStringArray(optionList);
				// The options serve as both keys and display values
				String array1[] = array;
				buttonControl.setData(array, array1);
			}
			// The unspecified choice is enabled, so an empty value leaves no option picked.
			buttonControl.setUnspecified(true);
			if (!BcStringUtil.isEmpty(value)) {
				buttonControl.setInputText(value);
			}
			node = buttonControl;
		} else if ((controlContext.controlType == XdtsConstants.ControlType.DateTime)
				|| (controlContext.controlType == XdtsConstants.ControlType.Date)) {
			// DateTime builds the period pane with 2 and Date with 1; the enclosing condition
			// guarantees one of these branches runs.
			FxxPeriodPane periodPane = null;

			if (controlContext.controlType == XdtsConstants.ControlType.DateTime) {
				periodPane = new FxxPeriodPane(2);
			} else if (controlContext.controlType == XdtsConstants.ControlType.Date) {
				periodPane = new FxxPeriodPane(1);
			}

			Calendar cal1_1 = null;
			Calendar cal1_2 = null;

			// The value holds the period bounds as a CSV row
			if (!BcStringUtil.isEmpty(value)) {
				// The CSV row must hold at least two fields, the start and end of the period; an
				// empty value leaves both calendars null and the period blank.
				List<String> list = BcCsvUtil.parseCsvRow(value, true);
				cal1_1 = BcTimeUtil.toCalendar(list.get(0));
				cal1_2 = BcTimeUtil.toCalendar(list.get(1));
			}
			periodPane.dateTimePane1.setCalendar(cal1_1);
			periodPane.dateTimePane2.setCalendar(cal1_2);
			node = periodPane;
		} else if (controlContext.controlType == XdtsConstants.ControlType.Boolean) {
			FxxRadioButtonControl buttonControl = new FxxRadioButtonControl(true);
			buttonControl.setUnspecified(true);
			// The keys are "true" and "false", and the labels the user sees are Yes and No.
			String array[] = { Boolean.toString(true), Boolean.toString(false) };
			String array1[] = { "Yes", "No" };
			buttonControl.setData(array, array1);
			buttonControl.setUnspecified(true);
			if (!BcStringUtil.isEmpty(value)) {
				// The stored value is parsed and written back as "true" or "false" so it matches
				// one of the keys exactly.
				boolean value1 = BcBooleanUtil.parseBoolean(value);
				buttonControl.setInputText(Boolean.toString(value1));
			}
			node = buttonControl;
		} else {
			// Any control type not handled above is rejected, with the type named in the message.
			throw new Exception("controlContext.controlType=" + controlContext.controlType);
		}
		return (Region) node;
	}

	public void setTooltip(Node node, Tooltip tooltip) throws Exception {
		// Only Control subclasses take a tooltip; other nodes such as layout panes are passed over
		// silently.
		if (node instanceof Control) {
			Control control = (Control) node;
			control.setTooltip(tooltip);
		}
	}

	public void setTooltip(Collection<Node> nodeList, Tooltip tooltip) throws Exception {
		for (Node node : nodeList) {
			setTooltip(node, tooltip);
		}
	}

	/**
	 * Builds a select-list entry: for example, a column rendered as EMP.ID with alias eid gives
	 * "EMP.ID AS eid", and an empty alias gives just "EMP.ID".
	 */
	public String conv(XdtsSelectColumn selectColumn) throws Exception {

		StringBuilder sb = new StringBuilder();
		{
			sb.append(selectColumn.tableColumnName);
			if (!BcStringUtil.isEmpty(selectColumn.alias)) {
				sb.append(" AS ");
				sb.append(selectColumn.alias);
			}
		}
		return sb.toString();
	}

	public XdtsFxCondition createFxCondition(XdtsExtractionCondition condition, XdtsUserSetting userSetting, boolean isEdit)
			throws Exception {

		XdtsFxCondition fxCondition = new XdtsFxCondition();

		fxCondition.controlUnitMap1 = new HashMap<>();
		for (int i = 0; i < condition.selectContextList.size(); i++) {
			XdtsSelectContext selectContext = condition.selectContextList.get(i);
			List<XdtsControlUnit> controlUnitList1 = createControlUnitList(selectContext, selectContext.controlContextList,
					userSetting, isEdit);
			// Rows are keyed by the select context's id; two contexts with the same id would leave
			// only the later one's rows in the map.
			fxCondition.controlUnitMap1.put(selectContext.id, controlUnitList1);
		}

		return fxCondition;
	}

	protected List<XdtsControlUnit> createControlUnitList(XdtsSelectContext selectContext,
			List<XdtsControlContext> controlContextList, XdtsUserSetting userSetting, boolean isEdit) throws Exception {

		// Contexts are sorted first, so rows appear in that order; filtering happens after
		// sorting.
		List<XdtsControlContext> controlContextList2 = XdtsSqlParserUtil.sortControlContext(controlContextList);
		List<XdtsControlUnit> controlUnitList = new ArrayList<XdtsControlUnit>();
		for (XdtsControlContext controlContext : controlContextList2) {
			// Hidden controls are only shown in edit mode
			if (!isEdit) {
				// For example, contexts with display order 0 or -1 are skipped outside edit mode.
				if (controlContext.displayOrder <= 0) {
					continue;
				}
			}
			XdtsControlUnit controlUnit = createControlUnit(selectContext, controlContext, userSetting, isEdit);
			controlUnitList.add(controlUnit);
		}
		return controlUnitList;
	}

	protected EventHandler<ActionEvent> actionEventHandler = new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent ev) {
			try {
				// The source's user data must be the XdtsControlUnit set when the gear button was
				// built.
				if (ev.getSource() instanceof Node) {
					Node node = (Node) ev.getSource();
					XdtsControlUnit controlUnit1 = (XdtsControlUnit) node.getUserData();
					optionButtonAction(node, controlUnit1);
				}
			} catch (Exception ex) {
				// handle cannot throw checked exceptions, so failures go to the shared Swing
				// exception handler.
				SwgUtil.getExceptionHandler().handleException(ex, null);
			}
		}

	};

	public static List<XdtsControlUnit> sortControlUnit(Collection<XdtsControlUnit> controlUnitCollection, boolean isDisp)
			throws Exception {

		// A two-column table pairs each unit with its display order so the table utility can sort
		// on column 0.
		BcTableModel sortTable = BcTableUtil.createTableModelByHeaderValues("order", "value");

		for (XdtsControlUnit controlUitl : controlUnitCollection) {

			List<Object> row = new ArrayList<Object>();
			row.add(controlUitl.controlContext.displayOrder);
			row.add(controlUitl);
			sortTable.addRow(row);
		}

		int columnList[] = { 0 };
		BcTableUtil.sort(sortTable, true, columnList);

		List<XdtsControlUnit> controlUnitList = new ArrayList<XdtsControlUnit>();
		for (int i = 0; i < sortTable.getRowCount(); i++) {
			XdtsControlUnit controlUnit = (XdtsControlUnit) sortTable.getValueAt(i, 1);
			// With isDisp set, units with display order 0 or below are dropped; for example,
			// orders 3, 0 and 1 keep only the units with 1 and 3, while without it all three are
			// returned.
			if (isDisp) {
				if (controlUnit.controlContext.displayOrder > 0) {
					controlUnitList.add(controlUnit);
				}
			} else {
				controlUnitList.add(controlUnit);
			}
		}
		return controlUnitList;
	}

	public void optionButtonAction(Node optionButton, XdtsControlUnit controlUnit1) throws Exception {

		BcLogUtil.debug("optionButtonAction:controlUnit1.hashCode()=" + controlUnit1.hashCode());
		Object windowObject = FxUtil.getWindow2(optionButton);
		BcLogUtil.debug("windowObject=" + windowObject);
		Window window = null;

		java.awt.Window awtWindow = null;
		
		// Only a JavaFX window is handled on the first path; for any other window object, window
		// stays null and the settings pane opens through Swing instead.
		if (windowObject instanceof Window) {
			  window = (Window) windowObject;
		} else if (windowObject instanceof java.awt.Window) {
		}

		final XdtsControlOptionPane controlOptionPane = new XdtsControlOptionPane(null);
		controlOptionPane.setControlContext(controlUnit1.controlContext);
		if (window != null) {
			{
				final XdtsStagePane stagePane = new XdtsStagePane();
				stagePane.setCenter(controlOptionPane);

				// The settings pane's close event closes the stage that hosts it.
				controlOptionPane.closeHandlerList.addEventHandler(new BcEventHandler<BcEvent>() {
					@Override
					public void handle(BcEvent object) throws Exception {
						stagePane.close();
					}
				});
				stagePane.show(window, XdtsWords.getInstance().controlSettings.toPlain());
				// The row is rebuilt only if the settings pane reports completion once show has
				// returned.
				if (controlOptionPane.isCompleted) {
					// The row is rebuilt in non-edit form so no second gear button is made; the
					// old button is moved over instead.
					XdtsControlUnit controlUnit2 = createControlUnit(controlUnit1.selectContext, controlUnit1.controlContext,
							controlUnit1.userSetting, false);
					// Keep the existing option button at the end of the rebuilt row
					Node node = BcCollectionUtil.getLast(controlUnit1.nodeUnit.getRightNodeList());
					// Swapping the node unit inside the existing controlUnit1 keeps the gear
					// button's user data and any other holders pointing at the updated row.
					controlUnit1.nodeUnit = controlUnit2.nodeUnit;
					controlUnit1.nodeUnit.addRightNodes(node);

					// Repaint the enclosing edit pane, if there is one
					Parent preParent = optionButton.getParent();
					// Walks up from the button's parent until it reaches the root or finds an edit
					// pane to repaint.
					while (true) {
						Parent parent = preParent.getParent();
						if (parent == null) {
							break;
						}
						if (parent instanceof XdtsExtractionConditionEditPane) {
							XdtsExtractionConditionEditPane extractionConditionEditPane = (XdtsExtractionConditionEditPane) parent;
							extractionConditionEditPane.repaint();
							break;
						}
						preParent = parent;
					}
				}
			}
		} else {
			// Without a JavaFX window, the settings pane is wrapped in a JFXPanel inside a Swing
			// dialog, built on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					try {
						FxScene fxScene = new FxScene(controlOptionPane);
						JFXPanel jfxPanel = new JFXPanel();
						jfxPanel.setScene(fxScene);

						XdtsConditionTempPanel conditionTempPanel = new XdtsConditionTempPanel();

						class UiEventHandler implements XdtsUiEventHandler<Object> {

							@Override
							public boolean windowClosing(Object object) throws Exception {
								BcLogUtil.debug("windowClosing:param=" + object);
								return true;
							}

							@Override
							public void closeWindow(Object object) throws Exception {
								BcLogUtil.debug("closeWindow:=param" + object);
								conditionTempPanel.close();
							}
						}

						conditionTempPanel.add(jfxPanel, BorderLayout.CENTER);
						conditionTempPanel.showAsDialog(awtWindow, controlUnit1.controlContext.tableColumnName);
						boolean isCompleted = controlOptionPane.isCompleted;
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
		}
	}
}
