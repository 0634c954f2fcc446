/*
 * Edits one XdtsControlContext in a form pane. setControlContext copies the context's fields into
 * the input controls and then builds the form with initComponent, which shows only the rows that
 * fit the context type and SQL type. The completion button writes the controls back into the same
 * context through storeData, sets isCompleted and fires closeHandlerList; cancel fires the close
 * handlers without storing anything. func1 adds a bottom tab pane with two option selection panes
 * queried on the profile's datasource, and getValueList gathers values from whichever of those
 * panes exist. setControlContext must run before storeData or initComponent, since both
 * dereference controlContext.
 */
package ext.module.xdts.fx;

import ext.base.core.BcLangUtil;
import ext.base.event.BcEvent;
import ext.base.event.BcEventHandlerList;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.libx.etc.model.EtcQueryCondition;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsSqlParserUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xmmd.fx.XmmdSqlTypeChoiceBox;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.control.Tab;

public class XdtsControlOptionPane  extends FxDecoratePane  {

  FxFlowPane centerPane = new FxFlowPane(11);

  FxTextField tableColumnNameField = new FxTextField();

  XmmdSqlTypeChoiceBox sqlTypeChoiceBox = new XmmdSqlTypeChoiceBox();

  FxTextField itemNameField = new FxTextField();

  // Combo box that ignores value change notifications
  class InnerComboBox<T> extends FxComboBox<T> {

    public InnerComboBox() throws Exception {
    }

    /**
     * The empty body replaces FxComboBox's own valueChanged handling, so selections here,
     * including the one made in setControlContext, run none of it.
     */
    @Override
    protected void valueChanged(ObservableValue ov, T oldValue, T newValue) {
    }
  }

  FxComboBox<String> controlTypeComboBox = new InnerComboBox<String>();

  FxNumberField displayOrderField = new FxNumberField(-1, 0, false);
 
  FxNumberField columnCountField = new FxNumberField(-1, 0, false);
 
  FxNumberField rowCountField = new FxNumberField(-1, 0, false);
 
  XdtsAndOrPane andOrPane = new XdtsAndOrPane();
  
  XdtsPatternMatchPane patternMatchPane = new XdtsPatternMatchPane();

  FxTextArea optionsTextArea = new FxTextArea();

  FxTextField defaultValueField = new FxTextField();

  FxTextArea descriptionTextArea = new FxTextArea();

  XdtsProfile profile;

  XdtsControlContext controlContext;

  /**
   * Used as the row limit of both queries in func1 and appended to both tab titles, so the high
   * tab reads its label, then "20", then "件".
   */
  int rowLimit = 20;

  public XdtsControlOptionPane(XdtsProfile profile) throws Exception {
    this.profile = profile;

    // Items are enum constant names; storeData turns the selected name back into the enum with
    // getEnumByName, so the text must match name() exactly.
    for (XdtsConstants.ControlType controlType : XdtsConstants.ControlType.values()) {
      controlTypeComboBox.getItems().add(controlType.name());
    }

    completionButton = FxUtil.createCompletionButton();
    // Both buttons use the same handler; actionPerformed tells them apart by event source.
    completionButton.setOnAction(actionEventHandler);
    getControlPane().addControl(completionButton);

    cancelButton = FxUtil.createCancelButton();
    cancelButton.setOnAction(actionEventHandler);
    getControlPane().addControl(cancelButton);
  }

  protected void setControlContext(XdtsControlContext controlContext) throws Exception {
    this.controlContext = controlContext;

    itemNameField.setText(controlContext.displayName);

    tableColumnNameField.setText(controlContext.tableColumnName);

    sqlTypeChoiceBox.setSqlTypeId(controlContext.sqlTypeId);

    // When controlType or patternMatch is null, the control keeps whatever it showed before.
    if (controlContext.controlType != null) {
      controlTypeComboBox.getSelectionModel().select(controlContext.controlType.name());
    }

    columnCountField.setValue(controlContext.columnCount);

    rowCountField.setValue(controlContext.rowCount);

    if (controlContext.patternMatch != null) {
      patternMatchPane.setPatternMatch(controlContext.patternMatch);
    }

    andOrPane.setAnd(controlContext.isAnd);

    optionsTextArea.setText(controlContext.options);

    defaultValueField.setText(controlContext.defaultValue);

    descriptionTextArea.setText(controlContext.description);

    displayOrderField.setValue(controlContext.displayOrder);

    // Layout runs last because initComponent chooses rows from controlContext.contextType and
    // sqlTypeId.
    initComponent();
  }

