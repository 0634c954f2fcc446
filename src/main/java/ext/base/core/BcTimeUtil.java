package ext.base.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日時ユーティリティ<br>
 * 変換できない値や null に対しては例外を投げず null を返します。
 */
public final class BcTimeUtil {

	/** 書式省略時の日時書式 */
	public static final String DEFAULT_PATTERN = "yyyy/MM/dd HH:mm:ss";

	/**
	 * 経過時間の構造(各フィールドは0以上、負の時間は isNegative)
	 */
	public static class TimeStructure {
		public boolean isNegative;
		public long day;
		public int hour;
		public int minute;
		public int second;
		public int milliSecond;
	}

	private BcTimeUtil() {
	}

	/** 現在日時のカレンダーを生成します。 */
	public static Calendar createCalendar() {
		return Calendar.getInstance();
	}

	/** 本日の yyyyMMdd を返します。 */
	public static int createYyyyMMdd() {
		return toYyyyMMdd(createCalendar());
	}

	/** カレンダーを yyyyMMdd の int にします。null は 0。 */
	public static int toYyyyMMdd(Calendar calendar) {
		if (calendar == null) {
			return 0;
		}
		return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DATE);
	}

	/** エポックミリ秒からカレンダーを生成します。 */
	public static Calendar toCalendar(long timeMillis) {
		Calendar calendar = createCalendar();
		calendar.setTimeInMillis(timeMillis);
		return calendar;
	}

	/**
	 * yyyyMMdd の int から 0時0分のカレンダーを生成します。
	 * @return 0以下は null
	 */
	public static Calendar toCalendar(int yyyyMMdd) {
		if (yyyyMMdd <= 0) {
			return null;
		}
		return toCalendarMonthId(yyyyMMdd / 10000, (yyyyMMdd / 100) % 100 - 1, yyyyMMdd % 100);
	}

	/**
	 * yyyyMMdd と HHmm からカレンダーを生成します。
	 * @return yyyyMMdd が0以下は null
	 */
	public static Calendar toCalendar(int yyyyMMdd, int HHmm) {
		Calendar calendar = toCalendar(yyyyMMdd);
		if (calendar != null) {
			setTimeField(calendar, HHmm);
		}
		return calendar;
	}

	/** Date からカレンダーを生成します。 */
	public static Calendar toCalendar(Date date) {
		if (date == null) {
			return null;
		}
		return toCalendar(date.getTime());
	}

	/**
	 * 文字列(例 "2020/01/02 03:04:05.678", "20200102", "令和2年1月2日", "2020-01-02T03:04:05")を解析します。
	 * 2桁年は現在から80年前～20年後の範囲とします。
	 * @return 解析できない場合は null
	 */
	public static Calendar toCalendar(String str) {
		if (str == null || str.trim().isEmpty()) {
			return null;
		}
		try {
			int y2Base = createCalendar().get(Calendar.YEAR) - 80;
			// ISO 8601 の日付と時刻の区切り "T" は空白とみなす
			String text = str.trim().replaceFirst("^(\\d{4}-\\d{1,2}-\\d{1,2})T", "$1 ");
			Calendar calendar = new BcTimeParser().parseToCalendar(text, false, false, y2Base);
			if (calendar != null) {
				calendar.setLenient(true);
			}
			return calendar;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 任意のオブジェクトをカレンダーにします。<br>
	 * Calendar(複製)、Date、Integer(yyyyMMdd)、その他の Number(エポックミリ秒)、文字列に対応します。
	 * @return 変換できない場合は null
	 */
	public static Calendar toCalendar(Object object) {
		if (object == null) {
			return null;
		} else if (object instanceof Calendar) {
			return (Calendar) ((Calendar) object).clone();
		} else if (object instanceof Date) {
			return toCalendar((Date) object);
		} else if (object instanceof Integer) {
			return toCalendar(((Integer) object).intValue());
		} else if (object instanceof Number) {
			return toCalendar(((Number) object).longValue());
		} else if (object instanceof CharSequence) {
			return toCalendar(object.toString());
		}
		return null;
	}

	/**
	 * 年、月ID(0～11)、日から 0時0分のカレンダーを生成します。
	 */
	public static Calendar toCalendarMonthId(int year, int monthId, int day) {
		Calendar calendar = createCalendar();
		calendar.clear();
		calendar.set(year, monthId, day, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** 秒の小数部を表す書式文字の並び */
	private static final Pattern FRACTION_PATTERN = Pattern.compile("f+");

	/** "yyyy/MM/dd HH:mm:ss" 形式の文字列にします。 */
	public static String toString(Calendar calendar) {
		return toString(calendar, DEFAULT_PATTERN);
	}

	/**
	 * 書式(SimpleDateFormat)で文字列にします。
	 * @param pattern 書式。null は "yyyy/MM/dd HH:mm:ss"
	 * @return calendar が null なら null
	 */
	public static String toString(Calendar calendar, String pattern) {
		if (calendar == null) {
			return null;
		}
		String patternWk = BcStringUtil.isEmpty(pattern) ? DEFAULT_PATTERN : pattern;
		// 'f' の並びは秒の小数部 (SqlContext の NANO 等): ミリ秒を桁数に合わせた文字列にする
		Matcher matcher = FRACTION_PATTERN.matcher(patternWk);
		if (matcher.find()) {
			String fraction = String.format("%03d", calendar.get(Calendar.MILLISECOND)) + "000000";
			int digits = matcher.group().length();
			patternWk = patternWk.substring(0, matcher.start()) + "'" + fraction.substring(0, Math.min(digits, 9))
					+ "'" + patternWk.substring(matcher.end());
		}
		SimpleDateFormat format = new SimpleDateFormat(patternWk);
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}

	/** エポックミリ秒を書式で文字列にします。 */
	public static String toString(long timeMillis, String pattern) {
		return toString(toCalendar(timeMillis), pattern);
	}

	/** ミリ秒を経過時間の構造にします。 */
	public static TimeStructure toTimeStructure(long millis) {
		TimeStructure ts = new TimeStructure();
		ts.isNegative = millis < 0;
		long abs = Math.abs(millis);
		ts.milliSecond = (int) (abs % 1000);
		abs /= 1000;
		ts.second = (int) (abs % 60);
		abs /= 60;
		ts.minute = (int) (abs % 60);
		abs /= 60;
		ts.hour = (int) (abs % 24);
		ts.day = abs / 24;
		return ts;
	}

	/** ミリ秒を "HH:mm:ss" の経過時間(時は日を含む通算)にします。 */
	public static String toDurationString(long millis) {
		return toDurationString(toTimeStructure(millis), false);
	}

	/**
	 * 経過時間を "HH:mm:ss" (時は日を含む通算)にします。
	 * @param withMilliSecond true ならば ".SSS" を付けます
	 */
	public static String toDurationString(TimeStructure ts, boolean withMilliSecond) {
		StringBuilder sb = new StringBuilder();
		if (ts.isNegative) {
			sb.append('-');
		}
		sb.append(String.format("%02d:%02d:%02d", ts.day * 24 + ts.hour, ts.minute, ts.second));
		if (withMilliSecond) {
			sb.append(String.format(".%03d", ts.milliSecond));
		}
		return sb.toString();
	}

	/** ミリ秒をログ向けに "1d 02:03:04.005" 形式(日は1日以上の場合のみ)にします。 */
	public static String toDurationString2(long millis) {
		TimeStructure ts = toTimeStructure(millis);
		StringBuilder sb = new StringBuilder();
		if (ts.isNegative) {
			sb.append('-');
		}
		if (ts.day > 0) {
			sb.append(ts.day).append("d ");
		}
		sb.append(String.format("%02d:%02d:%02d.%03d", ts.hour, ts.minute, ts.second, ts.milliSecond));
		return sb.toString();
	}

	/**
	 * 日時を比較します。null は null 以外より小さいとします。
	 * @return -1, 0, 1
	 */
	public static int compare(Calendar calendar1, Calendar calendar2) {
		if (calendar1 == null || calendar2 == null) {
			return calendar1 == calendar2 ? 0 : (calendar1 == null ? -1 : 1);
		}
		return Long.signum(calendar1.getTimeInMillis() - calendar2.getTimeInMillis());
	}

	/** calendar1 から calendar2 までのミリ秒を返します。 */
	public static long periodMilliSecounds(Calendar calendar1, Calendar calendar2) {
		return calendar2.getTimeInMillis() - calendar1.getTimeInMillis();
	}

	/** calendar1 の年月から calendar2 の年月までの月数を返します。 */
	public static int differenceMonth(Calendar calendar1, Calendar calendar2) {
		return (calendar2.get(Calendar.YEAR) * 12 + calendar2.get(Calendar.MONTH))
				- (calendar1.get(Calendar.YEAR) * 12 + calendar1.get(Calendar.MONTH));
	}

	/** 時分秒ミリ秒を0にします。 */
	public static void initTimeField(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/** src の時分秒ミリ秒を dst に複写します。 */
	public static void copyTimeField(Calendar src, Calendar dst) {
		dst.set(Calendar.HOUR_OF_DAY, src.get(Calendar.HOUR_OF_DAY));
		dst.set(Calendar.MINUTE, src.get(Calendar.MINUTE));
		dst.set(Calendar.SECOND, src.get(Calendar.SECOND));
		dst.set(Calendar.MILLISECOND, src.get(Calendar.MILLISECOND));
	}

	/** HHmm(例 1230)を時分に設定し、秒とミリ秒を0にします。 */
	public static void setTimeField(Calendar calendar, int HHmm) {
		initTimeField(calendar);
		calendar.set(Calendar.HOUR_OF_DAY, HHmm / 100);
		calendar.set(Calendar.MINUTE, HHmm % 100);
	}

	/** 月初日の0時0分0秒にします。 */
	public static void setMonthStart(Calendar calendar) {
		calendar.set(Calendar.DATE, 1);
		initTimeField(calendar);
	}

	/** 月末日の23時59分59.999秒にします。 */
	public static void setMonthEnd(Calendar calendar) {
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
	}

	/** 同じ月の月末日(時刻はそのまま)の新しいカレンダーを返します。 */
	public static Calendar toMonthEnd(Calendar calendar) {
		Calendar monthEnd = (Calendar) calendar.clone();
		monthEnd.set(Calendar.DATE, 1);
		monthEnd.set(Calendar.DATE, monthEnd.getActualMaximum(Calendar.DATE));
		return monthEnd;
	}

	/** 設定されたフィールドが暦として正しい(非寛容モードで計算できる)か判定します。 */
	public static boolean isStrict(Calendar calendar) {
		Calendar work = (Calendar) calendar.clone();
		work.setLenient(false);
		try {
			work.getTimeInMillis();
			return true;
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}

	/**
	 * 2桁年(0～99)を y2Base から始まる100年間に入れるために加える年数を返します。
	 * @param yyyy 年
	 * @param y2Base 100年間の開始年(例 1950 なら 50～99→19xx, 0～49→20xx)。0以下は補正なし
	 * @return 加算する年数(4桁年などの場合は0)
	 */
	public static int yyToYbase(int yyyy, int y2Base) {
		if (yyyy < 0 || yyyy >= 100 || y2Base <= 0) {
			return 0;
		}
		int year = (y2Base / 100) * 100 + yyyy;
		if (year < y2Base) {
			year += 100;
		}
		return year - yyyy;
	}

	/**
	 * 午前/午後表記付きの時を24時間制にします。
	 * @param HH 時
	 * @param ampm "午前"/"AM"/"A" または "午後"/"PM"/"P" (大小文字、ピリオド無視)。それ以外はそのまま
	 */
	public static int toHourOfDay(int HH, String ampm) {
		if (ampm == null) {
			return HH;
		}
		String s = ampm.replace(".", "").trim().toUpperCase();
		if (s.equals("午後") || s.equals("PM") || s.equals("P")) {
			return HH < 12 ? HH + 12 : HH;
		}
		if (s.equals("午前") || s.equals("AM") || s.equals("A")) {
			return HH == 12 ? 0 : HH;
		}
		return HH;
	}
}
