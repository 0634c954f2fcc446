package ext.lib.html.util;

import ext.base.core.BcStringUtil;

/**
 * HTML のユーティリティ
 */
public final class HtmlUtil {

	private HtmlUtil() {
	}

	/**
	 * HTML の特殊文字 (&amp; &lt; &gt; &quot; &#39;) を文字参照に置き換える
	 *
	 * @return 置き換えた文字列 (null は空文字)
	 */
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * 値が空でなければ、前置きと値を追加する<br>
	 * 前置きが "=" で終わる場合 (例: " rows=") は値を二重引用符で囲み、そうでなければ (例: スクリプト) そのまま追加する。
	 */
	public static void appendAddQua(StringBuilder sb, String prefix, String value) {
		if (BcStringUtil.isEmpty(value)) {
			return;
		}
		sb.append(prefix);
		if (prefix != null && prefix.endsWith("=")) {
			sb.append(BcStringUtil.doubleQuotation(encode(value)));
		} else {
			sb.append(value);
		}
	}
}
