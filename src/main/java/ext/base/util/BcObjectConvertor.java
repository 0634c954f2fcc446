package ext.base.util;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * オブジェクトの型変換
 */
public class BcObjectConvertor {

	private static final class SingletonHolder {
		private static final BcObjectConvertor instance = new BcObjectConvertor();
	}

	/** @return BcObjectConvertor(シングルトンインスタンス) */
	public static BcObjectConvertor getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 値を指定クラスに変換します。
	 * @see #convert(Object, Class, String, Locale)
	 */
	public Object convert(Object value, Class<?> dstClass) throws Exception {
		return convert(value, dstClass, null, null);
	}

	/**
	 * 値を指定クラスに変換します。<br>
	 * 対応: String、数値(ラッパー/プリミティブ、BigDecimal、BigInteger)、Boolean、Character、
	 * Calendar、Date(java.util / java.sql)、列挙型。null と空文字(文字列以外への変換時)は null。
	 * @param value 値
	 * @param dstClass 変換先クラス(プリミティブ型も可)
	 * @param pattern 日時は SimpleDateFormat、数値は DecimalFormat の書式(null 可)
	 * @param locale 書式のロケール(null は既定)
	 * @return 変換後の値
	 * @throws Exception 変換できない場合
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object convert(Object value, Class<?> dstClass, String pattern, Locale locale) throws Exception {
		if (value == null || dstClass == null) {
			return value;
		}
		Class<?> dst = toWrapperClass(dstClass);
		if (dst == String.class) {
			return toString(value, pattern, locale);
		}
		if (dst.isInstance(value) && !(value instanceof Calendar)) {
			return value;
		}
		if (value instanceof CharSequence && value.toString().trim().isEmpty()) {
			return null;
		}

		Object result = null;
		if (Number.class.isAssignableFrom(dst)) {
			if (value instanceof Number) {
				result = toNumber((Number) value, dst);
			} else if (value instanceof Boolean) {
				result = toNumber(((Boolean) value) ? 1 : 0, dst);
			} else if (value instanceof CharSequence) {
				String str = value.toString();
				if (pattern != null) {
					str = toDecimalFormat(pattern, locale).parse(str.trim()).toString();
				}
				result = BcNumberUtil.toNumber(str, dst);
			}
		} else if (dst == Boolean.class) {
			if (value instanceof Number) {
				result = ((Number) value).doubleValue() != 0d;
			} else if (value instanceof CharSequence) {
				String str = value.toString();
				boolean b = BcBooleanUtil.parseBoolean(str, false);
				if (b == BcBooleanUtil.parseBoolean(str, true)) {
					result = b;
				}
			}
		} else if (dst == Character.class) {
			if (value instanceof CharSequence) {
				result = ((CharSequence) value).charAt(0);
			}
		} else if (Calendar.class.isAssignableFrom(dst)) {
			result = toCalendar(value, pattern, locale);
		} else if (Date.class.isAssignableFrom(dst)) {
			Calendar calendar = toCalendar(value, pattern, locale);
			if (calendar != null) {
				long millis = calendar.getTimeInMillis();
				if (dst == java.sql.Timestamp.class) {
					result = new java.sql.Timestamp(millis);
				} else if (dst == java.sql.Date.class) {
					result = new java.sql.Date(millis);
				} else if (dst == java.sql.Time.class) {
					result = new java.sql.Time(millis);
				} else {
					result = new Date(millis);
				}
			}
		} else if (dst.isEnum()) {
			if (value instanceof Number) {
				Object[] constants = dst.getEnumConstants();
				int ordinal = ((Number) value).intValue();
				if (ordinal >= 0 && ordinal < constants.length) {
					result = constants[ordinal];
				}
			} else {
				result = Enum.valueOf((Class<? extends Enum>) dst, value.toString().trim());
			}
		}
		if (result == null || !dst.isInstance(result)) {
			throw new Exception("convert error: " + value.getClass().getName() + " '" + value + "' -> " + dstClass.getName());
		}
		return result;
	}

	/** 値を文字列にします。 */
	protected String toString(Object value, String pattern, Locale locale) {
		if (value instanceof Calendar) {
			Calendar calendar = (Calendar) value;
			SimpleDateFormat format = toDateFormat(pattern != null ? pattern : BcTimeUtil.DEFAULT_PATTERN, locale);
			format.setTimeZone(calendar.getTimeZone());
			return format.format(calendar.getTime());
		}
		if (value instanceof Date) {
			String defaultPattern = BcTimeUtil.DEFAULT_PATTERN;
			if (value instanceof java.sql.Date) {
				defaultPattern = "yyyy/MM/dd";
			} else if (value instanceof java.sql.Time) {
				defaultPattern = "HH:mm:ss";
			}
			return toDateFormat(pattern != null ? pattern : defaultPattern, locale).format((Date) value);
		}
		if (value instanceof Number) {
			if (pattern != null) {
				return toDecimalFormat(pattern, locale).format(value);
			}
			return BcNumberUtil.toString((Number) value);
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		return value.toString();
	}

	private Calendar toCalendar(Object value, String pattern, Locale locale) throws Exception {
		if (pattern != null && value instanceof CharSequence) {
			Calendar calendar = BcTimeUtil.createCalendar();
			calendar.setTime(toDateFormat(pattern, locale).parse(value.toString().trim()));
			return calendar;
		}
		return BcTimeUtil.toCalendar(value);
	}

	private SimpleDateFormat toDateFormat(String pattern, Locale locale) {
		return locale == null ? new SimpleDateFormat(pattern) : new SimpleDateFormat(pattern, locale);
	}

	private DecimalFormat toDecimalFormat(String pattern, Locale locale) {
		DecimalFormat format = locale == null ? new DecimalFormat(pattern)
				: new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
		format.setParseBigDecimal(true);
		return format;
	}

	/** 数値を指定の数値クラスにします(小数部は切り捨て)。 */
	private static Number toNumber(Number number, Class<?> dst) {
		if (dst == Integer.class) {
			return number.intValue();
		} else if (dst == Long.class) {
			return number.longValue();
		} else if (dst == Short.class) {
			return number.shortValue();
		} else if (dst == Byte.class) {
			return number.byteValue();
		} else if (dst == Double.class) {
			return number.doubleValue();
		} else if (dst == Float.class) {
			return number.floatValue();
		} else if (dst == BigInteger.class) {
			return toBigDecimal(number).toBigInteger();
		} else if (dst == BigDecimal.class || dst == Number.class) {
			return toBigDecimal(number);
		}
		return null;
	}

	private static BigDecimal toBigDecimal(Number number) {
		if (number instanceof BigDecimal) {
			return (BigDecimal) number;
		} else if (number instanceof BigInteger) {
			return new BigDecimal((BigInteger) number);
		}
		return new BigDecimal(number.toString());
	}

	private static Class<?> toWrapperClass(Class<?> aClass) {
		if (!aClass.isPrimitive()) {
			return aClass;
		} else if (aClass == int.class) {
			return Integer.class;
		} else if (aClass == long.class) {
			return Long.class;
		} else if (aClass == short.class) {
			return Short.class;
		} else if (aClass == byte.class) {
			return Byte.class;
		} else if (aClass == double.class) {
			return Double.class;
		} else if (aClass == float.class) {
			return Float.class;
		} else if (aClass == boolean.class) {
			return Boolean.class;
		} else if (aClass == char.class) {
			return Character.class;
		}
		return aClass;
	}
}
