package ext.lib.comm;

import gnu.io.SerialPort;

/**
 * シリアルポートの通信パラメータ
 * <p>
 * 値は gnu.io.SerialPort の定数で持ち, 画面とは CommSerialConstants の文字列でやり取りする。
 * null や空文字を渡した項目は変更しない。値は CommSerialConstants の一覧から選ばれる。
 */
public class CommSerialParameters {

	/** CommSerialConstants.paritys に対応する値 */
	private static final int[] PARITY_VALUES = { SerialPort.PARITY_NONE, SerialPort.PARITY_EVEN, SerialPort.PARITY_ODD,
			SerialPort.PARITY_MARK, SerialPort.PARITY_SPACE };
	/** CommSerialConstants.flowIns に対応する値 */
	private static final int[] FLOW_IN_VALUES = { SerialPort.FLOWCONTROL_NONE, SerialPort.FLOWCONTROL_XONXOFF_IN,
			SerialPort.FLOWCONTROL_RTSCTS_IN };
	/** CommSerialConstants.flowOuts に対応する値 */
	private static final int[] FLOW_OUT_VALUES = { SerialPort.FLOWCONTROL_NONE, SerialPort.FLOWCONTROL_XONXOFF_OUT,
			SerialPort.FLOWCONTROL_RTSCTS_OUT };
	/** CommSerialConstants.stopBits に対応する値 */
	private static final int[] STOP_BITS_VALUES = { SerialPort.STOPBITS_1, SerialPort.STOPBITS_1_5, SerialPort.STOPBITS_2 };

	private String portName = "";
	private int baudRate = 9600;
	private int dataBits = SerialPort.DATABITS_8;
	private int stopBits = SerialPort.STOPBITS_1;
	private int parity = SerialPort.PARITY_NONE;
	private int flowControlIn = SerialPort.FLOWCONTROL_NONE;
	private int flowControlOut = SerialPort.FLOWCONTROL_NONE;

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(String baudRate) {
		if (!isEmpty(baudRate)) {
			this.baudRate = Integer.parseInt(baudRate.trim());
		}
	}

	public String getDataBitsString() {
		return Integer.toString(dataBits);
	}

	public void setDataBits(String dataBits) {
		if (!isEmpty(dataBits)) {
			this.dataBits = Integer.parseInt(dataBits.trim()); // DATABITS_n は n
		}
	}

	public String getStopBitsString() {
		return Float.toString(CommSerialConstants.stopBits[indexOf(STOP_BITS_VALUES, stopBits)]);
	}

	/** "1", "1.5", "2.0" などを受け付ける */
	public void setStopBits(String stopBits) {
		if (!isEmpty(stopBits)) {
			float value = Float.parseFloat(stopBits.trim());
			for (int i = 0; i < CommSerialConstants.stopBits.length; i++) {
				if (CommSerialConstants.stopBits[i] == value) {
					this.stopBits = STOP_BITS_VALUES[i];
				}
			}
		}
	}

	public String getParityString() {
		return CommSerialConstants.paritys[indexOf(PARITY_VALUES, parity)];
	}

	public void setParity(String parity) {
		if (!isEmpty(parity)) {
			this.parity = toValue(CommSerialConstants.paritys, PARITY_VALUES, parity);
		}
	}

	public String getFlowControlInString() {
		return CommSerialConstants.flowIns[indexOf(FLOW_IN_VALUES, flowControlIn)];
	}

	public void setFlowControlIn(String flowControlIn) {
		if (!isEmpty(flowControlIn)) {
			this.flowControlIn = toValue(CommSerialConstants.flowIns, FLOW_IN_VALUES, flowControlIn);
		}
	}

	public String getFlowControlOutString() {
		return CommSerialConstants.flowOuts[indexOf(FLOW_OUT_VALUES, flowControlOut)];
	}

	public void setFlowControlOut(String flowControlOut) {
		if (!isEmpty(flowControlOut)) {
			this.flowControlOut = toValue(CommSerialConstants.flowOuts, FLOW_OUT_VALUES, flowControlOut);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return 0;
	}

	/** 画面の文字列 (大文字小文字は区別しない) を SerialPort の定数にする */
	private static int toValue(String[] names, int[] values, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name.trim())) {
				return values[i];
			}
		}
		return values[0];
	}
}
