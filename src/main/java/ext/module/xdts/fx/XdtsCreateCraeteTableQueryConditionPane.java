/*
 * Condition pane with the target product preselected by id, plus destination file and error file
 * rows; its action and storeCondition only delegate to the base class.
 */
package ext.module.xdts.fx;

import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProcessCondition;

import javafx.event.ActionEvent;
import javafx.stage.Stage;

class XdtsCreateCraeteTableQueryConditionPane extends XdtsAbstractConditionPane {

  int tagergetProductId;

  public XdtsCreateCraeteTableQueryConditionPane(Stage stage, int tagergetProductId) throws Exception {
    super(stage);
    // Stored before initComponent because initComponent reads it to preselect the product.
    this.tagergetProductId = tagergetProductId;
    initComponent();
  }

  protected void initComponent() throws Exception {

    setTargetProdct();
    productComboBox.setProductId(tagergetProductId);

    setDestFile();

    setErrorFile();

    FxUtil.defaultInitialize(this);
  }

  @Override
  public void actionPerformed(ActionEvent ev) throws Exception {
    super.actionPerformed(ev);
  }

  @Override
  public void storeCondition(XdtsProcessCondition processCondition) throws Exception {
    super.storeCondition(processCondition);
  }
}
