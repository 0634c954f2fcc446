/*
 * Builds a Swing panel with seven right-aligned labels and combo boxes for serial settings, placed
 * at fixed pixel positions through SwgUtil.setLocation. Port names come from the serial ports the
 * gnu.io library reports when the panel is built, and that combo is editable so a name not in the
 * list can still be entered; the other lists come from the CommSerialConstants arrays.
 * setSerialParameters and getSerialParameters copy values between the combos and a
 * CommSerialParameters object as strings, so the list texts must match the string forms the
 * parameter object produces.
 */
package ext.lib.comm.swg;

import ext.lib.comm.CommSerialConstants;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.common.CommWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import gnu.io.CommPortIdentifier;

import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CommSerialPortPanel extends SwgPanel {
	private static final long serialVersionUID = -7670391020521197877L;

	/**
	 * Protected, so subclasses can read or refill these combos directly.
	 */
	protected SwgComboBox portNameCombo = new SwgComboBox();
	protected SwgComboBox baudCombo = new SwgComboBox();
	protected SwgComboBox dataBitCombo = new SwgComboBox();
	protected SwgComboBox stopBitCombo = new SwgComboBox();
	protected SwgComboBox parityCombo = new SwgComboBox();
	protected SwgComboBox flowInCombo = new SwgComboBox();
	protected SwgComboBox flowOutCombo = new SwgComboBox();

	public CommSerialPortPanel() throws Exception {
		initComponent();
	}

	/**
	 * Lays rows out top to bottom: each row moves lY down by rowHeight + rowGap = 24 pixels, so
	 * rows start at y = 16, 40, 64 and the seventh at 160. Labels sit at x1 = 4 and combos at x2 =
	 * 4 + 100 + 8 = 112, both 100 pixels wide and 20 high.
	 */
	protected void initComponent() {
		final int rowHeight = 20;
		final int rowGap = 4;
		final int labelWidth = 100;
		int x1 = 4;
		int x2 = x1 + labelWidth + 8;
		int lY = 16;

		JLabel portNameLabel = new JLabel(CommWords.getInstance().Port_Name, SwingConstants.RIGHT);
		// The port list is filled once here; ports that appear later are not added unless
		// listPortChoices is called again.
		listPortChoices();
		portNameCombo.setEditable(true);
		SwgUtil.setLocation(this, portNameLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(this, portNameCombo, x2, lY, labelWidth, rowHeight);
		lY += rowHeight + rowGap;

		JLabel baudLabel = new JLabel(CommWords.getInstance().Baud_Rate, SwingConstants.RIGHT);
		for (int i = 0; i < CommSerialConstants.baudRates.length; i++) {
			baudCombo.addItem(Integer.toString(CommSerialConstants.baudRates[i]));
		}
		SwgUtil.setLocation(this, baudLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(this, baudCombo, x2, lY, labelWidth, rowHeight);
		lY += rowHeight + rowGap;

		JLabel databitsLabel = new JLabel(CommWords.getInstance().Data_Bits, SwingConstants.RIGHT);
		for (int i = 0; i < CommSerialConstants.dataBits.length; i++) {
			dataBitCombo.addItem(Integer.toString(CommSerialConstants.dataBits[i]));
		}
		SwgUtil.setLocation(this, databitsLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(this, dataBitCombo, x2, lY, labelWidth, rowHeight);
		lY += rowHeight + rowGap;

		JLabel stopbitsLabel = new JLabel(CommWords.getInstance().Stop_Bits, SwingConstants.RIGHT);
		for (int i = 0; i < CommSerialConstants.stopBits.length; i++) {
			// Stop bits are listed through Float.toString, so a value of 2 would read "2.0";
			// getStopBitsString must return the same text for setSerialParameters to select it.
			stopBitCombo.addItem(Float.toString(CommSerialConstants.stopBits[i]));
		}
		SwgUtil.setLocation(this, stopbitsLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(this, stopBitCombo, x2, lY, labelWidth, rowHeight);
		lY += rowHeight + rowGap;

		JLabel parityLabel = new JLabel(CommWords.getInstance().Parity, SwingConstants.RIGHT);
		for (int i = 0; i < CommSerialConstants.paritys.length; i++) {
			parityCombo.addItem(CommSerialConstants.paritys[i]);
		}
		SwgUtil.setLocation(this, parityLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(this, parityCombo, x2, lY, labelWidth, rowHeight);
		lY += rowHeight + rowGap;

		JLabel flowControlInLabel = new JLabel(CommWords.getInstance().Flow_Control_In, SwingConstants.RIGHT);
		for (int i = 0; i < CommSerialConstants.flowIns.length; i++) {
			flowInCombo.addItem(CommSerialConstants.flowIns[i]);
		}
		SwgUtil.setLocation(this, flowControlInLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(this, flowInCombo, x2, lY, labelWidth, rowHeight);
		lY += rowHeight + rowGap;

		JLabel flowControlOutLabel = new JLabel(CommWords.getInstance().Flow_Control_Out, SwingConstants.RIGHT);
		for (int i = 0; i < CommSerialConstants.flowOuts.length; i++) {
			flowOutCombo.addItem(CommSerialConstants.flowOuts[i]);
		}
		SwgUtil.setLocation(this, flowControlOutLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(this, flowOutCombo, x2, lY, labelWidth, rowHeight);
		lY += rowHeight + rowGap;
	}

	/**
	 * Walks every port identifier gnu.io reports and keeps only those of type PORT_SERIAL, adding
	 * each name in enumeration order. Each call appends without clearing, so calling it twice
	 * lists ports twice; with no serial ports the combo stays empty.
	 */
	protected void listPortChoices() {
		CommPortIdentifier portId = null;
		Enumeration en = CommPortIdentifier.getPortIdentifiers();
		while (en.hasMoreElements()) {
			portId = (CommPortIdentifier) en.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				portNameCombo.addItem(portId.getName());
			}
		}
	}

	/**
	 * Selects each combo's entry from the parameter object's string forms; serialParameters must
	 * not be null.
	 */
	public void setSerialParameters(CommSerialParameters serialParameters) {
		portNameCombo.setSelectedItem(serialParameters.getPortName());
		baudCombo.setSelectedItem(Integer.toString(serialParameters.getBaudRate()));
		dataBitCombo.setSelectedItem(serialParameters.getDataBitsString());
		stopBitCombo.setSelectedItem(serialParameters.getStopBitsString());
		parityCombo.setSelectedItem(serialParameters.getParityString());
		flowInCombo.setSelectedItem(serialParameters.getFlowControlInString());
		flowOutCombo.setSelectedItem(serialParameters.getFlowControlOutString());
	}

	/**
	 * Reads each combo's selected item as a String into serialParameters, creating one when null
	 * is passed, and returns that object; exceptions from the setters reach the caller.
	 */
	public CommSerialParameters getSerialParameters(CommSerialParameters serialParameters) throws Exception {
		if (serialParameters == null) {
			serialParameters = new CommSerialParameters();
		}
		serialParameters.setPortName((String) portNameCombo.getSelectedItem());
		serialParameters.setBaudRate((String) baudCombo.getSelectedItem());
		serialParameters.setDataBits((String) dataBitCombo.getSelectedItem());
		serialParameters.setStopBits((String) stopBitCombo.getSelectedItem());
		serialParameters.setParity((String) parityCombo.getSelectedItem());
		serialParameters.setFlowControlIn((String) flowInCombo.getSelectedItem());
		serialParameters.setFlowControlOut((String) flowOutCombo.getSelectedItem());
		return serialParameters;
	}
}
