package ext.module.xdts.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlConstants;
import ext.module.xdts.common.XdtsWords;

/**
 * プロファイル作成ウィザードのデータベース製品選択ペイン。
 * （XdtsProfileWizard は現在このステップを使わない: productChoicePane が null の場合は一般設定で完了する）
 */
class XdtsProductChoicePane extends FxDecoratePane {

	FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	XdtsProductComboBox productComboBox = new XdtsProductComboBox();

	public XdtsProductChoicePane() throws Exception {
		productComboBox.getSelectionModel().select(0);
		centerPane.addNodeUnit(new FxNodeUnit(new FxLabel(XdtsWords.getInstance().targetProduct), productComboBox));
		setCenter(centerPane);
		FxUtil.defaultInitialize(this);
	}

	public SqlConstants.DatabaseProduct getDatabaseProduct() {
		return productComboBox.getDatabaseProduct();
	}
}
