package ext.lib.sql;

/**
 * SQL のコメントから「名前=値」（または「名前:値」）を取り出す。<br>
 * 例：「-- $TABLE_NAME=foo」→ nameBuf「$TABLE_NAME」、valueBuf「foo」。<br>
 * 区切りがない場合はコメント全体が名前になり、値は空になる。
 */
public class SqlCommentParser {
	/** 名前 */
	public StringBuilder nameBuf = new StringBuilder();
	/** 値 */
	public StringBuilder valueBuf = new StringBuilder();

	/**
	 * コメントを解析して nameBuf と valueBuf に設定する。
	 * @param comment コメント（「--」「/*」「*&#47;」は付いていてもよい）
	 */
	public void parse(String comment) {
		nameBuf.setLength(0);
		valueBuf.setLength(0);
		if (comment == null) {
			return;
		}
		String text = comment.trim();
		if (text.startsWith("--")) {
			text = text.substring(2);
		} else if (text.startsWith("/*")) {
			text = text.substring(2);
			if (text.endsWith("*/")) {
				text = text.substring(0, text.length() - 2);
			}
		}
		text = text.trim();
		int idx = indexOfSeparator(text);
		if (idx < 0) {
			nameBuf.append(text);
		} else {
			nameBuf.append(text.substring(0, idx).trim());
			valueBuf.append(text.substring(idx + 1).trim());
		}
	}

	private static int indexOfSeparator(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '=' || c == ':') {
				return i;
			}
		}
		return -1;
	}
}
