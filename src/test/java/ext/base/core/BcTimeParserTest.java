package ext.base.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * BcTimeParser と BcTimeUtil の文字列 ⇔ Calendar 変換
 */
class BcTimeParserTest {

	static String parse(String src, boolean isLenient) throws Exception {
		Calendar calendar = new BcTimeParser().parseToCalendar(src, isLenient, false, 2000);
		return calendar == null ? null : BcTimeUtil.toString(calendar, "yyyy/MM/dd HH:mm:ss");
	}

	@Test
	void roundTrips() throws Exception {
		assertEquals("2024/02/29 13:05:09", parse("2024/02/29 13:05:09", false));
		assertEquals("2024/03/01 00:00:00", parse("2024-3-1", false));
		assertEquals("2024/03/01 00:00:00", parse("24.03.01", false));
		Calendar calendar = BcTimeUtil.toCalendar(20240301);
		assertEquals(20240301, BcTimeUtil.toYyyyMMdd(calendar));
		assertEquals("2024/03/01 00:00:00", parse(BcTimeUtil.toString(calendar, "yyyy/MM/dd"), false));
		// SqlContext の時刻条件の書式: 'f' の並びは秒の小数部
		calendar.set(Calendar.MILLISECOND, 45);
		assertEquals("2024-03-01 00:00:00.045000000", BcTimeUtil.toString(calendar, "yyyy-MM-dd HH:mm:ss.fffffffff"));
	}

	@Test
	void japaneseEraAndStrictness() throws Exception {
		assertEquals("2019/04/30 00:00:00", parse("平成31年4月30日", false));
		assertEquals("2019/05/01 00:00:00", parse("令和1年5月1日", false));
		assertNull(parse("未知1年5月1日", false));
		// 存在しない日付: 厳密なら null, 寛容なら繰り越す
		assertNull(parse("2023/02/29", false));
		assertEquals("2023/03/01 00:00:00", parse("2023/02/29", true));
	}
}
