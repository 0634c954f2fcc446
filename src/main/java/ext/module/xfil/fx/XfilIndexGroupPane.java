/*
 * Edits one index group in its own window. show loads the group by id from XfilIndexGroupStub, or
 * creates a new one when the id is not positive, and setData copies it into the fields. The
 * completion button copies the fields back, validates them, stores the group through the stub and
 * closes. show must run before close or the button handling, because both use the stage and group
 * set there.
 */
package ext.module.xfil.fx;

import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilIndexGroup;
import ext.module.xfil.stub.XfilIndexGroupStub;
import ext.module.xsys.validation.XsysValidator;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 *	ｎ検索グループ
 */
public class XfilIndexGroupPane  extends FxDecoratePane
{
	//フィールド
	FxFlowPane centerPane = new FxFlowPane(11);

	//●１列目：ＩＤ、名称、メモ。
	FxNumberField idField = new FxNumberField(-1, 0, false);
	FxTextField nameField = new FxTextField();
	FxTextField noteField = new FxTextField();

	/** Ｏｋ。 */
	FxButton completionButton = FxUtil.createCompletionButton();

	/** Ｃａｎｃｅｌ */
	FxButton cancelButton = FxUtil.createCancelButton();

	/** ｎ検索グループ */
	XfilIndexGroup indexGroup;

	/** ステージ */
	Stage stage;

	 
	/**
	 *	作成します。
	 */
	public XfilIndexGroupPane() throws Exception {
		//●コントロールパネル
		completionButton.setOnAction(actionEventHandler);
		// Both buttons share one handler; actionPerformed tells them apart by comparing the event
		// source.
		this.getControlPane().addControl(completionButton);

		cancelButton.setOnAction(actionEventHandler);
		this.getControlPane().addControl(cancelButton);

		//●１列目
		//●ＩＤ
		idField.setEditable(false);
		// The id is read-only here, so its value only ever comes from the loaded group through
		// setData.
		idField.setPrefColumnCount(6);
		FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().id), idField);
		centerPane.addNodeUnit(controlUnit);
		//●名称
		nameField.setPrefColumnCount(80);
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().name), nameField);
		centerPane.addNodeUnit(controlUnit);
		//●メモ
		noteField.setPrefColumnCount(80);
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteField);
		centerPane.addNodeUnit(controlUnit);

		this.setCenter(centerPane);

		// Called after all controls and the center pane are in place.
		FxUtil.defaultInitialize(this);
	}

	/**
	 *	コントロールに値を設定する。
	 *
	 *	@param indexGroup	ｎ検索グループ
	 */
	protected void setData(XfilIndexGroup indexGroup) throws Exception {
		// The same object is kept, so completion writes the edits back into it rather than into a
		// copy.
		this.indexGroup = indexGroup;

		//●１列目：
		idField.setValue(indexGroup.id);
		nameField.setText(indexGroup.name);
		noteField.setText(indexGroup.note);
	}

	/**
	 *	コントロールから値を取り込む。
	 *
	 *	@param  indexGroup	ｎ検索グループ
	 */
	protected void storeData(XfilIndexGroup indexGroup) throws Exception {
		//●１つ列目：

		indexGroup.id = idField.getBigDecimal().longValue();
		// The id is also read back from the read-only field, so it stays whatever setData put
		// there.
		indexGroup.name = nameField.getText();
		indexGroup.note = noteField.getText();
	}

	/**
	 *	アクションが実行されたときに呼び出される。 
	 */
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == completionButton) {

			//●画面からデータを取り込む。
			this.storeData(this.indexGroup);

			//●編集したデータチェックします。
			XsysValidator validator = XsysValidator.getInstance();
			// storeData runs first, so the validator checks the edited values, not the ones
			// originally loaded.
			BcResult result = validator.validateForGui(this.indexGroup);
			if (result.hasError()) {
				//●エラーがある。

				String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());

				// On error, a warning dialog lists the messages, and the method returns without
				// storing or closing, so the user's input stays in the fields.
				FxOptionPane.showMessageDialog(this, msg, 
					BcWords.getInstance().warning,
					//	警告メッセージ
					2);
				return;
			}

			//●編集データを保持する。
			XfilIndexGroupStub.getInstance().put(this.indexGroup);

			// The group is stored before closing, so close removes the helper entry only after the
			// put.
			this.close();
		} else if (ev.getSource() == cancelButton) {
			this.close();
		}
	}

	/** 画面を閉じます。 */
	public void close() {
		// After the stage closes, the entry keyed by this class and the group's id is removed from
		// XfilFxHelper. For a new group that id is whatever storeData read from the id field.
		stage.close();

		//●ＩＤをキーにしてｎ検索グループで編集中に画面辞典から削除する。
		XfilFxHelper.getInstance().remove(this.getClass(), this.indexGroup.id);
	}

	public void show(long entityId) throws Exception {
		//●編集対象のｎ検索グループ。
		XfilIndexGroup indexGroup = null;
		// Zero or negative ids, such as the -1 placeholder from the combo box, mean a new group is
		// created.
		if (entityId > 0) {
			indexGroup = (XfilIndexGroup) XfilIndexGroupStub.getInstance().get(entityId);
		} else {
			indexGroup = new XfilIndexGroup();
		}
		this.setData(indexGroup);

		//●ステージ
		stage = new FxStage();

		//●表示されたときの処理。
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		//●シーンを作成します。
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		// The window has a fixed size of 800 by 320 and cannot be resized.
		stage.setWidth(800);
		stage.setHeight(320);
		stage.setResizable(false);

		stage.setTitle(XfilWords.getInstance().indexGroup.toPlain());

		FxImageHelper.setStageIcon(stage);

		// Data is set before the stage exists, so the fields are filled when the window first
		// appears.
		stage.show();
	}
}
