package ext.lib.orm.common;

import java.util.Calendar;

/**
 * ORM の定数。
 */
public class OrmConstants {

	/**
	 * カラム名に使用できない名前（予約語など）。
	 * フィールド名から作成したカラム名がこれに該当する場合は末尾に "_" を付ける（例：note → note_）。
	 */
	public static final String[] RESERVE_COLUMN_NAMES = {
		"all", "and", "as", "asc", "between", "by", "case", "check", "constraint", "create",
		"default", "delete", "desc", "distinct", "drop", "else", "end", "exists", "from", "group",
		"having", "in", "index", "insert", "is", "join", "key", "like", "limit", "not",
		"note", "null", "number", "offset", "on", "or", "order", "parameters", "password", "primary",
		"select", "set", "table", "to", "union", "unique", "update", "url", "user", "value",
		"values", "when", "where",
	};

	/**
	 * カラム名に指定すると、そのカラム名を使用しない（プレフィックスのみとする）ことを表す。
	 */
	public static final String NULL = "<null>";

	/**
	 * 適用期間の終了日時の既定値（9999-12-31 00:00:00.000）。使用時は複製すること。
	 */
	public static final Calendar APPLY_TERMINATION_CALENDAR = createApplyTerminationCalendar();

	private OrmConstants() {
	}

	private static Calendar createApplyTerminationCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(9999, Calendar.DECEMBER, 31, 0, 0, 0);
		return calendar;
	}
}
