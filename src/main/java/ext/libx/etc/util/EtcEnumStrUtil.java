package ext.libx.etc.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 列挙文字列のユーティリティ<br>
 * 列挙文字列は要素を括弧で囲んで並べたもの (例: "(A001)(A002)")。括弧の無いカンマ区切り (例: "A001,A002") も読める。
 */
public final class EtcEnumStrUtil {

	/** 要素の開始 */
	public static final String ELEMENT_START = "(";
	/** 要素の終了 */
	public static final String ELEMENT_END = ")";

	private static final Pattern ELEMENT = Pattern.compile("\\(([^()]*)\\)");
	private static final Pattern ENUM_STR = Pattern.compile("\\s*(\\([^()]*\\)\\s*)+");

	private EtcEnumStrUtil() {
	}

	/**
	 * 値を列挙文字列の要素にする (例: 2 → "(2)")
	 */
	public static String toElement(Object value) {
		return ELEMENT_START + value + ELEMENT_END;
	}

	/**
	 * 列挙文字列を値のリストにする (null・空は空のリスト)
	 */
	public static List<String> toValueList(String enumStr) {
		List<String> valueList = new ArrayList<String>();
		if (enumStr == null || enumStr.trim().isEmpty()) {
			return valueList;
		}
		if (ENUM_STR.matcher(enumStr).matches()) {
			Matcher matcher = ELEMENT.matcher(enumStr);
			while (matcher.find()) {
				valueList.add(matcher.group(1).trim());
			}
		} else {
			for (String value : enumStr.split(",")) {
				if (!value.trim().isEmpty()) {
					valueList.add(value.trim());
				}
			}
		}
		return valueList;
	}
}
