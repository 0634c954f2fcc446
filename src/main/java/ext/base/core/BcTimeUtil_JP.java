package ext.base.core;

/**
 * 和暦ユーティリティ
 */
public final class BcTimeUtil_JP {

	/** 元号(正式名、略称、頭文字、合字)と開始日(yyyyMMdd) */
	private static final Object[][] ERAS = {
		{20190501, "令和", "令", "R", "\u32FF"},
		{19890108, "平成", "平", "H", "\u337B"},
		{19261225, "昭和", "昭", "S", "\u337C"},
		{19120730, "大正", "大", "T", "\u337D"},
		{18680125, "明治", "明", "M", "\u337E"},
	};

	private BcTimeUtil_JP() {
	}

	/**
	 * 元号の開始日を返します。
	 * @param era 元号の表記(例 "令和", "R", "r.", "H", "㍻")。前後の空白とピリオドは無視します
	 * @return 開始日の yyyyMMdd。不明な場合は -1
	 */
	public static int getEraStartDateByAny(String era) {
		if (era == null) {
			return -1;
		}
		String key = era.replace(".", "").replace("\u3000", "").trim().toUpperCase();
		for (Object[] row : ERAS) {
			for (int i = 1; i < row.length; i++) {
				if (row[i].equals(key)) {
					return (Integer) row[0];
				}
			}
		}
		return -1;
	}
}
