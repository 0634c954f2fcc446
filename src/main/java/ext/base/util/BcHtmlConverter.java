package ext.base.util;

import org.apache.commons.text.StringEscapeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * HTML(Swing のラベル等で使う "&lt;html&gt;..." 形式)をプレーンテキストに変換します。
 */
public class BcHtmlConverter {

	private static final Pattern BR_TAG = Pattern.compile("(?i)<br\\s*/?>|</p\\s*>|</div\\s*>|</li\\s*>|</tr\\s*>");
	private static final Pattern TAG = Pattern.compile("<[^>]*>");

	public BcHtmlConverter() {
	}

	/**
	 * プレーンテキストに変換します。"&lt;html&gt;" で始まらない文字列はそのまま返します。
	 * @param text 対象
	 * @param isLineFeed true ならば &lt;br&gt; 等を改行に、false ならば除去します
	 * @return プレーンテキスト(null は null)
	 */
	public CharSequence toPlain(CharSequence text, boolean isLineFeed) {
		if (text == null || !isHtml(text)) {
			return text;
		}
		String str = BR_TAG.matcher(text).replaceAll(isLineFeed ? "\n" : "");
		str = TAG.matcher(str).replaceAll("");
		str = StringEscapeUtils.unescapeHtml4(str).replace('\u00A0', ' ');
		return isLineFeed ? str.strip() : str.trim();
	}

	/**
	 * プレーンテキストに変換し、行ごとのリストにします。
	 * @param isLineFeed true ならば &lt;br&gt; 等で行を分けます
	 */
	public List<String> toPlainList(CharSequence text, boolean isLineFeed) {
		List<String> list = new ArrayList<String>();
		CharSequence plain = toPlain(text, isLineFeed);
		if (plain != null) {
			for (String line : plain.toString().split("\r\n|\r|\n", -1)) {
				list.add(line);
			}
		}
		return list;
	}

	private boolean isHtml(CharSequence text) {
		String str = text.toString().trim();
		return str.regionMatches(true, 0, "<html", 0, 5);
	}
}
