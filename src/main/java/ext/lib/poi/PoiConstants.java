package ext.lib.poi;

/**
 * POI (CSV・Excel 出力) の定数
 */
public final class PoiConstants {

	private PoiConstants() {
	}

	/**
	 * 出力ファイルの拡張子
	 */
	public static enum Extention {
		csv, tsv
	}

	/**
	 * フィールド区切り文字
	 */
	public static enum FieldSeparator {
		/** カンマ */
		COMMA(",", "Comma (,)"),
		/** タブ */
		TAB("\t", "Tab"),
		/** セミコロン */
		SEMICOLON(";", "Semicolon (;)"),
		/** 空白 */
		SPACE(" ", "Space");

		/** 区切り文字 */
		public final String separator;
		/** ノート (表示名) */
		public final String note;

		private FieldSeparator(String separator, String note) {
			this.separator = separator;
			this.note = note;
		}

		/**
		 * 区切り文字よりノート取得 (該当無しは null)
		 */
		public static String getNoteBySeparator(String separator) {
			for (FieldSeparator fieldSeparator : values()) {
				if (fieldSeparator.separator.equals(separator)) {
					return fieldSeparator.note;
				}
			}
			return null;
		}

		/**
		 * ノートより区切り文字取得 (該当無しは null)
		 */
		public static String getSeparatorByNote(String note) {
			for (FieldSeparator fieldSeparator : values()) {
				if (fieldSeparator.note.equals(note)) {
					return fieldSeparator.separator;
				}
			}
			return null;
		}
	}

	/**
	 * 引用符(") で値を囲む方針
	 */
	public static enum QuotationMarkPolicy {
		/** 必要な場合のみ (区切り文字・引用符・改行を含む値) */
		necessary("Only when necessary"),
		/** 常に囲む */
		always("Always");

		/** ノート (表示名) */
		public final String note;

		private QuotationMarkPolicy(String note) {
			this.note = note;
		}
	}
}
