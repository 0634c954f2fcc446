/*
 * Holds fixed lookup tables as enums: countries with their ISO 3166-1 codes, Japanese prefectures
 * with ISO 3166-2 subdivision codes, and languages with ISO 639 codes and a matching Locale.
 * Callers read the public final fields of the constants directly. The prefecture table builds each
 * code from the Japan country constant, so the country enum is initialised before it. Only the
 * language enum has a lookup method, which searches by two-letter code.
 */
package ext.base.util;

import java.util.Locale;

public final class BcISO {
	/**
	 * The private constructor stops instantiation, since the class only groups the nested enums.
	 */
	private BcISO() {
	};

	/** ISO 3166-1 エリアコード */
	public enum ISO_3166_1 {
		/**
		 * Each constant passes, in constructor order, the English name, alpha-2 code, alpha-3
		 * code, numeric code, Japanese name and a Japanese region name. For example, Japan is
		 * "JP", "JPN" and 392.
		 */
		UnitedKingdom("United Kingdom", "GB", "GBR", 826, "イギリス", "西ヨーロッパ"), UnitedStates("United States", "US", "USA", 840, "アメリカ合衆国", "北アメリカ"), Japan(
				"Japan", "JP", "JPN", 392, "日本", "東アジア"), China("China", "CN", "CHN", 156, " 中華人民共和国", "東アジア"), Korea(
				"Korea, Republic of", "KR", "KOR", 410, "大韓民国", "東アジア");
		public final String name;
		public final String alpha2;
		public final String alpha3;
		/**
		 * The numeric code is kept as an int, so it carries no leading zeros.
		 */
		public final int numeric;
		public final String nameJp;
		public final String areaName;

		private ISO_3166_1(String name, String alpha2, String alpha3,
				int numeric, String nameJp, String areaName) {
			this.name = name;
			this.alpha2 = alpha2;
			this.alpha3 = alpha3;
			this.numeric = numeric;
			this.nameJp = nameJp;
			this.areaName = areaName;
		}
	}

