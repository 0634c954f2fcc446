package ext.lib.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ext.lib.comm.swg.CommSerialPortPanel;

import org.junit.jupiter.api.Test;

/**
 * シリアルポートの設定パネルと通信パラメータの受け渡し
 */
class CommSerialParametersTest {

	/** シリアルポートの無い機械: ポート一覧は空 */
	private static CommSerialPortPanel createPanel() throws Exception {
		return new CommSerialPortPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void listPortChoices() {
			}
		};
	}

	@Test
	void parametersRoundTripThroughPanel() throws Exception {
		CommSerialParameters parameters = new CommSerialParameters();
		parameters.setPortName("/dev/ttyS1");
		parameters.setBaudRate("19200");
		parameters.setDataBits("7");
		parameters.setStopBits("2");
		parameters.setParity("Even");
		parameters.setFlowControlIn("RTS/CTS In");
		parameters.setFlowControlOut("Xon/Xoff Out");

		CommSerialPortPanel panel = createPanel();
		panel.setSerialParameters(parameters);
		CommSerialParameters read = panel.getSerialParameters(null);

		assertEquals("/dev/ttyS1", read.getPortName());
		assertEquals(19200, read.getBaudRate());
		assertEquals("7", read.getDataBitsString());
		assertEquals("2.0", read.getStopBitsString());
		assertEquals("Even", read.getParityString());
		assertEquals("RTS/CTS In", read.getFlowControlInString());
		assertEquals("Xon/Xoff Out", read.getFlowControlOutString());
	}

	@Test
	void unknownValuesAreRejectedAndEmptyKeepsValue() {
		CommSerialParameters parameters = new CommSerialParameters();
		assertThrows(IllegalArgumentException.class, () -> parameters.setParity("Parity?"));
		assertThrows(IllegalArgumentException.class, () -> parameters.setDataBits("9"));
		assertThrows(IllegalArgumentException.class, () -> parameters.setStopBits("3"));
		assertThrows(IllegalArgumentException.class, () -> parameters.setFlowControlIn("Xon/Xoff Out"));

		// 未選択のコンボ (null) は既定値のまま
		parameters.setBaudRate(null);
		parameters.setStopBits("");
		parameters.setParity(null);
		assertEquals(9600, parameters.getBaudRate());
		assertEquals("1.0", parameters.getStopBitsString());
		assertEquals("None", parameters.getParityString());
	}
}
