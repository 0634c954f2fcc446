package ext.base.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 数値ユーティリティ<br>
 * 解析メソッドは null や数値でない文字列に対して例外を投げず、デフォルト値を返します。
 */
public final class BcNumberUtil {

	/** 3桁区切りのカンマを含む数値 */
	private static final Pattern GROUPED_NUMBER = Pattern.compile("[+-]?\\d{1,3}(,\\d{3})+(\\.\\d*)?");

	private BcNumberUtil() {
	}

	/**
	 * 解析用に文字列を正規化します(前後空白除去、3桁区切りカンマ除去)。
	 * @return 空の場合は null
	 */
	private static String normalize(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		if (s.isEmpty()) {
			return null;
		}
		if (s.charAt(0) == '+') {
			s = s.substring(1);
		}
		if (GROUPED_NUMBER.matcher(s).matches()) {
			s = s.replace(",", "");
		}
		return s;
	}

	/** 文字列を整数に変換します。変換できない場合は 0。 */
	public static Integer parseInteger(String str) {
		return parseInteger(str, 0);
	}

	/** 文字列を整数に変換します。変換できない場合は defaultValue。 */
	public static int parseInteger(String str, int defaultValue) {
		String s = normalize(str);
		if (s == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	/** 文字列を整数に変換します。変換できない場合は defaultValue。 */
	public static int parseInt(String str, int defaultValue) {
		return parseInteger(str, defaultValue);
	}

	/** 文字列を long に変換します。変換できない場合は defaultValue。 */
	public static long parseLong(String str, long defaultValue) {
		String s = normalize(str);
		if (s == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	/** 文字列を double に変換します。変換できない場合は 0。 */
	public static double parseDouble(String str) {
		BigDecimal value = parseBigDecimal(str);
		return value == null ? 0d : value.doubleValue();
	}

	/** 文字列を float に変換します。変換できない場合は 0。 */
	public static float parseFloat(String str) {
		BigDecimal value = parseBigDecimal(str);
		return value == null ? 0f : value.floatValue();
	}

	/** 文字列を BigDecimal に変換します。変換できない場合は null。 */
	public static BigDecimal parseBigDecimal(String str) {
		String s = normalize(str);
		if (s == null) {
			return null;
		}
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/** 数値として解析できる文字列か判定します。 */
	public static boolean isNumber(String str) {
		return parseBigDecimal(str) != null;
	}

	/**
	 * 文字列を指定クラスの数値に変換します。
	 * @param str 文字列
	 * @param numberClass 数値クラス(プリミティブ型も可)
	 * @return 変換できない場合は null
	 */
	public static Number toNumber(String str, Class<?> numberClass) {
		BigDecimal value = parseBigDecimal(str);
		if (value == null) {
			return null;
		}
		return toNumber(value, numberClass);
	}

	/** BigDecimal を指定クラスの数値に変換します。対応外のクラスは BigDecimal のまま返します。 */
	private static Number toNumber(BigDecimal value, Class<?> numberClass) {
		try {
			if (numberClass == Integer.class || numberClass == int.class) {
				return value.intValueExact();
			} else if (numberClass == Long.class || numberClass == long.class) {
				return value.longValueExact();
			} else if (numberClass == Short.class || numberClass == short.class) {
				return value.shortValueExact();
			} else if (numberClass == Byte.class || numberClass == byte.class) {
				return value.byteValueExact();
			} else if (numberClass == Double.class || numberClass == double.class) {
				return value.doubleValue();
			} else if (numberClass == Float.class || numberClass == float.class) {
				return value.floatValue();
			} else if (numberClass == BigInteger.class) {
				return value.toBigIntegerExact();
			}
		} catch (ArithmeticException ex) {
			return null;
		}
		return value;
	}

	/** 数値を文字列に変換します。null は空文字。 */
	public static String toString(Number number) {
		if (number == null) {
			return "";
		}
		if (number instanceof BigDecimal) {
			return ((BigDecimal) number).toPlainString();
		}
		return number.toString();
	}

	/** 小数点以下 digits 桁(四捨五入)の文字列に変換します。 */
	public static String toString(double value, int digits) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.toString(value);
		}
		return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}

	/** 文字コードを4桁の16進文字列にします。 */
	public static String toHex(char aChar) {
		return String.format("%04X", (int) aChar);
	}

	/**
	 * 符号記号を返します。
	 * @param value 値
	 * @param omitPlus true ならば 0 以上の場合に空文字
	 * @return "-" または "+"(または空文字)
	 */
	public static String getSignSymbol(int value, boolean omitPlus) {
		if (value < 0) {
			return "-";
		}
		return omitPlus ? "" : "+";
	}

	/** 四捨五入(0から遠い方向)して int にします。 */
	public static int toIntRoundHalfUp(double value) {
		if (Double.isNaN(value)) {
			return 0;
		}
		if (Double.isInfinite(value)) {
			return value > 0 ? Integer.MAX_VALUE : Integer.MIN_VALUE;
		}
		return BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).intValue();
	}

	/** Integer コレクションを int 配列にします。null 要素は除きます。 */
	public static int[] toIntArray(Collection<Integer> collection) {
		if (collection == null) {
			return new int[0];
		}
		return collection.stream().filter(v -> v != null).mapToInt(Integer::intValue).toArray();
	}

	/** int 配列を List にします。 */
	public static List<Integer> toList(int[] array) {
		List<Integer> list = new ArrayList<Integer>();
		if (array != null) {
			for (int value : array) {
				list.add(value);
			}
		}
		return list;
	}

	/** 数値を Short にします。null は null。 */
	public static Short toShort(Number number) {
		if (number == null) {
			return null;
		}
		if (number instanceof Short) {
			return (Short) number;
		}
		return number.shortValue();
	}

	/** 配列が null または空か判定します。 */
	public static boolean isEmpty(short[] array) {
		return array == null || array.length == 0;
	}

	/** 整数型のクラス(Byte/Short/Integer/Long/BigInteger とプリミティブ)か判定します。 */
	public static boolean isIntegeraClass(Class<?> aClass) {
		return aClass == Integer.class || aClass == int.class
				|| aClass == Long.class || aClass == long.class
				|| aClass == Short.class || aClass == short.class
				|| aClass == Byte.class || aClass == byte.class
				|| aClass == BigInteger.class;
	}

	/** 浮動小数点型のクラス(Float/Double とプリミティブ)か判定します。 */
	public static boolean isFloatingaPointClass(Class<?> aClass) {
		return aClass == Double.class || aClass == double.class
				|| aClass == Float.class || aClass == float.class;
	}
}
