package ext.lib.html.ruby;

/**
 * HTML のルビ (&lt;ruby&gt;親文字&lt;rt&gt;ルビ&lt;/rt&gt;&lt;/ruby&gt;) の解析器<br>
 * 文字描画 (DcfTextRenderer) が保持する。
 */
public class HtmlRubyParser {

	public HtmlRubyParser() {
	}
}
