package ext.lib.poi;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.chrono.JapaneseChronology;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * セルの書式のユーティリティ<br>
 * 日本語版 Excel の組み込み日付書式 (書式番号 27～36, 50～58) は POI が日付と判定しないので、ここで扱う。
 */
public final class PoiCellFormatUtil {

	/** 和暦 (元号の略号) 例: R6.4.1 */
	private static final String WAREKI_SHORT = "GGGGGy.M.d";
	/** 和暦 例: 令和6年4月1日 */
	private static final String WAREKI_LONG = "GGGGy年M月d日";

	/** 日本語版の組み込み日付書式 (書式番号 : DateTimeFormatter のパターン) */
	private static final Map<Short, String> japaneseDateFormatMap = new HashMap<Short, String>();
	static {
		put(WAREKI_SHORT, 27, 36, 50, 57);
		put(WAREKI_LONG, 28, 29, 51, 54, 58);
		put("M/d/yy", 30);
		put("yyyy年M月d日", 31);
		put("H時mm分", 32);
		put("H時mm分ss秒", 33);
		put("yyyy年M月", 34, 52, 55);
		put("M月d日", 35, 53, 56);
	}

	private PoiCellFormatUtil() {
	}

	private static void put(String pattern, int... formatIndexes) {
		for (int formatIndex : formatIndexes) {
			japaneseDateFormatMap.put((short) formatIndex, pattern);
		}
	}

	/**
	 * 日本語版 Excel の組み込み日付書式かどうか
	 */
	public static boolean contains(short dataFormat) {
		return japaneseDateFormatMap.containsKey(dataFormat);
	}

	/**
	 * 日付を書式番号の書式で文字列にする<br>
	 * 日本語版の日付書式、POI の組み込み書式の順に使い、どちらでもなければ yyyy/MM/dd (時刻があれば HH:mm:ss を付ける)。
	 */
	public static String formt(Date date, short dataFormat) {
		if (date == null) {
			return null;
		}
		LocalDateTime dateTime = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
		String pattern = japaneseDateFormatMap.get(dataFormat);
		if (pattern != null) {
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern, Locale.JAPAN);
			if (pattern.startsWith("G")) {
				formatter = formatter.withChronology(JapaneseChronology.INSTANCE);
			}
			return formatter.format(dateTime);
		}
		String builtinFormat = BuiltinFormats.getBuiltinFormat(dataFormat);
		if (builtinFormat != null && !builtinFormat.startsWith("reserved")) {
			return new DataFormatter().formatRawCellContents(DateUtil.getExcelDate(date), dataFormat, builtinFormat);
		}
		String defaultPattern = dateTime.toLocalTime().equals(LocalTime.MIDNIGHT) ? "yyyy/MM/dd" : "yyyy/MM/dd HH:mm:ss";
		return DateTimeFormatter.ofPattern(defaultPattern).format(dateTime);
	}
}
