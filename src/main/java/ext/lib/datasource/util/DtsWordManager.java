package ext.lib.datasource.util;

/**
 * 語句（コードの対訳）のマネージャ。
 */
public interface DtsWordManager {
	/**
	 * 対訳を取得する。
	 * @param code 語句コード
	 * @param lang 言語コード（ISO 639）
	 * @return 対訳。存在しない場合は null
	 */
	String getWord(String code, String lang);

	/**
	 * 対訳を登録する。
	 * @param code 語句コード
	 * @param lang 言語コード（ISO 639）
	 * @param value 対訳
	 */
	void putWord(String code, String lang, String value);
}
