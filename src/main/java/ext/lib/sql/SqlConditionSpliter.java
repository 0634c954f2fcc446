package ext.lib.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 検索条件の文字列を要素に分割する。<br>
 * 区切りは空白（全角空白を含む）と「,」「、」「，」。ダブルクォートで囲んだ部分は区切らない（クォートは除く）。
 */
public class SqlConditionSpliter implements Serializable {
	private static final long serialVersionUID = -3108527496142705836L;

	private static final class SingletonHolder {
		private static final SqlConditionSpliter instance = new SqlConditionSpliter();
	}

	private SqlConditionSpliter() {
	}

	public static SqlConditionSpliter getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 条件文字列を分割する。
	 * @param condition 条件文字列
	 * @return 空でない要素のリスト（条件が null の場合は空のリスト）
	 */
	public List<String> split(String condition) {
		List<String> list = new ArrayList<>();
		if (condition == null) {
			return list;
		}
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < condition.length(); i++) {
			char c = condition.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && isSeparator(c)) {
				add(list, sb);
			} else {
				sb.append(c);
			}
		}
		add(list, sb);
		return list;
	}

	private static boolean isSeparator(char c) {
		return Character.isWhitespace(c) || Character.isSpaceChar(c) || c == ',' || c == '、' || c == '，';
	}

	private static void add(List<String> list, StringBuilder sb) {
		if (sb.length() > 0) {
			list.add(sb.toString());
			sb.setLength(0);
		}
	}
}
