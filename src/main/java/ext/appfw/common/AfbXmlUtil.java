package ext.appfw.common;

import ext.base.core.BcStringUtil;
import ext.base.net.BcAddressPort;
import ext.base.xml.BcXmlUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.w3c.dom.Node;

/**
 * 設定ファイルの共通要素を読み込むユーティリティ
 */
public final class AfbXmlUtil {

	/** termOfValidity 等の日付の書式 */
	private static final String[] DATE_PATTERNS = { "yyyy/MM/dd", "yyyy-MM-dd", "yyyyMMdd" };

	private AfbXmlUtil() {
	}

	/**
	 * ノード直下の address, port 要素を読み込む
	 */
	public static BcAddressPort parseAddressPort(Node baseNode) throws Exception {
		BcAddressPort addressPort = new BcAddressPort();
		parseAddressPort(baseNode, addressPort);
		return addressPort;
	}

	/**
	 * ノード直下の address, port 要素を addressPort に設定する
	 */
	public static void parseAddressPort(Node baseNode, BcAddressPort addressPort) throws Exception {
		String address = BcXmlUtil.getTextValue(baseNode, "address");
		if (BcStringUtil.isEmpty(address) == false) {
			addressPort.address = address.trim();
		}
		String port = BcXmlUtil.getTextValue(baseNode, "port");
		if (BcStringUtil.isEmpty(port) == false) {
			addressPort.port = Integer.parseInt(port.trim());
		}
	}

	/**
	 * ノード直下の子要素の日付 (yyyy/MM/dd, yyyy-MM-dd, yyyyMMdd) を読み込む
	 *
	 * @return 日付, 要素が無い場合は null
	 */
	public static Calendar parseDate(Node baseNode, String path) throws Exception {
		String text = BcXmlUtil.getTextValue(baseNode, path);
		if (BcStringUtil.isEmpty(text)) {
			return null;
		}
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(format.parse(text.trim()));
				return calendar;
			} catch (java.text.ParseException ex) {
				// 次の書式を試す
			}
		}
		throw new IllegalArgumentException(path + "=" + text);
	}
}
