package ext.lib.sql;

import ext.base.log.BcLoggableObject;

import java.io.Reader;

/**
 * SQL スクリプトを読み、ステートメントとコメントを順に通知する。<br>
 * <ul>
 * <li>ステートメントは「;」で区切る。最後の「;」のない残りもステートメントとする。空のステートメントは通知しない。</li>
 * <li>コメントは「--」から行末まで、または「/*」から「*&#47;」まで。記号を除いた本文を通知し、ステートメントからは除く。</li>
 * <li>シングルクォートの文字列とダブルクォートの識別子の中の「;」や「--」は区切りにしない。</li>
 * </ul>
 */
public abstract class SqlStatementVisitor extends BcLoggableObject {

	/**
	 * スクリプトを解析する。
	 * @param reader SQL スクリプト
	 */
	public void parse(Reader reader) throws Exception {
		StringBuilder statement = new StringBuilder();
		int c = reader.read();
		while (c >= 0) {
			int next = reader.read();
			if (c == '\'' || c == '"') {
				// 文字列・識別子：同じクォートが現れるまで（'' は閉じたあと再び開くことになる）
				int quote = c;
				statement.append((char) c);
				while (next >= 0) {
					statement.append((char) next);
					int ch = next;
					next = reader.read();
					if (ch == quote) {
						break;
					}
				}
			} else if (c == '-' && next == '-') {
				// 行コメント
				StringBuilder comment = new StringBuilder();
				next = reader.read();
				while (next >= 0 && next != '\n' && next != '\r') {
					comment.append((char) next);
					next = reader.read();
				}
				statement.append(' ');
				visitComment(comment.toString().trim());
			} else if (c == '/' && next == '*') {
				// ブロックコメント
				StringBuilder comment = new StringBuilder();
				int prev = -1;
				next = reader.read();
				while (next >= 0 && !(prev == '*' && next == '/')) {
					comment.append((char) next);
					prev = next;
					next = reader.read();
				}
				if (next >= 0) {
					comment.setLength(comment.length() - 1);
					next = reader.read();
				}
				statement.append(' ');
				visitComment(comment.toString().trim());
			} else if (c == ';') {
				flush(statement);
			} else {
				statement.append((char) c);
			}
			c = next;
		}
		flush(statement);
	}

	private void flush(StringBuilder statement) throws Exception {
		String text = statement.toString().trim();
		statement.setLength(0);
		if (!text.isEmpty()) {
			visitStatement(text);
		}
	}

	/**
	 * ステートメントを受け取る。
	 * @param statement 前後の空白を除いたステートメント（「;」は含まない）
	 */
	protected abstract void visitStatement(String statement) throws Exception;

	/**
	 * コメントを受け取る。
	 * @param comment 「--」「/*」「*&#47;」と前後の空白を除いたコメント本文
	 */
	protected abstract void visitComment(String comment) throws Exception;
}
