package ext.lib.html.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.base.util.BcHtmlConverter;
import ext.lib.css.common.CssBuiler;
import ext.lib.css.common.CssConstants.CssAlign;
import ext.lib.html.common.HtmlConstants.HtmlAlign;
import ext.lib.html.common.HtmlConstants.HtmlColor;
import ext.lib.html.util.HtmlToPlain;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.List;
import java.util.Map.Entry;

import org.junit.jupiter.api.Test;

/**
 * HtmlBuilder / CssBuiler による HTML・CSS の作成と, HtmlToPlain / BcHtmlConverter によるプレーンテキスト化
 */
class HtmlBuilderTest {

	/** IswgPrintConditionPanel の説明文と同じ組み立て */
	@Test
	void buildsTheLabelTextAndTurnsItIntoPlainText() throws Exception {
		HtmlBuilder htmlBuilder = new HtmlBuilder();
		String brief = new StringBuilder(htmlBuilder.html_start(true))
				.append(htmlBuilder.font_start(2))
				.append(htmlBuilder.font_start("2", "#000080", null))
				.append("<b>").append("予定番号").append("</b>")
				.append(htmlBuilder.font_end()).append("です。")
				.append("<br>")
				.append("既に登録された場合は&quot;再度&quot;登録してください。")
				.append(htmlBuilder.html_end()).toString();
		assertEquals("<html>\n<font size=\"2\"><font size=\"2\" color=\"#000080\"><b>予定番号</b></font>です。<br>"
				+ "既に登録された場合は&quot;再度&quot;登録してください。</html>\n", brief);

		BcHtmlConverter htmlConverter = new BcHtmlConverter();
		assertEquals("予定番号です。\n既に登録された場合は\"再度\"登録してください。", htmlConverter.toPlain(brief, true).toString());
		assertEquals("予定番号です。既に登録された場合は\"再度\"登録してください。", htmlConverter.toPlain(brief, false).toString());
		assertEquals(Arrays.asList("予定番号です。", "既に登録された場合は\"再度\"登録してください。"), htmlConverter.toPlainList(brief, true));
		assertEquals("予定番号です。\n既に登録された場合は\"再度\"登録してください。", new HtmlToPlain().toPlain(brief));
	}

	@Test
	void encodesValuesAndWritesAttributes() throws Exception {
		HtmlBuilder htmlBuilder = new HtmlBuilder();
		List<Entry<String, String>> optionList = Arrays.asList(new SimpleEntry<String, String>("a&b", "A<B>"),
				new SimpleEntry<String, String>("c", "C"));
		assertEquals("<select name=\"kind\"><option value=\"a&amp;b\">A&lt;B&gt;</option>\n"
				+ "<option value=\"c\" selected>C</option>\n</select>\n", htmlBuilder.select("kind", optionList, "c"));

		assertEquals("<div style=\"margin: 4px;\" align=\"center\">\n本文</div>\n",
				htmlBuilder.div("本文", HtmlAlign.center, 4).toString());

		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = "memo";
		HtmlDataAttribute dataAttribute = new HtmlDataAttribute();
		dataAttribute.name = "row";
		dataAttribute.value = 3;
		globalAttribute.dataAttributeCollection = Arrays.asList(dataAttribute);
		assertEquals("<textarea class=\"memo\" data-row=\"3\" disabled name=\"note\" cols=20 type=\"text\">x &lt; y</textarea>\n",
				htmlBuilder.textArea(globalAttribute, "note", "x < y", 20, 0, true, false, null));
	}

	@Test
	void cssBuilerJoinsPropertiesAndStartsAgainAfterBuild() throws Exception {
		CssBuiler cssBuiler = new CssBuiler();
		String css = cssBuiler.background_color(HtmlColor.darkblue).border("1px", "solid", "#888888")
				.text_align(CssAlign.center).font_size("12px").build();
		assertEquals("background-color:darkblue; border:1px solid #888888; text-align:center; font-size:12px;", css);
		assertEquals("color:red;", cssBuiler.color("red").build());
	}

	@Test
	void plainTextRules() {
		HtmlToPlain htmlToPlain = new HtmlToPlain();
		assertEquals("売上 金額\n合計 & 税\n行1\n行2", htmlToPlain.toPlain("<style>td{color:red}</style><script>alert(1)</script>"
				+ "<!-- メモ --><p>売上&nbsp;&nbsp; <b>金額</b></p>合計 &amp; 税<ul><li>行1</li><li>行2</li></ul>"));
		assertEquals("", htmlToPlain.toPlain(null));

		BcHtmlConverter htmlConverter = new BcHtmlConverter();
		// "<html>" で始まらない文字列はそのまま
		assertEquals("a<br>&amp;", htmlConverter.toPlain("a<br>&amp;", true));
		assertNull(htmlConverter.toPlain(null, false));
	}
}
