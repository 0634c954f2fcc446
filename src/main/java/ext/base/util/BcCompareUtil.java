package ext.base.util;

import java.math.BigDecimal;

/**
 * 比較ユーティリティ
 */
public final class BcCompareUtil {

	/**
	 * 比較結果
	 */
	public enum Comparison {
		/** 小さい */
		lessThan(-1),
		/** 等しい */
		equals(0),
		/** 大きい */
		greaterThan(1);

		public final int value;

		Comparison(int value) {
			this.value = value;
		}
	}

	private BcCompareUtil() {
	}

	/**
	 * 任意の値を比較します。<br>
	 * null は null 以外より小さく、数値同士は数値として、同じクラスの Comparable は compareTo で、
	 * それ以外は文字列表現で比較します。
	 * @return -1, 0, 1
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static int compare(Object value1, Object value2) {
		if (value1 == value2) {
			return Comparison.equals.value;
		}
		if (value1 == null) {
			return Comparison.lessThan.value;
		}
		if (value2 == null) {
			return Comparison.greaterThan.value;
		}
		if (value1 instanceof Number && value2 instanceof Number) {
			BigDecimal dec1 = toBigDecimal((Number) value1);
			BigDecimal dec2 = toBigDecimal((Number) value2);
			if (dec1 != null && dec2 != null) {
				return Integer.signum(dec1.compareTo(dec2));
			}
			return Integer.signum(Double.compare(((Number) value1).doubleValue(), ((Number) value2).doubleValue()));
		}
		if (value1 instanceof Comparable && value1.getClass().isInstance(value2)) {
			return Integer.signum(((Comparable) value1).compareTo(value2));
		}
		if (value2 instanceof Comparable && value2.getClass().isInstance(value1)) {
			return -Integer.signum(((Comparable) value2).compareTo(value1));
		}
		return Integer.signum(value1.toString().compareTo(value2.toString()));
	}

	private static BigDecimal toBigDecimal(Number number) {
		if (number instanceof BigDecimal) {
			return (BigDecimal) number;
		}
		try {
			return new BigDecimal(number.toString());
		} catch (NumberFormatException ex) {
			// NaN, Infinity
			return null;
		}
	}

	/**
	 * 値が等しいか判定します。
	 * @param isStrict true ならば equals で判定、false ならば {@link #compare(Object, Object)} が0の場合も等しいとします
	 *                 (例 Integer 1 と Long 1、BigDecimal 1.0 と 1)
	 */
	public static boolean equals(Object value1, Object value2, boolean isStrict) {
		if (value1 == null || value2 == null) {
			return value1 == value2;
		}
		if (value1.equals(value2)) {
			return true;
		}
		return !isStrict && compare(value1, value2) == Comparison.equals.value;
	}
}
