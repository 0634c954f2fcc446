/*
 * Builds a JavaFX pane of seven labelled combo boxes for serial settings (port name, baud rate,
 * data bits, stop bits, parity, flow control in and out) and moves values between them and a
 * CommSerialParameters object. The constructor fills every list except the port name from the
 * CommSerialConstants arrays and adds each label/combo pair to a flow pane in the center.
 * setSerialParameters selects entries by the string forms the parameter object returns, and
 * getSerialParameters hands the selected strings back to its setters, so the list texts and those
 * string forms must use the same format.
 */
package ext.lib.comm.fx;

import ext.base.core.BcStringUtil;
import ext.lib.comm.CommSerialConstants;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.common.CommWords;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;

/**
 *
 * JavaFX用シリアルポートの個別設定用パネル
 *
 */
public class CommSerialPortPane extends FxDecoratePane {

	/**
	 * Receives the seven label/combo units in the order initComponent adds them and is placed as
	 * this pane's center.
	 */
	FxFlowPane centerPane = new FxFlowPane(11);

	/**
	 * Gets no items in initComponent, so its value comes only from setSerialParameters.
	 */
	FxComboBox portNameCombo = new FxComboBox();
	FxComboBox baudCombo = new FxComboBox();
	FxComboBox dataBitCombo = new FxComboBox();
	FxComboBox stopBitCombo = new FxComboBox();
	FxComboBox parityCombo = new FxComboBox();
	FxComboBox flowInCombo = new FxComboBox();
	FxComboBox flowOutCombo = new FxComboBox();

	public CommSerialPortPane() throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		setCenter(centerPane);
		// The width of 8 columns is applied to the port name combo alone; the other combos keep
		// their defaults.
		int columnCount = 8;
		portNameCombo.columnCount.set(columnCount);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcStringUtil.margeArray2(CommWords.getInstance().Port_Name)), portNameCombo);
		centerPane.addNodeUnit(nodeUnit);
		// Baud rates are listed as decimal strings so setSerialParameters can find them again with
		// Integer.toString(getBaudRate()).
		for (int i = 0; i < CommSerialConstants.baudRates.length; i++) {
			baudCombo.getItems().add(Integer.toString(CommSerialConstants.baudRates[i]));
		}
		nodeUnit = new FxNodeUnit(new FxLabel(BcStringUtil.margeArray2(CommWords.getInstance().Baud_Rate)), baudCombo);
		centerPane.addNodeUnit(nodeUnit);
		for (int i = 0; i < CommSerialConstants.dataBits.length; i++) {
			dataBitCombo.getItems().add(Integer.toString(CommSerialConstants.dataBits[i]));
		}
		nodeUnit = new FxNodeUnit(new FxLabel(BcStringUtil.margeArray2(CommWords.getInstance().Data_Bits)), dataBitCombo);
		centerPane.addNodeUnit(nodeUnit);
		for (int i = 0; i < CommSerialConstants.stopBits.length; i++) {
			// Float.toString turns a stop bit value of 1 into "1.0" and 1.5 into "1.5";
			// getStopBitsString must return that same text for a selection to match a listed item.
			stopBitCombo.getItems().add(Float.toString(CommSerialConstants.stopBits[i]));
		}
		nodeUnit = new FxNodeUnit(new FxLabel(BcStringUtil.margeArray2(CommWords.getInstance().Stop_Bits)), stopBitCombo);
		centerPane.addNodeUnit(nodeUnit);
		for (int i = 0; i < CommSerialConstants.paritys.length; i++) {
			parityCombo.getItems().add(CommSerialConstants.paritys[i]);
		}
		nodeUnit = new FxNodeUnit(new FxLabel(BcStringUtil.margeArray2(CommWords.getInstance().Parity)), parityCombo);
		centerPane.addNodeUnit(nodeUnit);
		for (int i = 0; i < CommSerialConstants.flowIns.length; i++) {
			flowInCombo.getItems().add(CommSerialConstants.flowIns[i]);
		}
		nodeUnit = new FxNodeUnit(new FxLabel(BcStringUtil.margeArray2(CommWords.getInstance().Flow_Control_In)), flowInCombo);
		centerPane.addNodeUnit(nodeUnit);
		for (int i = 0; i < CommSerialConstants.flowOuts.length; i++) {
			flowOutCombo.getItems().add(CommSerialConstants.flowOuts[i]);
		}
		nodeUnit = new FxNodeUnit(new FxLabel(BcStringUtil.margeArray2(CommWords.getInstance().Flow_Control_Out)), flowOutCombo);
		centerPane.addNodeUnit(nodeUnit);
	}

	/**
	 * Selects in each combo the text matching the given parameters without adding items;
	 * serialParameters must not be null, since its getters are called directly.
	 */
	public void setSerialParameters(CommSerialParameters serialParameters) {
		portNameCombo.getSelectionModel().select(serialParameters.getPortName());
		baudCombo.getSelectionModel().select(Integer.toString(serialParameters.getBaudRate()));
		dataBitCombo.getSelectionModel().select(serialParameters.getDataBitsString());
		stopBitCombo.getSelectionModel().select(serialParameters.getStopBitsString());
		parityCombo.getSelectionModel().select(serialParameters.getParityString());
		flowInCombo.getSelectionModel().select(serialParameters.getFlowControlInString());
		flowOutCombo.getSelectionModel().select(serialParameters.getFlowControlOutString());
	}

	/**
	 * Copies each combo's selected text into serialParameters, creating a new CommSerialParameters
	 * when null is passed, and returns the object that was filled. A combo with nothing selected
	 * hands null to its setter, and any exception a setter throws reaches the caller.
	 */
	public CommSerialParameters getSerialParameters(CommSerialParameters serialParameters) throws Exception {
		if (serialParameters == null) {
			serialParameters = new CommSerialParameters();
		}
		serialParameters.setPortName((String) portNameCombo.getSelectionModel().getSelectedItem());
		serialParameters.setBaudRate((String) baudCombo.getSelectionModel().getSelectedItem());
		serialParameters.setDataBits((String) dataBitCombo.getSelectionModel().getSelectedItem());
		serialParameters.setStopBits((String) stopBitCombo.getSelectionModel().getSelectedItem());
		serialParameters.setParity((String) parityCombo.getSelectionModel().getSelectedItem());
		serialParameters.setFlowControlIn((String) flowInCombo.getSelectionModel().getSelectedItem());
		serialParameters.setFlowControlOut((String) flowOutCombo.getSelectionModel().getSelectedItem());
		return serialParameters;
	}
}
