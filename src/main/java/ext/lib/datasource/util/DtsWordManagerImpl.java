package ext.lib.datasource.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 語句マネージャの実装。コードは小文字にして保持する。
 */
public class DtsWordManagerImpl implements DtsWordManager, Serializable {
	private static final long serialVersionUID = -5027461553817964022L;

	/** 語句コード : (言語コード : 対訳) */
	public Map<String, Map<String, String>> wordMap = new HashMap<>();

	/** 登録された言語コードのリスト */
	public List<String> langCodeList = new ArrayList<>();

	@Override
	public synchronized String getWord(String code, String lang) {
		if (code == null || wordMap == null) {
			return null;
		}
		Map<String, String> langMap = wordMap.get(code.toLowerCase());
		if (langMap == null) {
			return null;
		}
		return langMap.get(lang);
	}

	@Override
	public synchronized void putWord(String code, String lang, String value) {
		if (code == null) {
			return;
		}
		wordMap.computeIfAbsent(code.toLowerCase(), key -> new HashMap<>()).put(lang, value);
		if (lang != null && !langCodeList.contains(lang)) {
			langCodeList.add(lang);
		}
	}
}