	/** ISO 3166-2 都道府県コード */
	public enum ISO_3166_2_jp {
		/**
		 * Each code is assembled when the class is initialised from Japan's alpha-2 code, a hyphen
		 * and a two-digit number. For example, 東京 becomes "JP" + "-" + "13" = "JP-13". The numbers
		 * run 01 to 47 in declaration order.
		 */
		北海("道", ISO_3166_1.Japan.alpha2 + "-" + "01", "ホッカイドウ",
				"hokkaido"), 青森("県", ISO_3166_1.Japan.alpha2 + "-" + "02",
				"アオモリ", "aomori"), 岩手("県", ISO_3166_1.Japan.alpha2 + "-"
				+ "03", "イワテ", "iwate"), 宮城("県",
				ISO_3166_1.Japan.alpha2 + "-" + "04", "ミヤギ", "miyagi"), 秋田(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "05", "アキタ", "akita"), 山形(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "06", "ヤマガタ",
				"yamagata"), 福島("県", ISO_3166_1.Japan.alpha2 + "-" + "07",
				"フクシマ", "fukushima"), 茨城("県",
				ISO_3166_1.Japan.alpha2 + "-" + "08", "イバラキ", "ibaraki"), 栃木(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "09", "トチギ", "tochigi"), 群馬(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "10", "グンマ", "gunma"), 埼玉(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "11", "サイタマ",
				"saitama"), 千葉("県", ISO_3166_1.Japan.alpha2 + "-" + "12",
				"チバ", "chiba"), 東京("都", ISO_3166_1.Japan.alpha2 + "-" + "13",
				"トウキョウト", "tokyo"), 神奈川("県",
				ISO_3166_1.Japan.alpha2 + "-" + "14", "カナガワ", "kanagawa"), 新潟(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "15", "ニイガタ", "niigata"), 富山(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "16", "トヤマ", "toyama"), 石川(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "17", "イシカワ",
				"ishikawa"), 福井("県", ISO_3166_1.Japan.alpha2 + "-" + "18",
				"フクイ", "fukui"), 山梨("県", ISO_3166_1.Japan.alpha2 + "-" + "19",
				"ヤマナシ", "yamanashi"), 長野("県",
				ISO_3166_1.Japan.alpha2 + "-" + "20", "ナガノ", "nagano"), 岐阜(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "21", "ギフ", "gifu"), 静岡(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "22", "シズオカ",
				"shizuoka"), 愛知("県", ISO_3166_1.Japan.alpha2 + "-" + "23",
				"アイチ", "aichi"), 三重("県", ISO_3166_1.Japan.alpha2 + "-" + "24",
				"ミエ", "mie"), 滋賀("県", ISO_3166_1.Japan.alpha2 + "-" + "25",
				"シガ", "shiga"), 京都("府",
				ISO_3166_1.Japan.alpha2 + "-" + "26", "キョウト", "kyoto"), 大阪(
				"府", ISO_3166_1.Japan.alpha2 + "-" + "27", "オオサカ", "osaka"), 兵庫(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "28", "ヒョウゴ", "hyogo"), 奈良(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "29", "ナラ", "nara"), 和歌山(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "30", "ワカヤマ",
				"wakayama"), 鳥取("県", ISO_3166_1.Japan.alpha2 + "-" + "31",
				"トットリ", "tottori"), 島根("県", ISO_3166_1.Japan.alpha2 + "-" + "32",
				"シマネ", "shimane"), 岡山("県", ISO_3166_1.Japan.alpha2 + "-"
				+ "33", "オカヤマ", "okayama"), 広島("県",
				ISO_3166_1.Japan.alpha2 + "-" + "34", "ヒロシマ", "hiroshima"), 山口(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "35", "ヤマグチ",
				"yamaguchi"), 徳島("県", ISO_3166_1.Japan.alpha2 + "-" + "36",
				"トクシマ", "tokushima"), 香川("県",
				ISO_3166_1.Japan.alpha2 + "-" + "37", "カガワ", "kagawa"), 愛媛(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "38", "エヒメ", "ehime"), 高知(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "39", "コウチ", "kochi"), 福岡(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "40", "フクオカ",
				"fukuoka"), 佐賀("県", ISO_3166_1.Japan.alpha2 + "-" + "41",
				"サガ", "saga"), 長崎("県", ISO_3166_1.Japan.alpha2 + "-" + "42",
				"ナガサキ", "nagasaki"), 熊本("県", ISO_3166_1.Japan.alpha2 + "-"
				+ "43", "クマモト", "kumamoto"), 大分("県",
				ISO_3166_1.Japan.alpha2 + "-" + "44", "オオイタ", "oita"), 宮崎(
				"県", ISO_3166_1.Japan.alpha2 + "-" + "45", "ミヤザキ",
				"miyazaki"), 鹿児島("県", ISO_3166_1.Japan.alpha2 + "-" + "46",
				"カゴシマ", "kagoshima"), 沖縄("県", ISO_3166_1.Japan.alpha2 + "-"
				+ "47", "オキナワ", "okinawa");
		/**
		 * This holds the single character given with each constant: 道, 都, 府 or 県. For example, 東京
		 * carries "都" and 大阪 carries "府".
		 */
		public final String suffix;
		public final String code;
		/**
		 * The katakana reading and the lowercase romanised name are stored as given per constant.
		 * For example, 北海 has "ホッカイドウ" and "hokkaido".
		 */
		public final String kana;
		public final String roman;

		private ISO_3166_2_jp(String suffix, String code, String kana,
				String roman) {
			this.suffix = suffix;
			this.code = code;
			this.kana = kana;
			this.roman = roman;
		}
	}

	/** ISO 639-1言語コード */
	public enum ISO_639 {
		/**
		 * Each language pairs its two-letter code, its three-letter code, its Japanese name and
		 * the matching constant from java.util.Locale.
		 */
		English("en", "eng", "英語", Locale.ENGLISH), Japanese("ja", "jpn", "日本語",
				Locale.JAPANESE), Chinese("zh", "zho", "中国語", Locale.CHINESE), Korean(
				"ko", "kor", "朝鮮語", Locale.KOREAN);
		public final String code;
		public final String iso639_2;
		public final String nameJp;
		public final Locale locale;

		private ISO_639(String code, String iso639_2, String nameJp,
				Locale locale) {
			this.code = code;
			this.iso639_2 = iso639_2;
			this.nameJp = nameJp;
			this.locale = locale;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose two-letter code
		 * matches, ignoring case. For example, "JA" or "ja" both return Japanese.
		 */
		public static ISO_639 getByCode(String code) {
			for (ISO_639 lang : ISO_639.values()) {
				if (lang.code.equalsIgnoreCase(code)) {
					return lang;
				}
			}
			// A code that matches no constant, including a null argument, ends the loop without a
			// match. The caller then gets null rather than an exception.
			return null;
		}
	}
}
