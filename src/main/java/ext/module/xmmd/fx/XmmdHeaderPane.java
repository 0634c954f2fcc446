package ext.module.xmmd.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.module.xdts.common.XdtsWords;
import ext.module.xmmd.model.XmmdModel;

import javafx.scene.control.Label;

/**
 * データモデル編集画面のヘッダー(モデル単位の項目)
 */
public class XmmdHeaderPane extends FxBorderPane {

	FxFlowPane centerPane = new FxFlowPane(11);

	FxTextField tableNameField = new FxTextField();

	FxTextField logicalNameField = new FxTextField();

	FxTextField wordCodeField = new FxTextField();

	FxTextField noteField = new FxTextField();

	protected XmmdModel xmmdModel;

	public XmmdHeaderPane() throws Exception {

		setCenter(centerPane);

		tableNameField.setPrefColumnCount(40);
		tableNameField.setEditable(false);
		centerPane.addNodeUnit(new FxNodeUnit(new Label(BcWords.getInstance().tableName), tableNameField));

		logicalNameField.setPrefColumnCount(40);
		centerPane.addNodeUnit(new FxNodeUnit(new Label(BcWords.getInstance().logicalName), logicalNameField));

		wordCodeField.setPrefColumnCount(40);
		centerPane.addNodeUnit(new FxNodeUnit(new Label(XdtsWords.getInstance().wordCode), wordCodeField));

		noteField.setPrefColumnCount(60);
		centerPane.addNodeUnit(new FxNodeUnit(new Label(BcWords.getInstance().note), noteField));
	}

	/** 編集するモデルを設定する */
	public void setXmmd(XmmdModel xmmdModel) throws Exception {
		this.xmmdModel = xmmdModel;
		tableNameField.setText(xmmdModel.tableName);
		logicalNameField.setText(xmmdModel.logicalName);
		wordCodeField.setText(xmmdModel.wordCode);
		noteField.setText(xmmdModel.note);
	}

	/** 入力値をモデルに戻す */
	public void storeData() throws Exception {
		xmmdModel.logicalName = logicalNameField.getText();
		xmmdModel.wordCode = wordCodeField.getText();
		xmmdModel.note = noteField.getText();
	}
}
