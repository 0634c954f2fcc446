package ext.scf8.util;

import java.text.Normalizer;

/**
 * 検索キーワードのユーティリティ。
 */
public final class KscfKeywordUtil {

	private KscfKeywordUtil() {
	}

	/**
	 * 検索キーワードを LIKE 用に変換する。<br>
	 * 全角英数記号を半角にそろえ（NFKC）、前後の空白を除き、
	 * 語の間の空白（全角空白を含む）を % にする。
	 * @param keyword キーワード
	 * @return 変換したキーワード
	 */
	public static String conv(String keyword) {
		if (keyword == null) {
			return null;
		}
		String str = Normalizer.normalize(keyword, Normalizer.Form.NFKC).trim();
		return str.replaceAll("\\s+", "%");
	}
}
