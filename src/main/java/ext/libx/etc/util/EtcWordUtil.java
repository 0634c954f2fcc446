package ext.libx.etc.util;

import ext.lib.datasource.util.DtsWordManager;
import ext.libx.etc.model.EtcWord;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 語句のユーティリティ
 */
public final class EtcWordUtil {

	/** 末尾の列挙要素 (例: "名前(2)" の "(2)") */
	private static final Pattern TAIL_ELEMENT = Pattern.compile("^(.*?)\\s*\\(\\d+\\)$", Pattern.DOTALL);

	private EtcWordUtil() {
	}

	/**
	 * 語句のリストを語句マネージャに登録する
	 */
	public static void setWordCollection(DtsWordManager wordManager, List<EtcWord> wordList) {
		if (wordList == null) {
			return;
		}
		for (EtcWord word : wordList) {
			wordManager.putWord(word.code, word.lang, word.value);
		}
	}

	/**
	 * 名前から末尾の番号の要素 (EtcEnumStrUtil.toElement(int) で付けたもの) を除いた名前<br>
	 * 例: "SQL-1(2)" → "SQL-1"、要素が無ければ名前そのもの (null は null)
	 */
	public static String getBaseName(String name) {
		if (name == null) {
			return null;
		}
		Matcher matcher = TAIL_ELEMENT.matcher(name);
		if (matcher.matches()) {
			return matcher.group(1);
		}
		return name;
	}
}
