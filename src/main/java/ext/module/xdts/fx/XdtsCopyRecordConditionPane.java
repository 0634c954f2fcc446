/*
 * Condition pane for copying records, whose layout is chosen once from the transfer mode passed to
 * the constructor. createInsertSql shows a preselected target product, destination directory,
 * WHERE text area and error file. copyToOtherDb shows a titled destination datasource pane,
 * destination table name, commit mode, row copy option and error file, with copy-rows checked.
 * storeCondition fills the base condition and, only in copyToOtherDb mode, attaches a new
 * destination profile built from the datasource pane.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.ActionEvent;
import javafx.stage.Stage;

class XdtsCopyRecordConditionPane extends XdtsAbstractConditionPane {

  /**
   * Only placed in the layout and read in copyToOtherDb mode.
   */
  XdtsDatasourcePane destDatasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.editDestination);

  XdtsTransferPane.Mode mode;

  public XdtsCopyRecordConditionPane(Stage stage, XdtsTransferPane.Mode mode, int tagergetProductId) throws Exception {
    super(stage);
    this.mode = mode;
    // Any other mode falls to the empty default and adds no rows.
    switch (mode) {
    case createInsertSql:
      setComponent_createInsertQuery(tagergetProductId);
      break;
    case copyToOtherDb:
      setComponent_copyToOtherDb();
      break;
    default:
    }
  }

  protected void setComponent_createInsertQuery(int tagergetProductId) throws Exception {
    setTargetProdct();
    productComboBox.setProductId(tagergetProductId);

    setDestDir();

    conditionTextArea.setPrefColumnCount(60);
    conditionTextArea.setPrefRowCount(4);

    FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().wherePhrase), conditionTextArea);
    centerPane.addNodeUnit(nodeUnit);

    setErrorFile();

    FxUtil.defaultInitialize(this);
  }

  protected void setComponent_copyToOtherDb() throws Exception {

    FxTitledPane drasourceTitledPane = new FxTitledPane();
    drasourceTitledPane.setTitle(XdtsWords.getInstance().destinationDataSource);
    // The titled pane is 20 larger each way than the datasource pane's preferred size at this
    // moment; for example, 400 by 300 gives 420 by 320.
    drasourceTitledPane.setPrefSize(destDatasourcePane.getPrefWidth() +
        20, destDatasourcePane.getPrefHeight() + 20);
    drasourceTitledPane.setContentNode(destDatasourcePane);

    FxNodeUnit nodeUnit = new FxNodeUnit(drasourceTitledPane);
    nodeUnit.leftNodeHandling = 1;
    centerPane.addNodeUnit(nodeUnit);

    newTableNameField.setPrefColumnCount(80);
    nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().destinationTable), newTableNameField);
    centerPane.addNodeUnit(nodeUnit);

    setCommitMode();

    setRowCopyOption();

    setErrorFile();

    // Copying rows starts checked.
    copyRowsCheckBox.setSelected(true);

    FxUtil.defaultInitialize(this);

  }

  @Override
  public void actionPerformed(ActionEvent ev) throws Exception {
    super.actionPerformed(ev);
  }

  @Override
  public void storeCondition(XdtsProcessCondition processCondition) throws Exception {
    super.storeCondition(processCondition);

    // A fresh profile is filled on each call, so processCondition.profile2 is replaced rather than
    // updated.
    if (mode == XdtsTransferPane.Mode.copyToOtherDb) {
      XdtsProfile destProfile = new XdtsProfile();

      destDatasourcePane.storeData(destProfile);
      processCondition.profile2 = destProfile;
    }
  }
}
