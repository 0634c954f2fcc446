package ext.lib.doc.script;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dcf形式スクリプトのユーティリティ
 */
public final class DcfScriptUtil {

	private DcfScriptUtil() {
	}

	/**
	 * カンマ区切りのパラメータを解析します。
	 * <br>
	 * 「キー=値」は名前付きパラメータとして paramMap に、それ以外は位置パラメータとして paramList に順に格納します。
	 * 値は前後の空白を除きます。二重引用符で囲んだ値はカンマ・等号・空白をそのまま含み、
	 * \" \\ \n \t のエスケープが使えます。
	 * <pre>
	 * 10, 20, 100, 50, 0, 360, lw=0.5, v="A, B"
	 *   → paramList=[10, 20, 100, 50, 0, 360], paramMap={lw=0.5, v=A, B}
	 * </pre>
	 * @param text パラメータ文字列 (括弧の内側)
	 * @param paramList 位置パラメータの格納先
	 * @param paramMap 名前付きパラメータの格納先
	 */
	public static void parseParameter(String text, List<String> paramList, Map<String, String> paramMap) {
		if (text == null || text.trim().isEmpty()) {
			return;
		}
		for (String token : split(text, ',')) {
			int eq = indexOfUnquoted(token, '=');
			if (eq > 0 && isKey(token.substring(0, eq).trim())) {
				paramMap.put(token.substring(0, eq).trim(), unquote(token.substring(eq + 1)));
			} else {
				paramList.add(unquote(token));
			}
		}
	}

	/**
	 * 二重引用符の外側の区切り文字で分割します。(引用符・エスケープはそのまま残します)
	 */
	public static List<String> split(String text, char delimiter) {
		List<String> list = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted && c == '\\' && i + 1 < text.length()) {
				sb.append(c).append(text.charAt(++i));
				continue;
			}
			if (c == '"') {
				quoted = !quoted;
			} else if (c == delimiter && !quoted) {
				list.add(sb.toString());
				sb.setLength(0);
				continue;
			}
			sb.append(c);
		}
		list.add(sb.toString());
		return list;
	}

	/**
	 * 二重引用符の外側で最初に現れる文字の位置 (無ければ -1)
	 */
	public static int indexOfUnquoted(String text, char target) {
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted && c == '\\') {
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (c == target && !quoted) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 前後の空白を除き、二重引用符で囲まれていれば外してエスケープを戻します。
	 */
	public static String unquote(String text) {
		String s = text.trim();
		if (s.length() < 2 || s.charAt(0) != '"' || s.charAt(s.length() - 1) != '"') {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < s.length() - 1; i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length() - 1) {
				char n = s.charAt(++i);
				sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isKey(String key) {
		if (key.isEmpty()) {
			return false;
		}
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_') {
				return false;
			}
		}
		return true;
	}
}
