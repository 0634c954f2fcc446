package ext.module.xdts.fx;

import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.fx.FxxPeriodPane;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsTimer;
import ext.scf.scheduler.ScfSchedulerWords;

/**
 * タイマーの入力ペイン（タイマー名, 開始日時, トリガー, 値1〜3）。
 */
class XdtsTimerPane extends FxFlowPane {

	FxTextField nameTextField = new FxTextField();
	FxxPeriodPane.DateTimePane startTimePane = new FxxPeriodPane.DateTimePane(true);
	FxComboBox<String> triggerComboBox = new FxComboBox<String>();
	FxTextField value1TextField = new FxTextField();
	FxTextField value2TextField = new FxTextField();
	FxTextField value3TextField = new FxTextField();

	public XdtsTimerPane() throws Exception {
		super(FxFlowPane.VERTICAL_TOP);

		// トリガーは XdtsConstants.triggerIds と同じ順
		for (int triggerId : XdtsConstants.triggerIds) {
			triggerComboBox.getItems().add(ScfSchedulerWords.getInstance().toTriggerName(triggerId));
		}

		nameTextField.setPrefColumnCount(40);
		addNodeUnit(new FxNodeUnit(new FxLabel(XdtsWords.getInstance().timerName), nameTextField));
		addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().start + " " + BcWords.getInstance().dateTime), startTimePane));
		addNodeUnit(new FxNodeUnit(new FxLabel(ScfSchedulerWords.getInstance().trigger), triggerComboBox));
		FxTextField[] valueFields = { value1TextField, value2TextField, value3TextField };
		for (int i = 0; i < valueFields.length; i++) {
			valueFields[i].setPrefColumnCount(10);
			addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().value + " " + (i + 1)), valueFields[i]));
		}
		setPrefHeight(220.0);
	}

	public void setData(XdtsTimer timer) throws Exception {
		nameTextField.setText(timer.name);
		startTimePane.setCalendar(timer.startTime);
		int index = XdtsConstants.triggerIdToIndex(timer.triggerId);
		if (index >= 0) {
			triggerComboBox.getSelectionModel().select(index);
		} else {
			triggerComboBox.getSelectionModel().clearSelection();
		}
		value1TextField.setText(timer.value1);
		value2TextField.setText(timer.value2);
		value3TextField.setText(timer.value3);
	}

	/** 入力チェック（タイマー名・開始日時・トリガーは必須） */
	public BcResult validation() throws Exception {
		BcResult result = new BcResult();
		BcInputValidator validator = BcInputValidator.getInstance();
		validator.notNullable(nameTextField.getText(), XdtsWords.getInstance().timerName, result.getErrorList());
		try {
			validator.notNullable(startTimePane.getCalendar(), BcWords.getInstance().start + " " + BcWords.getInstance().dateTime,
					result.getErrorList());
		} catch (NumberFormatException ex) {
			result.getErrorList().add(validator.pleaseEnter(BcWords.getInstance().start + " " + BcWords.getInstance().dateTime));
		}
		if (triggerComboBox.getSelectionModel().getSelectedIndex() < 0) {
			result.getErrorList().add(validator.pleaseEnter(ScfSchedulerWords.getInstance().trigger));
		}
		return result;
	}

	public void storeData(XdtsTimer timer) throws Exception {
		timer.name = nameTextField.getText();
		timer.startTime = startTimePane.getCalendar();
		int index = triggerComboBox.getSelectionModel().getSelectedIndex();
		if (index >= 0) {
			timer.triggerId = XdtsConstants.triggerIds[index];
		}
		timer.value1 = value1TextField.getText();
		timer.value2 = value2TextField.getText();
		timer.value3 = value3TextField.getText();
	}
}