  /**
   * Writes back every field, including those whose controls initComponent did not lay out, so a
   * RowLimit context still receives tableColumnName, sqlTypeId and controlType from the hidden
   * controls.
   */
  protected void storeData() throws Exception {
    controlContext.tableColumnName = tableColumnNameField.getText();

    controlContext.sqlTypeId = sqlTypeChoiceBox.getSqlTypeId();

    controlContext.isAnd = andOrPane.isAnd();

    controlContext.displayName = itemNameField.getText();

    String controlTypeName = controlTypeComboBox.getSelectionModel().getSelectedItem();
    
    controlContext.controlType = BcLangUtil.getEnumByName(XdtsConstants.ControlType.class, controlTypeName);

    // A count is copied only when its field holds a number; an empty field leaves the context's
    // previous count.
    if (columnCountField.getBigDecimal() != null) {
      controlContext.columnCount = columnCountField.getBigDecimal().intValue();
    }

    if (rowCountField.getBigDecimal() != null) {
      controlContext.rowCount = rowCountField.getBigDecimal().intValue();
    }

    controlContext.patternMatch = patternMatchPane.getPatternMatch();
    
    controlContext.options = optionsTextArea.getText();

    controlContext.defaultValue = defaultValueField.getText();

    controlContext.description = descriptionTextArea.getText();

    controlContext.displayOrder = displayOrderField.getBigDecimal().intValue();
  }

