package ext.lib.comm.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * シリアル通信 (ext.lib.comm) の単語定義
 */
public class CommWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = 4518037291164550823L;

	private static final CommWords en = new CommWords();
	private static CommWords ja;

	private CommWords() {
		setIso639(BcISO.ISO_639.English);
	}

	public static CommWords getInstance(final String langageCode) {
		CommWords words = en;
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja = new CommWords();
				ja.setJapanese();
			}
			words = ja;
		}
		return words;
	}

	public static CommWords getInstance() {
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	public String Port_Name = "Port Name";
	public String Baud_Rate = "Baud Rate";
	public String Data_Bits = "Data Bits";
	public String Stop_Bits = "Stop Bits";
	public String Parity = "Parity";
	public String Flow_Control_In = "Flow Ctrl In";
	public String Flow_Control_Out = "Flow Ctrl Out";

	public void setJapanese() {
		setIso639(BcISO.ISO_639.Japanese);

		Port_Name = "ポート名";
		Baud_Rate = "ボーレート";
		Data_Bits = "データビット";
		Stop_Bits = "ストップビット";
		Parity = "パリティ";
		Flow_Control_In = "入力フロー制御";
		Flow_Control_Out = "出力フロー制御";
	}
}
