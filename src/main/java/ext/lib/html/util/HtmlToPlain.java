package ext.lib.html.util;

import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;

/**
 * HTML をプレーンテキストに変換する<br>
 * タグを除き、改行・段落などの区切りは改行にし、文字参照を文字に戻す。
 */
public class HtmlToPlain {

	private static final Pattern SCRIPT_STYLE = Pattern.compile("(?is)<(script|style)\\b.*?</\\1\\s*>");
	private static final Pattern COMMENT = Pattern.compile("(?s)<!--.*?-->");
	private static final Pattern LINE_BREAK = Pattern.compile("(?i)<br\\s*/?>|</?(p|div|ul|ol|li|tr|h[1-6]|dl|dt|dd|table)\\b[^>]*>");
	private static final Pattern TAG = Pattern.compile("<[^>]*>");
	private static final Pattern SPACES = Pattern.compile("[ \\t\\x0B\\f\\u00A0]+");
	private static final Pattern LINES = Pattern.compile("\\s*(\\r\\n|\\r|\\n)\\s*");

	/**
	 * プレーンテキストに変換する
	 *
	 * @param html HTML (タグを含まない文字列はそのまま)
	 * @return プレーンテキスト (null は空文字)
	 */
	public String toPlain(String html) {
		if (html == null) {
			return "";
		}
		String str = SCRIPT_STYLE.matcher(html).replaceAll("");
		str = COMMENT.matcher(str).replaceAll("");
		str = LINE_BREAK.matcher(str).replaceAll("\n");
		str = TAG.matcher(str).replaceAll("");
		str = StringEscapeUtils.unescapeHtml4(str);
		str = SPACES.matcher(str).replaceAll(" ");
		str = LINES.matcher(str).replaceAll("\n");
		return str.trim();
	}
}
