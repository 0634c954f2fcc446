package ext.base.core;

/**
 * 真偽値ユーティリティ
 */
public final class BcBooleanUtil {

	private BcBooleanUtil() {
	}

	/** 真とみなす文字列か判定します(true, yes, y, on, t, 1。大小文字無視)。 */
	private static boolean isTrueText(String s) {
		return s.equals("TRUE") || s.equals("YES") || s.equals("Y") || s.equals("ON") || s.equals("T") || s.equals("1");
	}

	/** 偽とみなす文字列か判定します(false, no, n, off, f, 0。大小文字無視)。 */
	private static boolean isFalseText(String s) {
		return s.equals("FALSE") || s.equals("NO") || s.equals("N") || s.equals("OFF") || s.equals("F") || s.equals("0");
	}

	/** 文字列を真偽値にします。真とみなす文字列以外は false。 */
	public static boolean parseBoolean(String str) {
		return parseBoolean(str, false);
	}

	/** 文字列を真偽値にします。空や解析できない場合は defaultValue。 */
	public static boolean parseBoolean(String str, boolean defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		String s = str.trim().toUpperCase();
		if (isTrueText(s)) {
			return true;
		}
		if (isFalseText(s)) {
			return false;
		}
		return defaultValue;
	}

	/** "Y" または "N" にします。 */
	public static String toYN(boolean value) {
		return value ? "Y" : "N";
	}

	/** 0以外を "Y"、0を "N" にします。 */
	public static String toYN(short value) {
		return toYN(toBoolean(value));
	}

	/** "Yes" または "No" にします。 */
	public static String toYesNo(boolean value) {
		return value ? "Yes" : "No";
	}

	/** 0以外を true にします。 */
	public static boolean toBoolean(short value) {
		return value != 0;
	}

	/** true を 1、false を 0 にします。 */
	public static short toShort(boolean value) {
		return value ? (short) 1 : (short) 0;
	}
}
