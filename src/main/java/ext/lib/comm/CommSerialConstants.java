package ext.lib.comm;

/**
 * シリアルポートの設定画面で選べる値
 */
public class CommSerialConstants {

	/** ボーレート */
	public static final int[] baudRates = { 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 };
	/** データビット */
	public static final int[] dataBits = { 5, 6, 7, 8 };
	/** ストップビット */
	public static final float[] stopBits = { 1f, 1.5f, 2f };
	/** パリティ */
	public static final String[] paritys = { "None", "Even", "Odd", "Mark", "Space" };
	/** フロー制御(入力) */
	public static final String[] flowIns = { "None", "Xon/Xoff In", "RTS/CTS In" };
	/** フロー制御(出力) */
	public static final String[] flowOuts = { "None", "Xon/Xoff Out", "RTS/CTS Out" };

	private CommSerialConstants() {
	}
}