  protected void initComponent() throws Exception {

    // Clearing first lets initComponent run again without duplicating rows.
    centerPane.removeAll();

    itemNameField.setPrefColumnCount(80);

    FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().itemName.toPlain()), itemNameField);
    centerPane.addNodeUnit(controlUnit);

    // Only General contexts get the column and SQL type rows. For example, a General context with
    // a number type also shows control type, column count and row count, but not match method,
    // which needs a text type.
    if (controlContext.contextType == XdtsConstants.ContextType.General) {
      tableColumnNameField.setPrefColumnCount(80);
      controlUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().tableName_columnName), tableColumnNameField);
      centerPane.addNodeUnit(controlUnit);

      controlUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().sqlType.toPlain()), sqlTypeChoiceBox);
      centerPane.addNodeUnit(controlUnit);

      // The rows depend on the sqlTypeId stored in the context, not on the current choice box
      // value, so changing the choice box does not change the layout until initComponent runs
      // again.
      if (XdtsSqlParserUtil.isTextType(controlContext.sqlTypeId) ||
          XdtsSqlParserUtil.isNumberType(controlContext.sqlTypeId)) {

        controlUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().controlType.toPlain()), controlTypeComboBox);
        centerPane.addNodeUnit(controlUnit);

        columnCountField.setPrefColumnCount(4);
        controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().numberOfColumns.toPlain()), columnCountField);
        centerPane.addNodeUnit(controlUnit);

        rowCountField.setPrefColumnCount(4);
        controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().numberOfRows.toPlain()), rowCountField);
        centerPane.addNodeUnit(controlUnit);

      }
    
      if (XdtsSqlParserUtil.isTextType(controlContext.sqlTypeId)) {
        FxUtil.setFixedSize(patternMatchPane, 400, 28);
        controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().matchMethod.toPlain()), patternMatchPane, andOrPane);
        centerPane.addNodeUnit(controlUnit);

      }
    }

    // Options and default value appear for General, RowLimit and OrderBy; any other context type
    // shows only item name, description and display order.
    if (controlContext.contextType == XdtsConstants.ContextType.General ||
        controlContext.contextType == XdtsConstants.ContextType.RowLimit ||
        controlContext.contextType == XdtsConstants.ContextType.OrderBy) {

      optionsTextArea.setPrefColumnCount(80);
      optionsTextArea.setPrefRowCount(4);
      controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().options), optionsTextArea);
      centerPane.addNodeUnit(controlUnit);

      defaultValueField.setPrefColumnCount(80);
      controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().defaltValue.toPlain()), defaultValueField);
      centerPane.addNodeUnit(controlUnit);
    }

    descriptionTextArea.setPrefColumnCount(80);
    descriptionTextArea.setPrefRowCount(2);
    controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().explanation), descriptionTextArea);
    centerPane.addNodeUnit(controlUnit);

    displayOrderField.setPrefColumnCount(5);
    controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().displayOrder.toPlain()), displayOrderField);
    centerPane.addNodeUnit(controlUnit);

    setCenter(centerPane);

    FxUtil.defaultInitialize(this);
  }

  FxButton completionButton;

  FxButton cancelButton;

  @Override
  protected void actionPerformed(ActionEvent ev) throws Exception {
    // The superclass handling runs before the button-specific branches.
    super.actionPerformed(ev);
    if (ev.getSource() == completionButton) {
      // Storing comes before the flag and the event, so close handlers see the updated context and
      // isCompleted already true.
      storeData();
      isCompleted = true;
      closeHandlerList.fireEvent(new BcEvent(this));

    } else if (ev.getSource() == cancelButton) {
      // Cancel leaves both the context and isCompleted untouched.
      closeHandlerList.fireEvent(new BcEvent(this));
    }
  }

  /**
   * Set only by the completion button and never reset in this class.
   */
  boolean isCompleted;

  BcEventHandlerList closeHandlerList = new BcEventHandlerList();

  FxTabPane tabPane = new FxTabPane();

  XdtsOptionSelectionPane highFrequencyPane;

  XdtsOptionSelectionPane lowFrequencyPane;

  /**
   * Each call creates new panes and adds two more tabs, and getValueList reads only the latest
   * pair. The first query sorts descending and the second ascending; each has an empty column name
   * list and rowLimit rows, and both tabs are non-closable.
   */
  public void func1() throws Exception {
    EtcQueryCondition queryCondition = new EtcQueryCondition();
    queryCondition.datasourceName = profile.name;
    queryCondition.columNameList = new ArrayList<String>();
    queryCondition.ascending = false;
    queryCondition.rowLimit = rowLimit;

    highFrequencyPane = new XdtsOptionSelectionPane(queryCondition);

    Tab highTab = new Tab();
    highTab.setText(new StringBuilder().append(XdtsWords.getInstance().出現頻度上位).append(rowLimit).append("件").toString());
    highTab.setContent(highFrequencyPane);
    highTab.closableProperty().set(false);

    tabPane.getTabs().add(highTab);

    EtcQueryCondition queryCondition2 = new EtcQueryCondition();
    queryCondition2.datasourceName = profile.name;
    queryCondition2.columNameList = new ArrayList<String>();
    queryCondition2.ascending = true;
    queryCondition2.rowLimit = rowLimit;
    lowFrequencyPane = new XdtsOptionSelectionPane(queryCondition2);

    Tab lowTab = new Tab();
    lowTab.setText(new StringBuilder().append(XdtsWords.getInstance().出現頻度下位).append(rowLimit).append("件").toString());
    lowTab.setContent(lowFrequencyPane);
    lowTab.closableProperty().set(false);
    tabPane.getTabs().add(lowTab);
    setBottom(tabPane);
  }

  /**
   * Values come from the high-frequency pane first, then the low one, with no duplicate removal;
   * before func1 runs both panes are null and the list is empty.
   */
  public List<Object> getValueList() throws Exception {

    List<Object> valueList = new ArrayList<Object>();
    if (highFrequencyPane != null) {
      valueList.addAll(highFrequencyPane.getValueList());
    }
    if (lowFrequencyPane != null) {
      valueList.addAll(lowFrequencyPane.getValueList());
    }

    return valueList;
  }
}
