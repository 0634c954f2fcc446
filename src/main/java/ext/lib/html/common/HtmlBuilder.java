/*
 * Produces HTML markup as plain strings. Each public method returns a String or StringBuilder
 * fragment that the caller joins together, and the builder keeps no record of which tags are open,
 * so callers must pair start and end methods in the right order themselves. Most methods first
 * collect class, style, id, title, lang, dir and data- entries from an HtmlGlobalAttribute through
 * toAttributeList. They then add their own element attributes and pass the list to
 * toAttributeText, which escapes and quotes each value before tagStart or createTag wraps it in
 * angle brackets. Table, image, font, frame and several other methods concatenate attributes by
 * hand instead. Line breaks come only from appLineSep, so the lineSep and lineSepEnabled fields of
 * the instance returned by getInstance decide whether every caller of that instance gets
 * single-line or multi-line output.
 */
package ext.lib.html.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcPair;
import ext.lib.activation.BcMimeUtil;
import ext.lib.css.common.CssUtil;
import ext.lib.html.common.HtmlConstants.DivAttribute;
import ext.lib.html.common.HtmlConstants.FrameTarget;
import ext.lib.html.common.HtmlConstants.HtmlAlign;
import ext.lib.html.common.HtmlConstants.HtmlButtonType;
import ext.lib.html.common.HtmlConstants.HtmlInputType;
import ext.lib.html.common.HtmlConstants.HtmlTag;
import ext.lib.html.util.HtmlUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * The only instance state is the line separator text and the flag that switches it on or off;
 * every other method builds its result from its arguments alone. Changing either field on the
 * shared instance therefore changes the output of every later call made through it.
 */
public class HtmlBuilder extends BcLoggableObject {

	/**
	 * Returns the same object on every call. Any change made through setLineSepEnabled or to
	 * lineSep is therefore seen by all code that obtains the builder this way.
	 */
	public static HtmlBuilder getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Holder-class idiom: the nested class is initialised by the JVM only when getInstance first
	 * reads it, so the instance is created lazily and exactly once, without explicit
	 * synchronisation.
	 */
	static private final class SingletonHolder {
		static private final HtmlBuilder instance = new HtmlBuilder();
	}

	// 改行コード
	public String lineSep = "\n";

	// 改行コードを出力するかどうか true:改行コードを付与する(default)
	protected boolean lineSepEnabled = true;

	// docType の種類
	public static final int HTML32 = 1;
	/**
	 * Selector values for docType. Only HTML40_FRAMESET chooses the frameset declaration; HTML32
	 * and any other number both fall through to the HTML 3.2 declaration.
	 */
	public static final int HTML40_FRAMESET = 2;

	/**
	 * Literal values for the autocomplete attribute; the on/off helper near the end of the class
	 * returns these same two strings.
	 */
	public static final String on = "on";
	public static final String off = "off";

	/**
	 * Reports whether appLineSep currently yields the separator or an empty string.
	 */
	public boolean isLineSepEnabled() {
		return lineSepEnabled;
	}

	/**
	 * Takes effect for every later call on this object, including calls made by other code that
	 * holds the same instance.
	 */
	public void setLineSepEnabled(boolean lineSepEnabled) {
		this.lineSepEnabled = lineSepEnabled;
	}

	/**
	 * Central switch for line breaks: every tag method that ends a line appends this result. With
	 * the flag off, a call such as tagEnd("div", true) yields "</div>" with no trailing newline.
	 */
	public String appLineSep() {
		if (lineSepEnabled) {
			return lineSep;
		} else {
			return "";
		}
	}

	// --- 大まかなHTML作成サポート -------------------------------------start

	/**
	 * 属性のテキストを取得する <br>
	 * 例：class="aaa"
	 */
	public StringBuilder toAttributeText(String name, Object value) {
		// The name is written as given, without escaping; only the value is escaped.
		StringBuilder sb = new StringBuilder();
		sb.append(name);

		// An empty value leaves the bare name, which is how boolean attributes are produced: a
		// name of "disabled" with a null value gives just "disabled".
		if (!BcStringUtil.isEmpty(value)) {
			sb.append("=");
			String valueString = BcStringUtil.toString(value);
			// The value is escaped before it is quoted, so a value of Tom & "Jerry" becomes Tom
			// &amp; &quot;Jerry&quot; inside the double quotes, and the quotes cannot be closed
			// early by the data.
			sb.append(BcStringUtil.doubleQuotation(escapeAttribute(valueString)));
		}
		return sb;
	}

	/**
	 * 属性値として出力する文字列の特殊文字を文字参照に置き換える
	 */
	private static String escapeAttribute(String value) {
		// Null passes through unchanged. The hand-built tags pass this result straight to
		// doubleQuotation, so a null name or method reaches that helper as null.
		if (value == null) {
			return null;
		}
		// The initial capacity equals the input length; the builder grows as needed when a
		// character expands into an entity of up to six characters.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Covers the five characters that can end a quoted attribute or start markup. For
			// example, a<b'c becomes a&lt;b&#39;c, and every other character is copied unchanged.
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
	 * HtmlTagAttribute の属性のテキストを取得する
	 */
	public StringBuilder toAttributeText(HtmlTagAttribute tagAttribute) {
		// The value is turned into a String here, so the Object overload sees a String and applies
		// the same empty-value rule to it.
		String strValue = BcStringUtil.toString(tagAttribute.getValue());
		return toAttributeText(tagAttribute.getKey(), strValue);
	}

	/**
	 * HtmlTagAttribute の属性の配列のテキストを取得する
	 */
	public String toAttributeText(HtmlTagAttribute... tagAttributes) {
		// Joins each attribute's text in array order. Output order therefore follows insertion
		// order in the lists built by toAttributeList and the element-specific helpers.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tagAttributes.length; i++) {
			HtmlTagAttribute tagAttribute = tagAttributes[i];
			// Each entry passes through the single-attribute overload, so every value is escaped
			// and quoted the same way.
			StringBuilder atribSb = toAttributeText(tagAttribute);

			// An attribute that renders as empty text is skipped entirely, so it adds no extra
			// separator.
			if (!BcStringUtil.isEmpty(atribSb)) {
				// The builder itself is given as the value to test, with a space as the text to
				// add, so whether a separator is written depends on whether earlier attributes
				// already wrote something.
				BcStringUtil.appendCaseOfTestDataNotEmpty(sb, sb, ' ');
				sb.append(atribSb);
			}
		}
		return sb.toString();
	}

	/**
	 * HtmlTagAttribute の属性のコレクションのテキストを取得する
	 */
	public String toAttributeText(Collection<? extends HtmlTagAttribute> tagAttributeCollection) {
		// Copies the collection into an array sized to match and reuses the varargs overload, so
		// iteration order of the collection becomes attribute order.
		HtmlTagAttribute[] tagAttributes = tagAttributeCollection.toArray(new HtmlTagAttribute[tagAttributeCollection.size()]);
		return toAttributeText(tagAttributes);
	}

	/**
	 * HTMLのタグを作成する
	 */
	public String createTag(String tagName, String... tagAttributes) throws Exception {
		// The attribute strings are inserted as they are, without escaping, so callers must pass
		// text that is already escaped, such as output from toAttributeText, or raw script.
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append(tagName);

		for (int i = 0; i < tagAttributes.length; i++) {
			// Null or empty entries are skipped, so optional arguments such as a missing script
			// add no stray space.
			if (!BcStringUtil.isEmpty(tagAttributes[i])) {
				sb.append(' ');
				sb.append(tagAttributes[i]);
			}
		}
		sb.append(">");
		return sb.toString();
	}

	/**
	 * HTMLのタグを作成する
	 */
	public String createTag(String tagName, HtmlTagAttribute... tagAttributes) throws Exception {
		// All attributes collapse into one pre-escaped string, which becomes the single entry for
		// the String-varargs overload.
		String tagAttributesText = toAttributeText(tagAttributes);
		return createTag(tagName, tagAttributesText);
	}

	/**
	 * HTMLのタグを作成する
	 */
	public String createTag(String tagName, Collection<? extends HtmlTagAttribute> tagAttributeCollection) throws Exception {
		// Converts to an array so the HtmlTagAttribute-varargs overload handles the escaping.
		HtmlTagAttribute[] tagAttributes = tagAttributeCollection.toArray(new HtmlTagAttribute[tagAttributeCollection.size()]);
		return createTag(tagName, tagAttributes);
	}

	/**
	 * グローバル属性からタグ属性のリストを作成する
	 */
	public List<HtmlTagAttribute> toAttributeList(HtmlGlobalAttribute globalAttribute) {

		// A new mutable list is returned on every call, including the null case, so callers may
		// add element-specific attributes to it directly.
		List<HtmlTagAttribute> tagAttributeList = new ArrayList<HtmlTagAttribute>();

		// A null global attribute is allowed and simply yields an empty list, which is why many
		// callers pass null for "no attributes".
		if (globalAttribute == null) {
			return tagAttributeList;
		}

		// Fixed output order: class, style, id, title, lang, dir, then data- entries. Empty fields
		// are omitted rather than written with empty values.
		if (!BcStringUtil.isEmpty(globalAttribute.clazz)) {
			tagAttributeList.add(new HtmlTagAttribute("class", globalAttribute.clazz));
		}
		if (!BcStringUtil.isEmpty(globalAttribute.style)) {
			tagAttributeList.add(new HtmlTagAttribute("style", globalAttribute.style));
		}
		if (!BcStringUtil.isEmpty(globalAttribute.id)) {
			tagAttributeList.add(new HtmlTagAttribute("id", globalAttribute.id));
		}
		if (!BcStringUtil.isEmpty(globalAttribute.title)) {
			tagAttributeList.add(new HtmlTagAttribute("title", globalAttribute.title));
		}
		if (!BcStringUtil.isEmpty(globalAttribute.lang)) {
			tagAttributeList.add(new HtmlTagAttribute("lang", globalAttribute.lang));
		}
		if (!BcStringUtil.isEmpty(globalAttribute.dir)) {
			tagAttributeList.add(new HtmlTagAttribute("dir", globalAttribute.dir));
		}
		// Data attributes are added in the collection's iteration order, after the standard
		// fields.
		if (!BcCollectionUtil.isEmpty(globalAttribute.dataAttributeCollection)) {
			for (HtmlDataAttribute dataAttribute : globalAttribute.dataAttributeCollection) {
				// The key is prefixed with "data-": a data attribute named user with value 42
				// becomes data-user followed by the quoted value from toValueString.
				tagAttributeList.add(new HtmlTagAttribute("data-" + dataAttribute.name, dataAttribute.toValueString()));
			}
		}
		return tagAttributeList;
	}

	/**
	 * グローバル属性の文字列を作成する
	 */
	public String toGlobalAttributes(HtmlGlobalAttribute globalAttribute) throws Exception {
		// Null input yields an empty list and therefore an empty string, so callers can test the
		// result for emptiness before adding a space.
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		return toAttributeText(tagAttributeList);
	}

	/**
	 * グローバル属性のリストを作る(クラス・スタイル・ID・タイトル・言語・文字表記の方向を設定する)
	 */
	public List<HtmlTagAttribute> toAttributeList(String id, String clazz, String style, String title, String lang, String dir) {
		// Builds a temporary HtmlGlobalAttribute only to reuse the shared ordering and empty-field
		// rules; passing null for a field drops that attribute.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.id = id;
		globalAttribute.clazz = clazz;
		globalAttribute.style = style;
		globalAttribute.title = title;
		globalAttribute.lang = lang;
		globalAttribute.dir = dir;
		return toAttributeList(globalAttribute);
	}

	/**
	 * グローバル属性を作る(クラス・スタイル・ID・タイトル・言語・文字表記の方向を設定する)
	 */
	public HtmlGlobalAttribute toGlobalAttribute(String id, String clazz, String style, String title, String lang,
			String dir) throws Exception {
		// Returns the populated object without rendering it, so callers can add data attributes or
		// other fields before converting it.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.id = id;
		globalAttribute.clazz = clazz;
		globalAttribute.style = style;
		globalAttribute.title = title;
		globalAttribute.lang = lang;
		globalAttribute.dir = dir;
		return globalAttribute;
	}

	/**
	 * グローバル属性の文字列を作る(クラス・スタイル・ID・タイトル・言語・文字表記の方向を設定する)
	 */
	public String globalAttributes(String id, String clazz, String style, String title, String lang, String dir) throws Exception {
		// Two steps: the fields are packed into an HtmlGlobalAttribute, then rendered to escaped
		// attribute text.
		HtmlGlobalAttribute globalAttribute = toGlobalAttribute(id, clazz, style, title, lang, dir);
		return toGlobalAttributes(globalAttribute);
	}

	// dir を指定しない場合はこっち
	public String globalAttributes(String id, String clazz, String style, String title, String lang) throws Exception {
		// The shorter overloads below fill the trailing parameters with null, which drops those
		// attributes from the output.
		return globalAttributes(id, clazz, style, title, lang, null);
	}

	/**
	 * Leaves title, lang and dir unset.
	 */
	public String globalAttributes(String id, String clazz, String style) throws Exception {
		return globalAttributes(id, clazz, style, null, null);
	}

	/**
	 * Only id and class can appear; style is passed as null.
	 */
	public String globalAttributes(String id, String clazz) throws Exception {
		return globalAttributes(id, clazz, null);
	}

	/**
	 * HTML文のタグの開始を作成する
	 *
	 * @param lineFeed
	 *            trueが改行有り falseが改行無し
	 */
	public String tagStart(String tagName, String attribute, boolean lineFeed) {
		// The attribute string goes in verbatim after a single space, so it must already be
		// escaped.
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append(tagName);
		// With no attribute text the result is just the bare tag, for example "<p>".
		if (!BcStringUtil.isEmpty(attribute)) {
			sb.append(" ");
			sb.append(attribute);
		}
		sb.append(">");

		// When lineFeed is true the separator comes from appLineSep, so it still disappears if
		// line separators are disabled.
		if (lineFeed) {
			sb.append(appLineSep());
		}
		return sb.toString();
	}

	/**
	 * HTML文のタグの開始を作成する
	 */
	public String tagStart(String tagName, Collection<HtmlTagAttribute> tagAttributeCollection, boolean lineFeed) {
		// Null stays null for an empty or null collection, and the String overload then writes a
		// tag without attributes.
		String attribute = null;
		// Checks for an empty collection first, so no attribute text is built for it.
		if (!BcCollectionUtil.isEmpty(tagAttributeCollection)) {
			attribute = toAttributeText(tagAttributeCollection);
		}
		return tagStart(tagName, attribute, lineFeed);
	}

	/**
	 * HTML文のタグの開始を作成する
	 */
	public String tagStart(HtmlTag tag, Collection<HtmlTagAttribute> tagAttributeCollection, boolean lineFeed) {
		// The enum constant's name is used as the tag name, so the constant's spelling, including
		// case, appears in the markup.
		return tagStart(tag.name(), tagAttributeCollection, lineFeed);
	}

	/**
	 * HTML文のタグの開始を作成する
	 */
	public String tagStart(String tagName, HtmlGlobalAttribute globalAttribute, boolean lineFeed) {
		// Converts the global attributes to a list; a null argument yields an empty list and a
		// bare tag.
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		return tagStart(tagName, tagAttributeList, lineFeed);
	}

	/**
	 * HTML文のタグの開始を作成する
	 */
	public String tagStart(HtmlTag tag, HtmlGlobalAttribute globalAttribute, boolean lineFeed) {
		return tagStart(tag.name(), globalAttribute, lineFeed);
	}

	/**
	 * HTML文のタグの開始を作成する 改行無し
	 */
	public String tagStart(HtmlTag tag, HtmlGlobalAttribute globalAttribute) {
		return tagStart(tag.name(), globalAttribute, false);
	}

	/**
	 * HTML文のタグの開始を作成する 属性なし
	 */
	public String tagStart(String tagName, boolean lineFeed) {
		// The variable is typed so that the HtmlGlobalAttribute overload is chosen; a literal null
		// would match several tagStart overloads and fail to compile.
		HtmlGlobalAttribute globalAttribute = null;
		return tagStart(tagName, globalAttribute, lineFeed);
	}

	/**
	 * HTML文のタグの開始を作成する 属性なし
	 */
	public String tagStart(HtmlTag tag, boolean lineFeed) {
		return tagStart(tag.name(), lineFeed);
	}

	/**
	 * HTML文のタグの終了を作成する
	 */
	public String tagEnd(String tagName, boolean lineFeed) {
		// Closing tags never carry attributes; the only option is the trailing separator.
		StringBuilder sb = new StringBuilder();
		sb.append("</");
		sb.append(tagName);
		sb.append(">");
		if (lineFeed) {
			sb.append(appLineSep());
		}
		return sb.toString();
	}

	/**
	 * HTML文のタグの終了を作成する
	 */
	public String tagEnd(HtmlTag tag, boolean lineFeed) {
		return tagEnd(tag.name(), lineFeed);
	}

	/**
	 * HTML文のタグを作成する
	 */
	// <html>
	public String html_start(boolean lineFeed) {
		// The opening tag carries no attributes; lineFeed decides whether a separator follows it.
		return tagStart(HtmlTag.html, lineFeed);
	}

	// </html>
	public String html_end() {
		// Always followed by a separator from appLineSep.
		return tagEnd(HtmlTag.html, true);
	}

	// <html> ～ </html>
	public String html(String content, boolean lineFeed) {
		// The content is appended unencoded between the tags, so it must already be markup or safe
		// text.
		StringBuilder sb = new StringBuilder();
		sb.append(html_start(lineFeed));
		// Appended through BcStringUtil.append instead of StringBuilder.append, which leaves
		// handling of a null content argument to that helper.
		BcStringUtil.append(sb, content);
		sb.append(html_end());
		return sb.toString();
	}

	// <div
	public String div_start(Collection<HtmlTagAttribute> tagAttributeCollection, boolean lineFeed) throws Exception {
		// Takes a list of HtmlTagAttribute values; the overloads below reduce their arguments to
		// this form or to a global attribute.
		return tagStart(HtmlTag.div, tagAttributeCollection, lineFeed);
	}

	/**
	 * The global attribute may be null, which produces a bare div.
	 */
	public String div_start(HtmlGlobalAttribute globalAttribute, boolean lineFeed) throws Exception {
		return tagStart(HtmlTag.div, globalAttribute, lineFeed);
	}

	/**
	 * No separator after the opening tag.
	 */
	public String div_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		return div_start(globalAttribute, false);
	}

	/**
	 * Only the class is set; every other global field stays null and is omitted.
	 */
	public String div_start(String clazz, boolean lineFeed) throws Exception {
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		return div_start(globalAttribute, lineFeed);
	}

	/**
	 * The collection of class names is joined by BcStringUtil.toSsv into one class value.
	 */
	public String div_start(boolean lineFeed, Collection classNameCollection) throws Exception {
		return div_start(BcStringUtil.toSsv(classNameCollection), lineFeed);
	}

	/**
	 * Defaults to a separator after the opening tag.
	 */
	public String div_start(Collection classNameCollection) throws Exception {
		return div_start(true, classNameCollection);
	}

	/**
	 * Wraps the varargs array in a fixed-size list view so that the collection overload does the
	 * joining.
	 */
	public String div_start(boolean lineFeed, Object... classNames) throws Exception {
		return div_start(lineFeed, Arrays.asList(classNames));
	}

	/**
	 * A String array is passed where Object varargs are expected, so it reaches the
	 * boolean-plus-Object overload with line feed set.
	 */
	public String div_start(String... classNames) throws Exception {
		return div_start(true, classNames);
	}

	public String div_start() throws Exception {
		// Typed null selects the HtmlGlobalAttribute overload and yields a plain opening tag
		// without a separator.
		HtmlGlobalAttribute globalAttribute = null;
		return div_start(globalAttribute);
	}

	// </div>
	public String div_end() {
		return tagEnd(HtmlTag.div, true);
	}

	// <div>content</div>
	public StringBuilder div(HtmlGlobalAttribute globalAttribute) throws Exception {
		// Builds an empty element: no separator between the tags, then the separator from div_end.
		StringBuilder sb = new StringBuilder();
		sb.append(div_start(globalAttribute, false));
		sb.append(div_end());
		return sb;
	}

	/**
	 * Class names are joined into one class attribute and followed immediately by the closing tag.
	 */
	public StringBuilder div(Object... classNames) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(div_start(false, classNames));
		sb.append(div_end());
		return sb;
	}

	public StringBuilder div(String content, HtmlAlign align, int marginPx) throws Exception {

		// A new global attribute is created even with no margin, so the list from toAttributeList
		// is always a fresh mutable list.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		// A margin of zero or less leaves style unset. A margin of 8 produces the style from
		// CssUtil.createProperty("margin", "8px").
		if (marginPx > 0) {
			globalAttribute.style = CssUtil.createProperty("margin", marginPx + "px");
		}
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);

		// The align attribute is added after the global ones, so it appears last in the tag; its
		// value is the HtmlAlign constant's name.
		if (align != null) {
			tagAttributeList.add(new HtmlTagAttribute(DivAttribute.align.name(), align.name()));
		}

		StringBuilder sb = new StringBuilder();
		// The opening tag is followed by a separator, then the unencoded content, then the closing
		// tag and its separator.
		sb.append(div_start(tagAttributeList, true));
		BcStringUtil.append(sb, content);
		sb.append(div_end());
		return sb;
	}

	// // GET / POST
	// <form method="GET">
	// <form method="post" Enctype="application/x-www-form-urlencoded">
	// <form method="post" Enctype="multipart/form-data">
	/**
	 * @param name
	 *            フォームの名前
	 * @param action
	 *            サーバ上のフォーム処理プログラムのURI
	 * @param method
	 *            フォーム処理プログラムにデータを送信するHTTPメソッド GET or POST
	 * @param enctype
	 *            フォーム処理プログラムにデータを送信する時のエンコードタイプ application/x-www-form-urlencoded 又は
	 *            multipart/form-data
	 * @param target
	 *            フォームを送信した結果を、フレームの中に入れる場合、その送信ウィンドウ名を指定します。
	 *            JavaScriptなどで、ウィンドウ名の前に3種の特殊な接頭辞が付きます。
	 *            _blank=新しいウィンドウを開く _top=HTMLを開いているウィンドウにダイレクトに上書きする(全フレームが揃っているので、フレームを解体してダイレクトに表示すること)
	 *            _parent=HTMLを開いているウィンドウの直接の親ウィンドウ(フレームセットを含む)に上書きする。(ウィンドウ数が多い場合、指定されたファイルがNO.1ウィンドウに上書きされる)
	 * @param autocomplete
	 *            オートコンプリート機能を使うかどうか
	 */

	public StringBuilder form_start(String name, String action, String method, String enctype, String target,
			boolean autocomplete) throws Exception {

		// Built by direct concatenation. Each value except the fixed default enctype is escaped
		// before quoting.
		StringBuilder sb = new StringBuilder();
		sb.append("<" + HtmlTag.form);
		// The name and method attributes are always written, even when the argument is null or
		// empty; action is written only when non-empty.
		sb.append(" name=" + BcStringUtil.doubleQuotation(escapeAttribute(name)));
		if (!BcStringUtil.isEmpty(action)) {
			sb.append(" action=" + BcStringUtil.doubleQuotation(escapeAttribute(action)));
		}
		sb.append(" method=" + BcStringUtil.doubleQuotation(escapeAttribute(method)));

		// An empty enctype gets a default only for POST, matched case-insensitively, so "Post" and
		// "POST" both qualify and GET gets no enctype.
		if (BcStringUtil.isEmpty(enctype)) {
			if ("post".equalsIgnoreCase(method)) {
				sb.append(" enctype=" + BcStringUtil.doubleQuotation("application/x-www-form-url-encoded"));
			}
		} else {
			sb.append(" enctype=" + BcStringUtil.doubleQuotation(escapeAttribute(enctype)));
		}
		// The target is optional and is omitted when empty.
		if (!BcStringUtil.isEmpty(target)) {
			sb.append(" target=" + BcStringUtil.doubleQuotation(escapeAttribute(target)));
		}

		// The autocomplete attribute is always present: false gives "off" and true gives "on".
		sb.append(" autocomplete=" + BcStringUtil.doubleQuotation(toOnOfｆ(autocomplete)));

		sb.append(">");
		// The form start always ends with a separator when separators are enabled.
		sb.append(appLineSep());

		return sb;
	}

	public StringBuilder form_start(String name, String action, String method, String enctype) throws Exception {
		// These shorter overloads use no target and disable autocomplete, so their forms always
		// carry autocomplete "off".
		return form_start(name, action, method, enctype, null, false);
	}

	public StringBuilder form_start(String name, String method, String enctype) throws Exception {
		// No action attribute is written, because the null action is skipped.
		return form_start(name, null, method, enctype);
	}

	public StringBuilder form_start(String name, String method) throws Exception {
		// The null enctype means a POST form receives the default enctype.
		return form_start(name, method, null);
	}

	/**
	 * Pairs with form_start; the caller places the form content between the two.
	 */
	public String form_end() {
		return tagEnd(HtmlTag.form, true);
	}

	/**
	 * The for attribute comes after the global attributes, and its value is escaped by the
	 * createTag collection path.
	 */
	public String label_start(HtmlGlobalAttribute globalAttribute, String forValue) throws Exception {
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		if (!BcStringUtil.isEmpty(forValue)) {
			tagAttributeList.add(new HtmlTagAttribute("for", forValue));
		}
		StringBuilder sb = new StringBuilder();
		// createTag writes no separator, so the label's text can follow on the same line.
		sb.append(createTag(HtmlTag.label.name(), tagAttributeList));
		return sb.toString();
	}

	public String label_end() {
		return tagEnd(HtmlTag.label, true);
	}

	/**
	 * Returns a StringBuilder so that span can append content and the closing tag in place.
	 */
	public StringBuilder span_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		StringBuilder sb = new StringBuilder();
		sb.append(createTag(HtmlTag.span.name(), tagAttributeList));
		return sb;
	}

	public String span_end(boolean lineFeed) {
		return tagEnd(HtmlTag.span, lineFeed);
	}

	public String span_end() {
		return span_end(false);
	}

	/**
	 * The content is encoded and written between the tags. Empty content yields an empty span, and
	 * the closing tag has no separator.
	 */
	public String span(HtmlGlobalAttribute globalAttribute, String content) throws Exception {
		StringBuilder sb = span_start(globalAttribute);
		if (!BcStringUtil.isEmpty(content)) {
			sb.append(HtmlUtil.encode(content));
		}
		sb.append(span_end());
		return sb.toString();
	}

	/**
	 * Passes null global attributes, so the result is a plain span.
	 */
	public String span(String content) throws Exception {
		return span(null, content);
	}

	// --- input(フォーム) -------------------------------------------------start

	/**
	 * input の２番目以降の属性を作成する
	 */
	public List<HtmlTagAttribute> toInputAttributeList(String type, String name, Object value, int size, int maxLength,
			boolean disabled, boolean readonly, boolean multiple, String pattern, String placeholder, String list,
			String autocomplete) throws Exception {

		// Type always comes first, even when null or empty; in that case toAttributeText writes
		// the bare name "type".
		List<HtmlTagAttribute> tagAttributeList = new ArrayList<HtmlTagAttribute>();
		tagAttributeList.add(new HtmlTagAttribute("type", type));

		// A value attribute is added whenever the value object is non-null. An empty string
		// therefore renders as the bare name "value", while a null value omits it.
		if (!BcStringUtil.isEmpty(name)) {
			tagAttributeList.add(new HtmlTagAttribute("name", name));
		}
		if (value != null) {
			String strValue = BcStringUtil.toString(value);
			tagAttributeList.add(new HtmlTagAttribute("value", strValue));
		}
		// Size and maxlength use non-positive values as "not set": -1 or 0 omits them, and 20
		// gives size="20".
		if (size > 0) {
			tagAttributeList.add(new HtmlTagAttribute("size", size));
		}
		if (maxLength > 0) {
			tagAttributeList.add(new HtmlTagAttribute("maxlength", maxLength));
		}

		// Boolean attributes are stored with a null value, so toAttributeText writes only their
		// names.
		if (disabled) {
			tagAttributeList.add(new HtmlTagAttribute("disabled", null));
		}
		if (readonly) {
			tagAttributeList.add(new HtmlTagAttribute("readonly", null));
		}
		if (multiple) {
			tagAttributeList.add(new HtmlTagAttribute("multiple", null));
		}

		// The remaining string attributes are added only when non-empty, keeping a fixed attribute
		// order.
		if (!BcStringUtil.isEmpty(pattern)) {
			tagAttributeList.add(new HtmlTagAttribute("pattern", pattern));
		}
		if (!BcStringUtil.isEmpty(placeholder)) {
			tagAttributeList.add(new HtmlTagAttribute("placeholder", placeholder));
		}
		if (!BcStringUtil.isEmpty(list)) {
			tagAttributeList.add(new HtmlTagAttribute("list", list));
		}
		if (!BcStringUtil.isEmpty(autocomplete)) {
			tagAttributeList.add(new HtmlTagAttribute("autocomplete", autocomplete));
		}

		return tagAttributeList;
	}

	public List<HtmlTagAttribute> toInputAttributeList(String type, String name, Object value, boolean disabled) throws Exception {

		// Sentinel values that switch off every optional input attribute except name, value and
		// disabled.
		int size = -1;
		int maxLength = -1;
		boolean readonly = false;
		boolean multiple = false;
		String pattern = null;
		String placeholder = null;
		String list = null;
		String autocomplete = null;

		return toInputAttributeList(type, name, value, size, maxLength, disabled, readonly, multiple, pattern, placeholder, list,
				autocomplete);
	}

	// <input>
	public StringBuilder input(Collection<? extends HtmlTagAttribute> tagAttributeCollection, String script) throws Exception {
		// Attributes follow a fixed space after "input". The script text is appended raw after
		// them, and the tag ends with a separator.
		StringBuilder sb = new StringBuilder();
		sb.append("<input ");
		sb.append(toAttributeText(tagAttributeCollection));

		if (!BcStringUtil.isEmpty(script)) {
			// Same separator rule as the attribute join: the builder itself is the value that is
			// tested.
			BcStringUtil.appendCaseOfTestDataNotEmpty(sb, sb, ' ');
			sb.append(script);
		}
		sb.append(">");
		sb.append(appLineSep());
		return sb;
	}

	public StringBuilder input(HtmlGlobalAttribute globalAttribute, HtmlInputType inputType, String name, Object value,
			int size, int maxLength, boolean disabled, boolean readonly, boolean multiple, String pattern,
			String placeholder, String list, String autocomplete, String script) throws Exception {
		// Global attributes come first, then the input-specific ones; the merged list keeps that
		// order in the tag.
		List<HtmlTagAttribute> tagAttributeList1 = toAttributeList(globalAttribute);
		// The HtmlInputType supplies the type text through its value field, so a null inputType
		// fails here.
		List<HtmlTagAttribute> tagAttributeList2 = toInputAttributeList(inputType.value, name, value, size, maxLength,
				disabled, readonly, multiple, pattern, placeholder, list, autocomplete);
		tagAttributeList1.addAll(tagAttributeList2);
		return input(tagAttributeList1, script);
	}

	/**
	 * <input> 柔軟性を出さす現場で使いやすく作った汚いメソッド
	 */
	public StringBuilder input(HtmlInputType inputType, String name, Object value, int size, int maxLength, boolean disabled,
			boolean multiple, String clazz, String pattern, String autocomplete, String script) throws Exception {
		// Only the class is taken from the caller; readonly, placeholder and list are fixed off.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		boolean readonly = false;
		String placeholder = null;
		String list = null;

		return input(globalAttribute, inputType, name, value, size, maxLength, disabled, readonly, multiple, pattern,
				placeholder, list, autocomplete, script);
	}

	public StringBuilder input(HtmlInputType inputType, String name, Object value, int size, int maxLength, boolean disabled,
			boolean multiple, String clazz, String pattern, String script) throws Exception {
		// A null autocomplete means the attribute is omitted.
		String autocomplete = null;
		return input(inputType, name, value, size, maxLength, disabled, multiple, clazz, pattern, autocomplete, script);
	}

	// <input type="hidden">
	public StringBuilder hidden(String name, Object value, String id) throws Exception {

		// Global attributes carry only the id, which is dropped when null or empty.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.id = id;
		List<HtmlTagAttribute> tagAttributeList1 = toAttributeList(globalAttribute);

		boolean disabled = false;
		// A hidden input is never disabled here, so it is always submitted with the form.
		List<HtmlTagAttribute> tagAttributeList2 = toInputAttributeList(HtmlInputType.hidden.value, name, value, disabled);
		tagAttributeList1.addAll(tagAttributeList2);
		// A null script adds nothing after the attributes.
		return input(tagAttributeList1, null);
	}

	/**
	 * Without an id, the tag carries only type, name and value.
	 */
	public StringBuilder hidden(String name, Object value) throws Exception {
		String id = null;
		return hidden(name, value, id);
	}

	// <input type="text">
	public StringBuilder textField(String name, Object value, int size, int maxLength, boolean disabled, String clazz,
			String script) throws Exception {

		// Text fields never set multiple or a pattern through this path.
		boolean multiple = false;
		String pattern = null;

		StringBuilder sb = input(HtmlInputType.text, name, value, size, maxLength, disabled, multiple, clazz, pattern,
				script);
		// input already ends with a separator, so with separators enabled a text field is followed
		// by two.
		sb.append(appLineSep());
		return sb;
	}

	public StringBuilder textField(String name, Object value, int size, int maxLength, String clazz, String script)
			throws Exception {
		// Not disabled by default.
		return textField(name, value, size, maxLength, false, clazz, script);
	}

	public StringBuilder textField(String name, Object value, int size, int maxLength) throws Exception {
		// No class and no script.
		return textField(name, value, size, maxLength, null, null);
	}

	public StringBuilder textField(String name, Object value) throws Exception {
		// -1 for both size and maxlength omits both attributes.
		return textField(name, value, -1, -1);
	}

	// ボタン関係の<input>
	public StringBuilder inputButton(HtmlGlobalAttribute globalAttribute, HtmlInputType inputType, String name,
			Object value, boolean disabled, String script) throws Exception {
		// Same merge order as the other input builders: global attributes, then type, name, value
		// and disabled.
		List<HtmlTagAttribute> tagAttributeList1 = toAttributeList(globalAttribute);
		List<HtmlTagAttribute> tagAttributeList2 = toInputAttributeList(inputType.value, name, value, disabled);
		tagAttributeList1.addAll(tagAttributeList2);
		return input(tagAttributeList1, script);
	}

	/**
	 * 柔軟性を出さす現場で使いやすく作った汚いメソッド ボタン関係の<input>
	 */
	public StringBuilder inputButton(HtmlInputType inputType, String name, Object value, boolean disabled, String clazz,
			String script) throws Exception {
		// Wraps the class alone into a global attribute, so id, style and the rest are never set
		// from here.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;

		return inputButton(globalAttribute, inputType, name, value, disabled, script);
	}

	public StringBuilder inputButton(HtmlInputType inputType, String name, Object value, String clazz, String script)
			throws Exception {
		// Defaults to an enabled button.
		return inputButton(inputType, name, value, false, clazz, script);
	}

	// --- textarea(テキストエリア) -------------------------------------------------start

	public List<HtmlTagAttribute> toTextAreaAttributeList(int cols, int rows) throws Exception {
		// Column and row counts are numbers; zero or negative leaves them out, so (40, 0) gives
		// only cols.
		List<HtmlTagAttribute> tagAttributeList = new ArrayList<HtmlTagAttribute>();

		if (cols > 0) {
			tagAttributeList.add(new HtmlTagAttribute("cols", cols));
		}
		if (rows > 0) {
			tagAttributeList.add(new HtmlTagAttribute("rows", rows));
		}
		return tagAttributeList;
	}

	public String textArea(Collection<? extends HtmlTagAttribute> tagAttributeCollection, String script, String value)
			throws Exception {

		// All attributes come from the collection, then the raw script; a separator follows the
		// opening tag, before the value.
		StringBuilder sb = new StringBuilder();
		sb.append("<textarea ");
		sb.append(toAttributeText(tagAttributeCollection));
		if (!BcStringUtil.isEmpty(script)) {
			BcStringUtil.appendCaseOfTestDataNotEmpty(sb, sb, ' ');
			sb.append(script);
		}
		sb.append(">");
		sb.append(appLineSep());

		// The value is encoded before insertion, and an empty value leaves the element empty.
		if (!BcStringUtil.isEmpty(value)) {
			sb.append(HtmlUtil.encode(value));
		}
		// The closing tag is followed by a separator.
		sb.append(tagEnd(HtmlTag.textarea, true));
		return sb.toString();
	}

	/**
	 * <textarea>
	 */
	public String textArea(HtmlGlobalAttribute globalAttribute, String name, String value, int columnCount, int rowCount,
			boolean disabled, boolean readonly, String script) throws Exception {
		// Mixes the list path with hand-built attributes: the global, disabled and readonly
		// entries go through toAttributeText, and the rest are concatenated after them.
		StringBuilder sb = new StringBuilder();
		sb.append("<textarea ");
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);

		// Disabled and readonly are added as bare names after the global attributes.
		if (disabled) {
			tagAttributeList.add(new HtmlTagAttribute("disabled", null));
		}
		if (readonly) {
			tagAttributeList.add(new HtmlTagAttribute("readonly", null));
		}

		sb.append(toAttributeText(tagAttributeList));

		// The name is escaped here by hand. The column and row counts are written unquoted, and
		// only when positive.
		if (!BcStringUtil.isEmpty(name)) {
			sb.append(" name=" + BcStringUtil.doubleQuotation(escapeAttribute(name)));
		}
		if (columnCount > 0) {
			sb.append(" cols=" + columnCount);
		}
		if (rowCount > 0) {
			sb.append(" rows=" + rowCount);
		}
		// The script is inserted raw with a single leading space.
		if (!BcStringUtil.isEmpty(script)) {
			sb.append(" " + script + "");
		}
		// A fixed type attribute is always appended last.
		sb.append(" type=" + BcStringUtil.doubleQuotation("text"));

		sb.append(">");
		// Unlike the collection overload, no separator is placed between the opening tag and the
		// value.
		if (!BcStringUtil.isEmpty(value)) {
			sb.append(HtmlUtil.encode(value));
		}
		sb.append(tagEnd(HtmlTag.textarea, true));
		return sb.toString();
	}

	public String textArea(HtmlGlobalAttribute globalAttribute, String name, String value, int columnCount, int rowCount,
			String script) throws Exception {
		// Neither disabled nor readonly.
		return textArea(globalAttribute, name, value, columnCount, rowCount, false, false, script);
	}

	public String textArea(HtmlGlobalAttribute globalAttribute, String name, String value, int columnCount, int rowCount)
			throws Exception {
		// No script.
		return textArea(globalAttribute, name, value, columnCount, rowCount, null);
	}

	// --- チェックボタン関係 -------------------------------------------------start

	/**
	 * checkBox と radioButton は似ているので 抽象化して共通化
	 *
	 * @param type
	 *            checkbox 又は radio
	 */
	public StringBuilder checkBoxAbstract(HtmlGlobalAttribute globalAttribute, String type, String name, Object value,
			boolean disabled, boolean checked, String script) throws Exception {

		// The global attributes come first and the input attributes second; checked is added to
		// the second list so it follows disabled.
		List<HtmlTagAttribute> tagAttributeList1 = toAttributeList(globalAttribute);
		List<HtmlTagAttribute> tagAttributeList2 = toInputAttributeList(type, name, value, disabled);
		// Stored with a null value, checked is written as a bare attribute.
		if (checked) {
			tagAttributeList2.add(new HtmlTagAttribute("checked", null));
		}
		tagAttributeList1.addAll(tagAttributeList2);
		return input(tagAttributeList1, script);
	}

	/**
	 * checkBox
	 */
	public StringBuilder checkBox(HtmlGlobalAttribute globalAttribute, String name, Object value, boolean disabled,
			boolean checked, String script) throws Exception {

		// The only difference from radioButton is the type text taken from HtmlInputType.
		return checkBoxAbstract(globalAttribute, HtmlInputType.checkbox.value, name, value, disabled, checked, script);
	}

	/**
	 * radioButton
	 */
	public StringBuilder radioButton(HtmlGlobalAttribute globalAttribute, String name, Object value, boolean disabled,
			boolean checked, String script) throws Exception {
		// Shares checkBoxAbstract, so radio buttons get the same attribute order and rules.
		return checkBoxAbstract(globalAttribute, HtmlInputType.radio.value, name, value, disabled, checked, script);
	}

	/**
	 * ファイル選択のテキストボックス & ボタンを作成する
	 */
	public String file(HtmlGlobalAttribute globalAttribute, String name, Object value, int size, boolean disabled,
			boolean multiple, String script) throws Exception {
		// The file input keeps only size, disabled and multiple, and sets every other optional
		// attribute to off.
		int maxLength = -1;
		boolean readonly = false;
		String pattern = null;
		String placeholder = null;
		String list = null;
		String autocomplete = null;

		StringBuilder sb = input(globalAttribute, HtmlInputType.file, name, value, size, maxLength, disabled, readonly,
				multiple, pattern, placeholder, list, autocomplete, script);

		// As with textField, a second separator follows the one written by input.
		sb.append(appLineSep());
		return sb.toString();
	}

	/**
	 * 柔軟性を出さず現場向けにサポートしたメソッド ファイル選択のテキストボックス & ボタンを作成する
	 */
	public String file(String name, Object value, int size, boolean disabled, boolean multiple, String clazz, String script)
			throws Exception {
		// The class is the only global attribute set.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;

		return file(globalAttribute, name, value, size, disabled, multiple, script);
	}

	// --- 見出し <h1>～<h6> ---------------------------------------------start

	public String h(HtmlGlobalAttribute globalAttribute, int size, String text) throws Exception {
		// The tag name is built by concatenation, so a size of 2 gives h2. The size is not
		// range-checked, so 7 would give h7.
		StringBuilder sb = new StringBuilder(tagStart("h" + size, globalAttribute, false));
		// The heading text is encoded; a null text is passed to HtmlUtil.encode as is.
		sb.append(HtmlUtil.encode(text));
		// The opening tag has no separator, and the closing tag is followed by one.
		sb.append(tagEnd("h" + size, true));
		return sb.toString();
	}

	public String h(int size, String text, String clazz) throws Exception {
		// A null global attribute means no attributes at all when the class is empty.
		HtmlGlobalAttribute globalAttribute = null;
		if (!BcStringUtil.isEmpty(clazz)) {
			globalAttribute = new HtmlGlobalAttribute();
			globalAttribute.clazz = clazz;
		}
		return h(globalAttribute, size, text);
	}

	public String h(int size, String text) throws Exception {
		// A null class produces a bare heading tag.
		return h(size, text, null);
	}

	// ---<p> ---------------------------------------------start

	public String p(HtmlGlobalAttribute globalAttribute, String content, boolean doEncode) throws Exception {
		// Neither tag gets a separator, so paragraphs can sit inline with surrounding text.
		StringBuilder sb = new StringBuilder(tagStart(HtmlTag.p, globalAttribute, false));
		if (!BcStringUtil.isEmpty(content)) {
			// doEncode false inserts the content as markup, so only trusted HTML should be passed
			// that way.
			if (doEncode) {
				sb.append(HtmlUtil.encode(content));
			} else {
				sb.append(content);
			}
		}
		sb.append(tagEnd(HtmlTag.p, false));
		return sb.toString();
	}

	public String p(String content, boolean doEncode) throws Exception {
		String clazz = null;
		// A null global attribute gives a plain paragraph.
		return p(null, content, doEncode);
	}

	// --- リンク -------------------------------------------------start

	/**
	 * リンクの<a>の開始
	 */
	public String a_start(HtmlGlobalAttribute globalAttribute, String href, String target) throws Exception {
		// Attribute order is: global attributes, then href, then target, then rel. The href is
		// escaped through the list path but otherwise used as given.
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		if (!BcStringUtil.isEmpty(href)) {
			tagAttributeList.add(new HtmlTagAttribute("href", href));
		}
		// An empty target adds neither target nor rel.
		if (!BcStringUtil.isEmpty(target)) {
			tagAttributeList.add(new HtmlTagAttribute("target", target));

			// The comparison ignores case, so both "_blank" and "_BLANK" add the rel value.
			if (FrameTarget._blank.name().equalsIgnoreCase(target)) {
				// この新しいウィンドウの HTML 文書には、window.opener プロパティへの参照が含まれません
				tagAttributeList.add(new HtmlTagAttribute("rel", "noopener noreferrer"));
			}
		}

		StringBuilder sb = new StringBuilder();
		// createTag adds no separator, so link text can follow at once.
		sb.append(createTag(HtmlTag.a.name(), tagAttributeList));
		return sb.toString();
	}

	/**
	 * Only the class is carried over from the arguments into the global attribute.
	 */
	public String a_start(String href, String clazz, String target) throws Exception {
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		return a_start(globalAttribute, href, target);
	}

	// リンクの</a> （前後に文字入れたいときに使うタグ）
	public String a_end() {
		// No separator is added, so the text after the link stays on the same line.
		return tagEnd(HtmlTag.a, false);
	}

	// リンクのhref
	public String a(HtmlGlobalAttribute globalAttribute, String href, String text, String target) throws Exception {
		// The link text is encoded; empty text gives an anchor with nothing between the tags.
		StringBuilder sb = new StringBuilder(a_start(globalAttribute, href, target));
		if (!BcStringUtil.isEmpty(text)) {
			sb.append(HtmlUtil.encode(text));
		}
		sb.append(a_end());

		return sb.toString();
	}

	/**
	 * Only the class is taken from the arguments.
	 */
	public String a(String href, String text, String clazz, String target) throws Exception {
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		return a(globalAttribute, href, text, target);
	}

	public String a(String href, String text, String clazz) throws Exception {
		// With no target there is also no rel attribute.
		return a(href, text, clazz, null);
	}

	public String a(String href, String text) throws Exception {
		// Gives a plain link with no class or target.
		return a(href, text, null);
	}

	// --- セレクト -------------------------------------------------------------- start

	/**
	 * @param selectedIndex
	 *            -1なら何も選択無し
	 */
	public String select(HtmlGlobalAttribute globalAttribute, String name, List<? extends Entry<String, String>> optionList,
			int selectedIndex, String script) throws Exception {
		// The name is added after the global attributes.
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		if (!BcStringUtil.isEmpty(name)) {
			tagAttributeList.add(new HtmlTagAttribute("name", name));
		}

		StringBuilder sb = new StringBuilder();
		// The escaped attribute text and the raw script become two separate strings for createTag,
		// which skips the script when it is empty.
		sb.append(createTag(HtmlTag.select.name(), toAttributeText(tagAttributeList), script));

		// Options appear in list order. The key is the submitted value and the entry's value is
		// the visible label.
		for (int i = 0; i < optionList.size(); i++) {
			Entry<String, String> mapEntry = optionList.get(i);

			sb.append("<" + HtmlTag.option);
			// An empty key gives an option with no value attribute.
			if (!BcStringUtil.isEmpty(mapEntry.getKey())) {
				sb.append(" value=" + BcStringUtil.doubleQuotation(escapeAttribute(mapEntry.getKey())));
			}
			// Only an exact index match is marked. -1 or any index outside the list leaves every
			// option unselected.
			if (i == selectedIndex) {
				sb.append(" selected");
			}
			sb.append(">");
			// The label is encoded, and each option's closing tag gets a separator.
			if (!BcStringUtil.isEmpty(mapEntry.getValue())) {
				sb.append(HtmlUtil.encode(mapEntry.getValue()));
			}
			sb.append(tagEnd(HtmlTag.option, true));
		}
		sb.append(tagEnd(HtmlTag.select, true));

		return sb.toString();
	}

	/**
	 * @param optionList
	 *            < 値, 選択肢名 > のセット
	 * @param selectedValue
	 *            選択肢の値 これで選択肢の index を選択するようにしている。
	 */
	public String select(HtmlGlobalAttribute globalAttribute, String name, List<? extends Entry<String, String>> optionList,
			String selectedValue, String script) throws Exception {
		// A linear scan that stops at the first key equal to selectedValue. With duplicate keys
		// the earliest wins, and with no match the index stays -1 and nothing is selected.
		int selectedIndex = -1;
		for (int i = 0; i < optionList.size(); i++) {
			Entry<String, String> mapEntry = optionList.get(i);
			// The comparison is done by BcStringUtil.equals, so how null keys or a null
			// selectedValue match depends on that helper.
			if (BcStringUtil.equals(mapEntry.getKey(), selectedValue)) {
				selectedIndex = i;
				break;
			}
		}
		return select(globalAttribute, name, optionList, selectedIndex, script);
	}

	/**
	 * 柔軟性を無視し現場向けにサポートしたメソッド select要素を作成する
	 *
	 * @param optionList
	 *            < 値, 選択肢名 > のセット
	 * @param selectedValue
	 *            選択肢の値 これで選択肢の index を選択するようにしている。
	 */
	public String select(String name, List<? extends Entry<String, String>> optionList, String selectedValue, String script)
			throws Exception {
		// A fresh, empty global attribute leads to the same output as passing no global
		// attributes.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		return select(globalAttribute, name, optionList, selectedValue, script);
	}

	public String select(String name, List<? extends Entry<String, String>> optionList, String selectedValue) throws Exception {
		// Without a script, the select tag has only its name attribute.
		return select(name, optionList, selectedValue, null);
	}

	// --- テーブル -------------------------------------------------start

	/**
	 * <table>
	 */
	public String table_start(HtmlGlobalAttribute globalAttribute, String width, String height, int border, int cellSpacing,
			int cellPadding, String bgColor) throws Exception {
		// Builds one attribute string that tagStart then places after the tag name.
		StringBuilder sb = new StringBuilder();

		if (globalAttribute != null) {
			String globalAttributes = toGlobalAttributes(globalAttribute);
			// The global attribute text is the value that is tested; the space-prefixed copy is
			// what gets appended.
			BcStringUtil.appendCaseOfTestDataNotEmpty(sb, globalAttributes, BcStringUtil.SPACE_STR + globalAttributes);
		}

		// Width, height and bgcolor are quoted but not escaped, so they must not contain quotes.
		if (!BcStringUtil.isEmpty(width)) {
			sb.append(" width=" + BcStringUtil.doubleQuotation(width));
		}
		if (!BcStringUtil.isEmpty(height)) {
			sb.append(" height=" + BcStringUtil.doubleQuotation(height));
		}
		// Border, cellspacing and cellpadding treat zero as a real value: a border of 0 still
		// writes border="0", while -1 omits it.
		if (border >= 0) {
			sb.append(" border=" + BcStringUtil.doubleQuotation(border));
		}
		if (cellSpacing >= 0) {
			sb.append(" cellspacing=" + BcStringUtil.doubleQuotation(cellSpacing));
		}
		if (cellPadding >= 0) {
			sb.append(" cellpadding=" + BcStringUtil.doubleQuotation(cellPadding));
		}
		if (!BcStringUtil.isEmpty(bgColor)) {
			sb.append(" bgcolor=" + BcStringUtil.doubleQuotation(bgColor));
		}

		// The opening table tag always ends with a separator.
		return tagStart(HtmlTag.table.name(), sb.toString(), true);
	}

	public String table_start(HtmlGlobalAttribute globalAttribute, String width, String height) throws Exception {
		// -1 for all three spacing values and a null background colour drop those attributes.
		return table_start(globalAttribute, width, height, -1, -1, -1, null);
	}

	public String table_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		return table_start(globalAttribute, null, null);
	}

	public String table_start() throws Exception {
		// The typed variable selects the HtmlGlobalAttribute overload rather than another
		// table_start signature.
		HtmlGlobalAttribute globalAttribut = null;
		return table_start(globalAttribut, null, null);
	}

	/**
	 * </table>
	 */
	public String table_end() throws Exception {
		return tagEnd(HtmlTag.table, true);
	}

	/**
	 * <thead>
	 */
	public String thead_start() throws Exception {
		// The thead start never carries attributes.
		return tagStart(HtmlTag.thead, true);
	}

	/**
	 * </thead>
	 */
	public String thead_end() {
		return tagEnd(HtmlTag.thead, true);
	}

	/**
	 * <tbody>
	 */
	public String tbody_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		// A null global attribute gives a bare tbody.
		return tagStart(HtmlTag.tbody.name(), globalAttribute, true);
	}

	public String tbody_start() throws Exception {
		// Only one single-argument tbody_start exists, so a literal null is unambiguous here.
		return tbody_start(null);
	}

	/**
	 * </tbody>
	 */
	public String tbody_end() throws Exception {
		return tagEnd(HtmlTag.tbody, true);
	}

	public String tr_start(String clazz) throws Exception {
		// A null class leaves the global attribute with no fields, and the result is a bare tr.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		// The row tag is always followed by a separator.
		return tagStart(HtmlTag.tr.name(), globalAttribute, true);
	}

	public String tr_start() throws Exception {
		return tr_start(null);
	}

	public String tr_end() throws Exception {
		return tagEnd(HtmlTag.tr, true);
	}

	/**
	 * <th><td> の共通処理
	 *
	 * @param align
	 *            水平位置, 0=center 4=right それ以外は指定無し
	 * @param valign
	 *            垂直位置, 1=top 3=bottom それ以外は指定無し
	 */
	public String th_td_common(String tagName, HtmlGlobalAttribute globalAttribute, int rowSpan, int colSpan, int align,
			int valign, String width, String height, String bgColor) throws Exception {

		// Both th and td start tags are built here by hand. No separator is added, so the cell
		// content can follow directly.
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append(tagName);

		if (globalAttribute != null) {
			String globalAttributes = toGlobalAttributes(globalAttribute);
			BcStringUtil.appendCaseOfTestDataNotEmpty(sb, globalAttributes, BcStringUtil.SPACE_STR + globalAttributes);
		}

		// Spans are written only when above 1, so both 1 and -1 mean "no span attribute".
		if (rowSpan > 1) {
			sb.append(" rowspan=" + BcStringUtil.doubleQuotation(rowSpan));
		}
		if (colSpan > 1) {
			sb.append(" colspan=" + BcStringUtil.doubleQuotation(colSpan));
		}

		// Only 0 and 4 map to a value here. 2 writes nothing, although image treats 2 as left.
		switch (align) {
		case 0:
			sb.append(" align=" + BcStringUtil.doubleQuotation("center"));
			break;
		case 4:
			sb.append(" align=" + BcStringUtil.doubleQuotation("right"));
			break;
		default:
			break;
		}

		// Only 1 and 3 are mapped, to top and bottom; every other number omits valign.
		switch (valign) {
		case 1:
			sb.append(" valign=" + BcStringUtil.doubleQuotation("top"));
			break;
		case 3:
			sb.append(" valign=" + BcStringUtil.doubleQuotation("bottom"));
			break;
		default:
			break;
		}

		// Width, height and bgcolor are quoted without escaping.
		if (!BcStringUtil.isEmpty(width)) {
			sb.append(" width=" + BcStringUtil.doubleQuotation(width));
		}
		if (!BcStringUtil.isEmpty(height)) {
			sb.append(" height=" + BcStringUtil.doubleQuotation(height));
		}
		if (!BcStringUtil.isEmpty(bgColor)) {
			sb.append(" bgcolor=" + BcStringUtil.doubleQuotation(bgColor));
		}

		sb.append(">");
		return sb.toString();
	}

	public String th(HtmlGlobalAttribute globalAttribute, int rowSpan, int colSpan, int align, int valign) throws Exception {
		// Header cells never take width, height or background colour from this path.
		String width = null;
		String height = null;
		String bgColor = null;

		return th_td_common(HtmlTag.th.name(), globalAttribute, rowSpan, colSpan, align, valign, width, height, bgColor);
	}

	public String th(int rowSpan, int colSpan, int align, int valign, String clazz, String style) throws Exception {
		// A class and an inline style are the only global fields carried over.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		globalAttribute.style = style;

		return th(globalAttribute, rowSpan, colSpan, align, valign);
	}

	public String th(int rowSpan, int colSpan, int align, int valign, String clazz) throws Exception {
		String style = null;
		return th(rowSpan, colSpan, align, valign, clazz, style);
	}

	public String th(int rowSpan, int colSpan, String clazz) throws Exception {
		// -1 for align and valign writes neither attribute.
		return th(rowSpan, colSpan, -1, -1, clazz, null);
	}

	public String th(String clazz) throws Exception {
		// Spans of -1 are omitted as well, so the header cell carries only the class.
		return th(-1, -1, -1, -1, clazz, null);
	}

	public String th_end() throws Exception {
		return tagEnd(HtmlTag.th, true);
	}

	/**
	 * <td>
	 *
	 * @param align
	 *            水平位置, 0=center 4=right それ以外は指定無し
	 * @param valign
	 *            垂直位置, 1=top 3=bottom それ以外は指定無し
	 */
	public String tableCell(HtmlGlobalAttribute globalAttribute, int rowSpan, int colSpan, int align, int valign, String width,
			String height, String bgColor) throws Exception {

		// Uses the same builder as th and differs only in the tag name.
		return th_td_common(HtmlTag.td.name(), globalAttribute, rowSpan, colSpan, align, valign, width, height, bgColor);
	}

	public String tableCell(HtmlGlobalAttribute globalAttribute, int rowSpan, int colSpan) throws Exception {
		// No alignment, size or colour is set.
		return tableCell(globalAttribute, rowSpan, colSpan, -1, -1, null, null, null);
	}

	/**
	 * 慣習的に使いやすくしたHTMLメソッド
	 */
	public String tableCell(int rowSpan, int colSpan, int align, int valign, String width, String height, String bgColor,
			String clazz) throws Exception {
		// An empty class gives a null global attribute and so no class attribute.
		HtmlGlobalAttribute globalAttribute = null;

		if (!BcStringUtil.isEmpty(clazz)) {
			globalAttribute = new HtmlGlobalAttribute();
			globalAttribute.clazz = clazz;
		}

		return tableCell(globalAttribute, rowSpan, colSpan, align, valign, width, height, bgColor);
	}

	public String tableCell(int rowSpan, int colSpan, int align, int valign, String width, String height, String bgColor)
			throws Exception {
		// No class is set.
		return tableCell(rowSpan, colSpan, align, valign, width, height, bgColor, null);
	}

	public String tableCell(int rowSpan, int colSpan, int align, int valign, String width, String height) throws Exception {
		// No background colour is set.
		return tableCell(rowSpan, colSpan, align, valign, width, height, null);
	}

	public String tableCell(int rowSpan, int colSpan, String width, String height, int align, int valign) throws Exception {
		// Same result as the align-first overload; only the order of the parameters differs.
		return tableCell(rowSpan, colSpan, align, valign, width, height, null);
	}

	public String tableCell(int rowSpan, int colSpan, String width, String height) throws Exception {
		// Only spans and size are set; -1 alignment is ignored.
		return tableCell(rowSpan, colSpan, -1, -1, width, height, null, null);
	}

	public String tableCell(int rowSpan, int colSpan, int align, int valign, int width, int height, String bgColor)
			throws Exception {
		// Numeric sizes are turned into text only when positive, so 0 or -1 omits them and 120
		// gives width "120".
		String widthStr = null;
		if (width > 0) {
			widthStr = Integer.toString(width);
		}
		String heightStr = null;
		if (height > 0) {
			heightStr = Integer.toString(height);
		}
		return tableCell(rowSpan, colSpan, align, valign, widthStr, heightStr, bgColor, null);
	}

	public String tableCell(int rowSpan, int colSpan, int align, int valign, String clazz) throws Exception {
		// Only alignment and class are set; size and colour stay unset.
		return tableCell(rowSpan, colSpan, align, valign, null, null, null, clazz);
	}

	public String tableCell(int rowSpan, int colSpan, int align, int valign) throws Exception {
		// No size, colour or class.
		return tableCell(rowSpan, colSpan, align, valign, null, null, null);
	}

	public String tableCell(int rowSpan, int colSpan, String clazz) throws Exception {
		// Only spans and class.
		return tableCell(rowSpan, colSpan, -1, -1, null, null, null, clazz);
	}

	public String tableCell(String clazz) throws Exception {
		// Spans of 1 are not written, so only the class attribute can appear.
		return tableCell(1, 1, clazz);
	}

	public String tableCell(int rowSpan, int colSpan) throws Exception {
		return tableCell(rowSpan, colSpan, -1, -1, null, null, null, null);
	}

	public String tableCell() throws Exception {
		// A bare td start.
		return tableCell(1, 1);
	}

	public String tableCell(int rowSpan, int colSpan, MmdField mmdField) throws Exception {
		String clazz = null;
		if (!mmdField.dataClass.equals(Byte.class) && !mmdField.dataClass.equals(Short.class)
				&& !mmdField.dataClass.equals(Integer.class) && !mmdField.dataClass.equals(Long.class)
				&& !mmdField.dataClass.equals(Float.class) && !mmdField.dataClass.equals(Double.class)
				&& !mmdField.dataClass.equals(BigDecimal.class)) {
			clazz = null;
		}
		return tableCell(rowSpan, colSpan, -1, -1, null, null, null, clazz);
	}

	public String tableCell(int rowSpan, int colSpan, String width, String height, int align, int valign, String bgColor,
			String clazz) throws Exception {
		// Same call as the align-first overload with the parameters reordered.
		return tableCell(rowSpan, colSpan, align, valign, width, height, bgColor, clazz);
	}

	public String tableCell(int rowSpan, int colSpan, String width, String height, int align, int valign, String bgColor)
			throws Exception {
		// Reordered variant without a class.
		return tableCell(rowSpan, colSpan, align, valign, width, height, bgColor, null);
	}

	/**
	 * </td>
	 */
	public String td_end() {
		// The closing cell tag is followed by a separator.
		return tagEnd(HtmlTag.td, true);
	}

	// ---<tfoot> ---------------------------------------------start
	/**
	 * <tfoot>
	 */
	public String tfoot(String clazz) throws Exception {
		// Despite its name this returns only the opening tfoot tag; tfoot_end closes it.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		return tagStart(HtmlTag.tfoot.name(), globalAttribute, true);
	}

	/**
	 * </tfoot>
	 */
	public String tfoot_end() throws Exception {
		return tagEnd(HtmlTag.tfoot, true);
	}

	// --- リスト <ul>,<ol> <li>-------------------------------------------------------------- start

	/**
	 * <ul>
	 */
	public String ul_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		// Opening list tags end with a separator.
		return tagStart(HtmlTag.ul, globalAttribute, true);
	}

	/**
	 * Class and id are both optional; empty values are dropped.
	 */
	public String ul_start(String clazz, String id) throws Exception {
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		globalAttribute.id = id;
		return ul_start(globalAttribute);
	}

	/**
	 * Null global attribute gives a bare ul.
	 */
	public String ul_start() throws Exception {
		return ul_start(null);
	}

	public String ul_end() throws Exception {
		return tagEnd(HtmlTag.ul, true);
	}

	/**
	 * <ol>
	 */
	public String ol_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		// Same rules as ul_start.
		return tagStart(HtmlTag.ol, globalAttribute, true);
	}

	/**
	 * Class and id are both optional.
	 */
	public String ol_start(String clazz, String id) throws Exception {
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		globalAttribute.id = id;
		return ol_start(globalAttribute);
	}

	public String ol_start() throws Exception {
		return ol_start(null);
	}

	public String ol_end() throws Exception {
		return tagEnd(HtmlTag.ol, true);
	}

	/**
	 * <li>
	 */
	public String li_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		// The li start is always followed by a separator; li_end adds another after the closing
		// tag.
		return tagStart(HtmlTag.li, globalAttribute, true);
	}

	public String li_start(String clazz, String id) throws Exception {
		// Empty class and id values are omitted.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		globalAttribute.id = id;
		return li_start(globalAttribute);
	}

	public String li_start() throws Exception {
		return li_start(null);
	}

	public String li_end() {
		return tagEnd(HtmlTag.li, true);
	}

	// --- <dl> <dt> <dd> --------------------------------- start

	/**
	 * <dl>
	 */
	public String dl_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		// Definition lists follow the same pattern: the start tag is followed by a separator.
		return tagStart(HtmlTag.dl, globalAttribute, true);
	}

	public String dl_start(String clazz) throws Exception {
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		return dl_start(globalAttribute);
	}

	public String dl_end() {
		return tagEnd(HtmlTag.dl, true);
	}

	/**
	 * <dt>
	 */
	public String dt_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		// No separator after dt or dd starts, so the term text follows on the same line; their end
		// methods add the separator.
		return tagStart(HtmlTag.dt, globalAttribute, false);
	}

	/**
	 * Only the class is set.
	 */
	public String dt_start(String clazz) throws Exception {
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		return dt_start(globalAttribute);
	}

	public String dt_end() {
		return tagEnd(HtmlTag.dt, true);
	}

	/**
	 * <dd>
	 */
	public String dd_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		// Same as dt_start: no separator after the opening tag.
		return tagStart(HtmlTag.dd, globalAttribute, false);
	}

	public String dd_start(String clazz) throws Exception {
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		return dd_start(globalAttribute);
	}

	public String dd_end() {
		return tagEnd(HtmlTag.dd, true);
	}

	// --- JavaScript -------------------------------------------------------------- start

	/**
	 * JavaScriptの開始
	 */
	public String script_start(Collection<HtmlTagAttribute> tagAttributeCollection, boolean lineFeed) throws Exception {
		return tagStart(HtmlTag.script, tagAttributeCollection, false);
	}

	public String script_start(boolean lineFeed) throws Exception {
		return script_start(null, lineFeed);
	}

	public String script_end() {
		return tagEnd(HtmlTag.script, true);
	}

	/**
	 * JavaScriptのタグを出力
	 */
	public String script(String script) throws Exception {
		// The script body is inserted without encoding, between a separator after the start and
		// one before the end.
		StringBuilder sb = new StringBuilder();
		sb.append(script_start(true));
		BcStringUtil.append(sb, script);
		sb.append(appLineSep());
		sb.append(script_end());
		return sb.toString();
	}

	/**
	 * JavaScriptのファイルをリンクする形で出力
	 *
	 * @param src
	 *            ファイルパス
	 * @return JavaScript ファイルをリンクするタグ
	 */
	public String toScriptSrcLinkTag(String src) throws Exception {
		// The type comes from BcMimeUtil.MimeType.application_javascript, and src follows only
		// when non-empty.
		List<HtmlTagAttribute> tagAttributeList = new ArrayList<HtmlTagAttribute>();
		tagAttributeList.add(new HtmlTagAttribute("type", BcMimeUtil.MimeType.application_javascript.type));
		if (!BcStringUtil.isEmpty(src)) {
			tagAttributeList.add(new HtmlTagAttribute("src", src));
		}
		StringBuilder sb = new StringBuilder();
		// The start and end tags are adjacent, with no body between them.
		sb.append(script_start(tagAttributeList, false));
		sb.append(script_end());
		return sb.toString();
	}

	// --- 画像 -------------------------------------------------------------- start

	/**
	 * 画像を挿入する
	 *
	 * @param imageAttribute
	 *            画像の属性 align は 0=center 1=top 2=left 3=bottom 4=right
	 * @param script
	 *            スクリプトタグ
	 */
	public String image(HtmlGlobalAttribute globalAttribute, HtmlImageAttribute imageAttribute, String script)
			throws Exception {

		// The attributes follow a fixed order after the globals: src, alt, width, height, name,
		// usemap, hspace, vspace, border, align. Each is escaped through the list path.
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);

		// imageAttribute is read without a null check, so callers must always supply one.
		if (!BcStringUtil.isEmpty(imageAttribute.src)) {
			tagAttributeList.add(new HtmlTagAttribute("src", imageAttribute.src));
		}
		if (!BcStringUtil.isEmpty(imageAttribute.alt)) {
			tagAttributeList.add(new HtmlTagAttribute("alt", imageAttribute.alt));
		}
		if (!BcStringUtil.isEmpty(imageAttribute.width)) {
			tagAttributeList.add(new HtmlTagAttribute("width", imageAttribute.width));
		}
		if (!BcStringUtil.isEmpty(imageAttribute.height)) {
			tagAttributeList.add(new HtmlTagAttribute("height", imageAttribute.height));
		}
		if (!BcStringUtil.isEmpty(imageAttribute.name)) {
			tagAttributeList.add(new HtmlTagAttribute("name", imageAttribute.name));
		}
		if (!BcStringUtil.isEmpty(imageAttribute.mapName)) {
			// A hash is prefixed to the map name, so "m1" becomes usemap "#m1", linking to a map
			// element of that name.
			tagAttributeList.add(new HtmlTagAttribute("usemap", "#" + imageAttribute.mapName));
		}

		// Spacing counts must be positive to appear; border is a string and appears whenever it is
		// non-empty.
		if (imageAttribute.hspace > 0) {
			tagAttributeList.add(new HtmlTagAttribute("hspace", imageAttribute.hspace));
		}
		if (imageAttribute.vspace > 0) {
			tagAttributeList.add(new HtmlTagAttribute("vspace", imageAttribute.vspace));
		}
		if (!BcStringUtil.isEmpty(imageAttribute.border)) {
			tagAttributeList.add(new HtmlTagAttribute("border", imageAttribute.border));
		}

		// Codes 0 to 4 map to center, top, left, bottom and right; any other number omits align.
		switch (imageAttribute.align) {
		case 0:
			tagAttributeList.add(new HtmlTagAttribute("align", "center"));
			break;
		case 1:
			tagAttributeList.add(new HtmlTagAttribute("align", "top"));
			break;
		case 2:
			tagAttributeList.add(new HtmlTagAttribute("align", "left"));
			break;
		case 3:
			tagAttributeList.add(new HtmlTagAttribute("align", "bottom"));
			break;
		case 4:
			tagAttributeList.add(new HtmlTagAttribute("align", "right"));
			break;
		default:
			break;
		}

		if (!BcStringUtil.isEmpty(script)) {
			tagAttributeList.add(new HtmlTagAttribute(null, script));
		}

		StringBuilder sb = new StringBuilder();
		// createTag writes no separator, so one is appended after the img tag.
		sb.append(createTag(HtmlTag.img.name(), tagAttributeList));
		sb.append(appLineSep());

		return sb.toString();
	}

	public String image(String name, String src, String width, String height, int hspace, int vspace, String border, int align,
			String alt, String mapName, String script, String id, String clazz) throws Exception {
		// This overload concatenates every attribute by hand and escapes each string value before
		// quoting.
		StringBuilder sb = new StringBuilder();
		sb.append("<img");
		if (!BcStringUtil.isEmpty(name)) {
			sb.append(" name=" + BcStringUtil.doubleQuotation(escapeAttribute(name)));
		}
		if (!BcStringUtil.isEmpty(src)) {
			sb.append(" src=" + BcStringUtil.doubleQuotation(escapeAttribute(src)));
		}
		if (!BcStringUtil.isEmpty(width)) {
			sb.append(" width=" + BcStringUtil.doubleQuotation(escapeAttribute(width)));
		}
		if (!BcStringUtil.isEmpty(height)) {
			sb.append(" height=" + BcStringUtil.doubleQuotation(escapeAttribute(height)));
		}
		// Spacing values of zero or below are omitted and written as quoted numbers otherwise.
		if (hspace > 0) {
			sb.append(" hspace=" + BcStringUtil.doubleQuotation(hspace));
		}
		if (vspace > 0) {
			sb.append(" vspace=" + BcStringUtil.doubleQuotation(vspace));
		}
		if (!BcStringUtil.isEmpty(border)) {
			sb.append(" border=" + BcStringUtil.doubleQuotation(escapeAttribute(border)));
		}
		if (!BcStringUtil.isEmpty(id)) {
			sb.append(" id=" + BcStringUtil.doubleQuotation(escapeAttribute(id)));
		}
		if (!BcStringUtil.isEmpty(clazz)) {
			sb.append(" class=" + BcStringUtil.doubleQuotation(escapeAttribute(clazz)));
		}

		// Uses the same 0 to 4 alignment codes as the HtmlImageAttribute overload.
		switch (align) {
		case 0:
			sb.append(" align=" + BcStringUtil.doubleQuotation("center"));
			break;
		case 1:
			sb.append(" align=" + BcStringUtil.doubleQuotation("top"));
			break;
		case 2:
			sb.append(" align=" + BcStringUtil.doubleQuotation("left"));
			break;
		case 3:
			sb.append(" align=" + BcStringUtil.doubleQuotation("bottom"));
			break;
		case 4:
			sb.append(" align=" + BcStringUtil.doubleQuotation("right"));
			break;
		default:
			break;
		}

		if (!BcStringUtil.isEmpty(alt)) {
			sb.append(" alt=" + BcStringUtil.doubleQuotation(escapeAttribute(alt)));
		}
		// The hash is joined to the map name before escaping, so the escaped value keeps the
		// leading hash.
		if (!BcStringUtil.isEmpty(mapName)) {
			sb.append(" usemap=" + BcStringUtil.doubleQuotation(escapeAttribute("#" + mapName)));
		}
		// The script is appended raw with one leading space.
		if (!BcStringUtil.isEmpty(script)) {
			sb.append(" " + script);
		}

		sb.append(">");
		sb.append(appLineSep());

		return sb.toString();
	}

	public String image(String name, String src, String width, String height, String alt, String mapName) throws Exception {

		// The -1 and null sentinels switch off spacing, border, alignment, script, id and class.
		int hspace = -1;
		int vspace = -1;
		String border = null;
		int align = -1;
		String script = null;
		String id = null;
		String clazz = null;

		return image(name, src, width, height, hspace, vspace, border, align, alt, mapName, script, id, clazz);
	}

	public String image(String name, String src, String width, String height, String alt, String mapName, String id)
			throws Exception {

		// Same defaults as the previous overload, except that the id is kept.
		int hspace = -1;
		int vspace = -1;
		String border = null;
		int align = -1;
		String script = null;
		String clazz = null;
		return image(name, src, width, height, hspace, vspace, border, align, alt, mapName, script, id, clazz);
	}

	public String image(String name, String src, String width, String height, String alt) throws Exception {
		// No image map is set.
		return image(name, src, width, height, alt, null);
	}

	public String image(String src, String width, String height, String alt) throws Exception {
		// An image without a name attribute.
		String name = null;
		return image(name, src, width, height, alt, null);
	}

	public String image(String name, String src, String alt) throws Exception {
		// An image without width or height.
		String width = null;
		String height = null;
		return image(name, src, width, height, alt, null);
	}

	public String image(String src, String alt) throws Exception {
		// Only src and alt can appear.
		String name = null;
		return image(name, src, null, null, alt, null);
	}

	/**
	 * @param name
	 *            イメージの名前
	 * @param src
	 *            イメージの URI
	 * @param alt
	 *            テキストによる説明
	 * @param script
	 *            スクリプトタグ
	 */
	public String imageWithScript(String name, String src, String alt, String script) throws Exception {
		String width = null;
		String height = null;
		int hspace = -1;
		int vspace = -1;
		String border = null;
		// Align code 2 writes align="left" in the image builder.
		int align = 2; // left
		String mapName = null;
		String id = null;
		String clazz = null;

		return image(name, src, width, height, hspace, vspace, border, align, alt, mapName, script, id, clazz);
	}

	public String imageWithScript(String name, String src, String alt, String script, String id) throws Exception {
		String width = null;
		String height = null;
		int hspace = -1;
		int vspace = -1;
		String border = null;
		int align = 2; // left
		String mapName = null;
		String clazz = null;

		// Same as the four-argument version, plus an id.
		return image(name, src, width, height, hspace, vspace, border, align, alt, mapName, script, id, clazz);
	}

	/**
	 * 画像(クラス指定付き)を挿入する
	 *
	 * @param src
	 *            イメージの URI
	 * @param clazz
	 *            クラス名
	 */
	public String image_class(String src, String clazz) throws Exception {
		String name = null;
		String width = null;
		String height = null;
		int hspace = -1;
		int vspace = -1;
		String border = null;
		int align = 2; // left
		String mapName = null;
		String script = null;
		String id = null;

		// A null alt means no alt attribute; the image is aligned left and carries only src and
		// class.
		return image(name, src, width, height, hspace, vspace, border, align, null, mapName, script, id, clazz);
	}

	// --- 画像 [End] --------------------------------------------------------------

	// --- キャンバス関連
	public String canvas(HtmlGlobalAttribute globalAttribute) throws Exception {
		// An empty canvas: no separator inside the element, one after the closing tag.
		StringBuilder sb = new StringBuilder();
		sb.append(tagStart(HtmlTag.canvas, globalAttribute, false));
		sb.append(tagEnd(HtmlTag.canvas, true));
		return sb.toString();
	}

	// --- マップ関連 -------------------------------------------------------------- start
	// <map name='map1'> ~ </map>
	// <area shape='rect' coords='0,0,50,50' href='#' alt='rect'>
	// <area shape='circle' coords='30,30,20' href='#' alt='circle'>
	// <area shape='poly' coords='0,50,25,25,50,50,25,75' href='#' alt='poly'>
	// : coords 多角形を構成する :
	// <area shape='default' href='#' alt='default'>

	public String map(String name) throws Exception {
		// The name is always written and escaped; the caller adds area tags and the closing map
		// tag.
		StringBuilder sb = new StringBuilder();
		sb.append("<map");
		sb.append(" name=" + BcStringUtil.doubleQuotation(escapeAttribute(name)));
		sb.append(">");
		sb.append(appLineSep());
		return sb.toString();
	}

	public String area(String coords, String href, String alt) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("<area");
		// The shape is fixed to a rectangle, so coords must list left, top, right, bottom, for
		// example "0,0,50,50".
		sb.append(" shape=" + BcStringUtil.doubleQuotation("rect")); // 矩形
		// The coords, href and alt values are always written and escaped.
		sb.append(" coords=" + BcStringUtil.doubleQuotation(escapeAttribute(coords)));
		sb.append(" href=" + BcStringUtil.doubleQuotation(escapeAttribute(href)));
		sb.append(" alt=" + BcStringUtil.doubleQuotation(escapeAttribute(alt)));

		sb.append(">");
		sb.append(appLineSep());
		return sb.toString();
	}

	// --- マップ関連 -------------------------------------------------------------- end

	// <BASEFONT> で標準の設定を書き換えることができる
	public StringBuilder basefont(int fontSize) throws Exception {
		// The size is written unquoted and no separator follows.
		StringBuilder sb = new StringBuilder();
		sb.append("<basefont");
		sb.append(" size=" + fontSize);
		sb.append(">");
		return sb;
	}

	// --- 強調 -------------------------------------------------------------- start
	// <B>
	public String b_start() throws Exception {
		// No attributes, and no separator after it.
		return tagStart(HtmlTag.b, false);
	}

	public String b_end() {
		return tagEnd(HtmlTag.b, false);
	}

	/**
	 * The content goes between the tags without encoding.
	 */
	public String b(String content) throws Exception {// <b>strong</b>
		StringBuilder sb = new StringBuilder();
		sb.append(b_start());
		BcStringUtil.append(sb, content);
		sb.append(b_end());
		return sb.toString();
	}

	// <I>
	public String i_start(HtmlGlobalAttribute globalAttribute, boolean lineFeed) throws Exception {
		// The global attribute may be null for a bare i tag.
		return tagStart(HtmlTag.i, globalAttribute, lineFeed);
	}

	public String i_start() throws Exception {
		return i_start(null, false);
	}

	public String i_end() {
		return tagEnd(HtmlTag.i, false);
	}

	// style: 1=太字 2=斜体 (ビットの組み合わせ)
	public String font_start(int fontSize, int style, String fontFace, String color, String value) throws Exception {
		// An empty value returns an empty string at once, so no tags at all are produced for blank
		// text.
		StringBuilder sb = new StringBuilder();
		if (BcStringUtil.isEmpty(value)) {
			return sb.toString();
		}

		// Style is a bit mask: 1 adds bold, 2 adds italic, and 3 adds both, as in
		// <b><i><font...>text</font></i></b>.
		if ((style & 1) != 0) {
			sb.append(b_start());
		}
		if ((style & 2) != 0) {
			sb.append(i_start());
		}
		sb.append("<font");

		// The size is written only when positive. Colour and face are quoted without escaping.
		if (fontSize > 0) {
			sb.append(" size=" + BcStringUtil.doubleQuotation(fontSize));
		}
		if (!BcStringUtil.isEmpty(color)) {
			sb.append(" color=" + BcStringUtil.doubleQuotation(color));
		}
		if (!BcStringUtil.isEmpty(fontFace)) {
			sb.append(" face=" + BcStringUtil.doubleQuotation(fontFace));
		}
		sb.append(">");
		// The value is encoded, and the font element is closed inside the style tags.
		sb.append(HtmlUtil.encode(value));
		sb.append("</font>");

		// The closing tags come in reverse order of the openings so that the nesting stays
		// correct.
		if ((style & 2) != 0) {
			sb.append(i_end());
		}
		if ((style & 1) != 0) {
			sb.append(b_end());
		}
		return sb.toString();
	}

	public String font_start(String fontSize, int style, String fontFace, String color, String value) throws Exception {
		// The text is parsed with -1 as the fallback, so non-numeric input leads to an omitted
		// size.
		return font_start(BcNumberUtil.parseInt(fontSize, -1), style, fontFace, color, value);
	}

	// <Font>
	public String font_start(String fontSize, String color, String fontFace) throws Exception {
		// Writes only the opening tag; the caller must add font_end after the content.
		StringBuilder sb = new StringBuilder(40);
		sb.append("<font");

		// Any non-empty size text is written as given; this overload has no positivity check.
		if (!BcStringUtil.isEmpty(fontSize)) {
			sb.append(" size=" + BcStringUtil.doubleQuotation(fontSize));
		}
		if (!BcStringUtil.isEmpty(color)) {
			sb.append(" color=" + BcStringUtil.doubleQuotation(color));
		}
		if (!BcStringUtil.isEmpty(fontFace)) {
			sb.append(" face=" + BcStringUtil.doubleQuotation(fontFace));
		}
		sb.append(">");
		return sb.toString();
	}

	// <font>
	public String font_start(int fontSize, String color, String fontFace) throws Exception {
		// The size is converted to text, so 0 still yields size="0" here, unlike the style-based
		// overload.
		return font_start(Integer.toString(fontSize), color, fontFace);
	}

	// <Font>
	public String font_start(int fontSize) throws Exception {
		// Only a size attribute is written.
		return font_start(Integer.toString(fontSize), null, null);
	}

	public String font_end() {
		// No separator follows the closing font tag.
		return tagEnd(HtmlTag.font, false);
	}

	public String font(String fontSize, String color, String fontFace, String value) throws Exception {
		// An empty value gives an empty string, without any font tags.
		StringBuilder sb = null;
		if (!BcStringUtil.isEmpty(value)) {
			// The capacity adds 40 characters to the value length to make room for the tags.
			sb = new StringBuilder(value.length() + 40);
			sb.append(font_start(fontSize, color, fontFace));
			// The value is encoded between the opening and closing tags.
			sb.append(HtmlUtil.encode(value));
			sb.append(font_end());
		} else {
			sb = new StringBuilder("");
		}
		return sb.toString();
	}

	public String font(int fontSize, String color, String fontFace, String value) throws Exception {
		// The integer size is converted to text, so 0 is written as size="0".
		return font(Integer.toString(fontSize), color, fontFace, value);
	}

	// --- フォントカラー [End] ------------------------------------------------------

	// 自動リロード
	// <META HTTP-EQUIV="Refresh" CONTENT="30; URL=http://...">
	public String refresh(int seconds, String url) throws Exception {
		// Builds a refresh meta tag. The content joins the seconds and the URL: 30 seconds and
		// "/list" give "30;URL=/list".
		StringBuilder sb = new StringBuilder();
		sb.append("<meta");
		sb.append(" http-equiv=" + BcStringUtil.doubleQuotation("refresh"));
		String tmpStr = Integer.toString(seconds);
		// Without a URL the content is only the number of seconds. The URL is added unescaped.
		if (!BcStringUtil.isEmpty(url)) {
			tmpStr = tmpStr + ";URL=" + url;
		}
		sb.append(" content=" + BcStringUtil.doubleQuotation(tmpStr));

		sb.append(">");
		sb.append(appLineSep());
		return sb.toString();
	}

	public String refresh(int seconds) throws Exception {
		// No URL is given.
		return refresh(seconds, null);
	}

	/**
	 * 月のコンボボックスを作成する。
	 *
	 * @param name
	 *            コンボボックスの名前
	 * @param month
	 *            選択する月
	 * @param script
	 *            スクリプト
	 */
	public StringBuilder monthSelectCombobox(String name, int month, String script) throws Exception {
		// The option list holds "1" to "12", with each key equal to its label.
		StringBuilder sb = new StringBuilder();
		List<BcPair<String, String>> optionList = new ArrayList<BcPair<String, String>>();
		for (int i = 0; i < 12; i++) {
			String str = Integer.toString(i + 1);
			BcPair<String, String> pair = new BcPair<String, String>(str, str);
			optionList.add(pair);
		}
		// The month is compared as text: 4 selects "4", the option at index 3, while 0 or 13
		// matches nothing and leaves every option unselected.
		sb.append(select(name, optionList, Integer.toString(month), script));

		return sb;
	}

	/**
	 * 月のコンボボックスを作成する。
	 *
	 * @param name
	 *            コンボボックスの名前
	 * @param month
	 *            選択する月
	 * @param script
	 *            スクリプト
	 */
	public StringBuilder monthSelectCombobox(String name, String month, String script) throws Exception {

		// The month text is parsed to an int and then handed to the int overload.
		return monthSelectCombobox(name, BcNumberUtil.parseInteger(month).intValue(), script);
	}

	/**
	 * コンボボックスを作成する
	 *
	 * @param name
	 *            コンボボックスの名前
	 * @param startValue
	 *            スタートの値
	 * @param diff
	 *            増やす量(負の値も可)
	 * @param count
	 *            値の数
	 * @param defaultValue
	 *            選択する値
	 * @param script
	 *            スクリプト
	 */
	public String numSelectCombobox(String name, int startValue, int diff, int count, int defaultValue, String script)
			throws Exception {
		// Option i holds startValue + diff * i: a start of 10, a step of -2 and a count of 3 give
		// "10", "8", "6". A count of zero gives an empty select.
		StringBuilder sb = new StringBuilder();

		List<BcPair<String, String>> optionList = new ArrayList<BcPair<String, String>>();
		for (int i = 0; i < count; i++) {
			// The multiplication and addition use int arithmetic, so large values wrap around
			// instead of raising an error.
			String str = Integer.toString(startValue + diff * i);
			BcPair<String, String> pair = new BcPair<String, String>(str, str);
			optionList.add(pair);
		}
		// defaultValue is compared as text with the generated keys; a value not in the sequence
		// leaves every option unselected.
		sb.append(select(name, optionList, Integer.toString(defaultValue), script));
		return sb.toString();
	}

	/**
	 * DOCTYPE 宣言を出力する <br>
	 * HTML40_FRAMESET 以外は HTML 3.2
	 */
	public String docType(int docType) {
		// Only the frameset selector differs; every other number produces the HTML 3.2
		// declaration.
		StringBuilder sb = new StringBuilder();
		switch (docType) {
		// <!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.0 Frameset//EN"
		// "http://www.w3.org/TR/REC-html40/frameset.dtd">
		case HTML40_FRAMESET: // 2
			sb.append("<");
			sb.append("!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Frameset//EN\"");
			sb.append(" ");
			sb.append("\"http://www.w3.org/TR/REC-html40/frameset.dtd\"");
			sb.append(">");
			break;
		// <!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 3.2 Final//EN">
		case HTML32: // 1
		default:
			sb.append("<");
			sb.append("!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\"");
			sb.append(">");
			break;
		}
		// The declaration line is always followed by a separator.
		sb.append(appLineSep());
		return sb.toString();
	}

	/**
	 * 下記のヘッダー情報を出力する <br>
	 * <html lang="ja">
	 * <head>
	 * <meta HTTP-EQUIV="Content-Type" content="text/html;charset=UTF-8">
	 * <meta HTTP-EQUIV="Content-Script-Type" content="text/javascript">
	 * <meta HTTP-EQUIV="Content-Style-Type" content="text/css">
	 * <title>TITLE</title>
	 */
	public String header(String title) throws Exception {
		// Opens html and head without closing either. The caller must add the closing head tag,
		// the body and html_end afterwards.
		StringBuilder sb = new StringBuilder();
		sb.append("<html lang=\"ja\">");
		sb.append(appLineSep());
		sb.append("<head>");
		sb.append(appLineSep());

		sb.append("<meta HTTP-EQUIV=\"Content-Type\" content=\"text/html;charset=UTF-8\">");
		sb.append(appLineSep());
		sb.append("<meta HTTP-EQUIV=\"Content-Script-Type\" content=\"text/javascript\">");
		sb.append(appLineSep());
		sb.append("<meta HTTP-EQUIV=\"Content-Style-Type\" content=\"text/css\">");
		sb.append(appLineSep());
		sb.append("<title>");
		// The title is encoded; the meta lines are fixed text.
		sb.append(HtmlUtil.encode(title));
		sb.append("</title>");
		sb.append(appLineSep());
		return sb.toString();
	}

	/**
	 * <FRAMESET>
	 *
	 * @params rows 上から下　(256,*,100), (25%,*), (1*,2*,3*)など
	 * @params cols 左から右 (256,*,100), (25%,*), (1*,2*,3*)など
	 */
	public String frameSet(String rows, String cols, boolean hasFrmaeBoder, int border, int frameSpacing) throws Exception {
		// Rows and cols go through HtmlUtil.appendAddQua together with their prefixes.
		StringBuilder sb = new StringBuilder();
		sb.append("<frameset");
		HtmlUtil.appendAddQua(sb, " rows=", rows);
		HtmlUtil.appendAddQua(sb, " cols=", cols);

		// The border flag is always written, with 1 for true and 0 for false.
		if (hasFrmaeBoder) {
			sb.append(" frmaeborder=" + BcStringUtil.doubleQuotation(1));
		} else {
			sb.append(" frmaeborder=" + BcStringUtil.doubleQuotation(0));
		}

		// Border and spacing are written when zero or more, so 0 is written and -1 is omitted.
		if (border >= 0) {
			sb.append(" border=" + BcStringUtil.doubleQuotation(border));
		}
		if (frameSpacing >= 0) {
			sb.append(" framespacing=" + BcStringUtil.doubleQuotation(frameSpacing));
		}
		sb.append(">");
		sb.append(appLineSep());
		return sb.toString();
	}

	/**
	 * <FRAME>
	 *
	 * @param scrooling
	 *            1=scrolling="yes" 2=scrolling="no" それ以外は指定無し
	 */
	public String frame(String name, String source, String para, boolean hasFrmaeBoder, int scrooling) throws Exception {
		// The name is handled by HtmlUtil.appendAddQua; src is built by hand.
		StringBuilder sb = new StringBuilder();
		sb.append("<frame");
		HtmlUtil.appendAddQua(sb, " name=", name);

		// The source and the query text are escaped separately and joined with "?". For example
		// "a.html" with "x=1&y=2" gives a.html?x=1&amp;y=2, while a null para adds no "?".
		if (!BcStringUtil.isEmpty(source)) {
			sb.append(" src=\"" + escapeAttribute(source));
			if (para != null) {
				sb.append("?" + escapeAttribute(para));
			}
			sb.append("\"");
		}
		if (hasFrmaeBoder) {
			sb.append(" frmaeborder=" + BcStringUtil.doubleQuotation(1));
		} else {
			sb.append(" frmaeborder=" + BcStringUtil.doubleQuotation(0));
		}

		// Code 1 means yes and code 2 means no; any other number omits scrolling.
		switch (scrooling) {
		case 1:
			sb.append(" scrolling=" + BcStringUtil.doubleQuotation("yes"));
			break;
		case 2:
			sb.append(" scrolling=" + BcStringUtil.doubleQuotation("no"));
			break;
		default:
			break;
		}

		sb.append(">");
		sb.append(appLineSep());
		return sb.toString();
	}

	/**
	 * <BODY>
	 */
	public String body(String bgColor, String fgColor, String script) throws Exception {
		// Colours and the script go through HtmlUtil.appendAddQua; the script uses a single space
		// as its prefix.
		StringBuilder sb = new StringBuilder();
		sb.append("<body");
		HtmlUtil.appendAddQua(sb, " bgcolor=", bgColor);
		HtmlUtil.appendAddQua(sb, " text=", fgColor);

		HtmlUtil.appendAddQua(sb, " ", script);
		// Zero margins are always written, whatever the arguments.
		sb.append(" leftMargin=\"0\" topMargin=\"0\"");
		sb.append(" marginHeight=\"0\" marginWcssIdth=\"0\"");

		sb.append(">");
		sb.append(appLineSep());
		return sb.toString();
	}

	public String body(String bgColor, String fgColor) throws Exception {
		// No script.
		return body(bgColor, fgColor, null);
	}

	/**
	 * <br>
	 */
	public String br(boolean lineFeed) {
		// Built with tagStart, so br never gets a closing tag.
		return tagStart(HtmlTag.br, lineFeed);
	}

	public String br() {
		return br(true);
	}

	// <dialog>
	public String dialog_start(HtmlGlobalAttribute globalAttribute) throws Exception {
		// Only global attributes are used; the opening tag is followed by a separator.
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		return tagStart(HtmlTag.dialog.name(), tagAttributeList, true);
	}

	public String dialog_end() {
		return tagEnd(HtmlTag.dialog, true);
	}

	// <center> ※非推奨のタグ
	public String center_start() {
		// Neither center tag is followed by a separator.
		return tagStart(HtmlTag.center, false);
	}

	public String center_end() {
		return tagEnd(HtmlTag.center, false);
	}

	/**
	 * The content is inserted between the tags without encoding.
	 */
	public String center(String content) {
		StringBuilder sb = new StringBuilder();
		sb.append(center_start());
		BcStringUtil.append(sb, content);
		sb.append(center_end());
		return sb.toString();
	}

	// --- button -------------------------------------------------------------- start
	public List<HtmlTagAttribute> buttonAttributeList(HtmlButtonType buttonType, String name, Object value, boolean disabled,
			String onclick) throws Exception {
		// The type text is the HtmlButtonType constant's name, and a null type leaves the
		// attribute out.
		List<HtmlTagAttribute> tagAttributeList = new ArrayList<HtmlTagAttribute>();

		if (buttonType != null) {
			tagAttributeList.add(new HtmlTagAttribute("type", buttonType.name()));
		}

		if (!BcStringUtil.isEmpty(name)) {
			tagAttributeList.add(new HtmlTagAttribute("name", name));
		}
		// Any non-null value is added. Its text form is produced later, when toAttributeText
		// converts it.
		if (value != null) {
			tagAttributeList.add(new HtmlTagAttribute("value", value));
		}

		// Disabled carries the value true and is written with a quoted value, unlike the bare
		// disabled written by the input helpers.
		if (disabled) {
			tagAttributeList.add(new HtmlTagAttribute("disabled", true));
		}

		if (!BcStringUtil.isEmpty(onclick)) {
			tagAttributeList.add(new HtmlTagAttribute("onclick", onclick));
		}
		return tagAttributeList;
	}

	public String button_start(HtmlGlobalAttribute globalAttribute, HtmlButtonType buttonType, String name, Object value,
			boolean disabled, String onclick) throws Exception {
		// The global attributes come before the button-specific ones.
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		tagAttributeList.addAll(buttonAttributeList(buttonType, name, value, disabled, onclick));
		// The opening tag ends with a separator; the caller adds content and then button_end.
		return tagStart(HtmlTag.button.name(), tagAttributeList, true);
	}

	public String button_end() {
		return tagEnd(HtmlTag.button, true);
	}

	// --- horizontal rule(水平線)

	/**
	 * <hr>
	 */
	public String hr(HtmlGlobalAttribute globalAttribute) throws Exception {
		// hr is a single tag with no closing tag and is followed by a separator.
		return tagStart(HtmlTag.hr, globalAttribute, true);
	}

	public String hr(String clazz) throws Exception {
		// Only the class is set.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.clazz = clazz;
		return hr(globalAttribute);
	}

	public String hr() throws Exception {
		// The typed null selects the HtmlGlobalAttribute overload.
		HtmlGlobalAttribute globalAttribute = null;
		return hr(globalAttribute);
	}

	/**
	 * パラメータの Map から hidden の <input> タグをまとめて出力する
	 */
	public StringBuilder createHiddenTags(Map<String, Object> parameterMap) throws Exception {
		// Writes one hidden input per map entry, in the map's iteration order. None of them gets
		// an id, and a null value omits the value attribute.
		StringBuilder sb = new StringBuilder();

		Set<Entry<String, Object>> entrySet = parameterMap.entrySet();
		Iterator<Entry<String, Object>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Entry<String, Object> entry = iterator.next();
			sb.append(hidden(entry.getKey(), entry.getValue()));
		}

		return sb;
	}

	/**
	 * クラス名を後ろに追加する(間にスペースが入る)
	 */
	public String appendClass(String base, String add) throws Exception {
		// A space goes only before a non-empty addition: "btn" and "primary" give "btn primary",
		// and "btn" with an empty addition stays "btn".
		StringBuilder sb = new StringBuilder();
		BcStringUtil.append(sb, base);
		if (!BcStringUtil.isEmpty(add)) {
			sb.append(' ');
			sb.append(add);
		}
		return sb.toString();
	}

	/**
	 * <datalist>
	 */
	public String datalist(String id, Collection<String> optionCollection) throws Exception {
		// The id ties this list to inputs whose list attribute names it.
		HtmlGlobalAttribute globalAttribute = new HtmlGlobalAttribute();
		globalAttribute.id = id;

		StringBuilder sb = new StringBuilder(tagStart(HtmlTag.datalist, globalAttribute, true));

		// Each option becomes its own value-only option tag, preceded by one space and followed by
		// a separator.
		for (CharSequence option : optionCollection) {

			HtmlTagAttribute tagAttribute = new HtmlTagAttribute("value", option);
			sb.append(' ');
			// The HtmlTagAttribute overload of createTag escapes the option value and writes no
			// closing option tag.
			sb.append(createTag(HtmlTag.option.name(), tagAttribute));
			sb.append(appLineSep());
		}

		sb.append(tagEnd(HtmlTag.datalist, true));
		return sb.toString();
	}

	/**
	 * 真偽から on / off に変換する
	 */
	static public String toOnOfｆ(boolean bool) {
		// Returns the same literals as the on and off constants.
		if (bool) {
			return "on";
		} else {
			return "off";
		}
	}

	// リンクタグを出力する
	public String link(String rel, String href) throws Exception {
		// Both attributes are always added. Empty values would render as bare names.
		List<HtmlTagAttribute> tagAttributeList = new ArrayList<HtmlTagAttribute>();
		tagAttributeList.add(new HtmlTagAttribute("rel", rel));
		tagAttributeList.add(new HtmlTagAttribute("href", href));

		return tagStart(HtmlTag.link, tagAttributeList, true);
	}

	/**
	 * CSSファイルをリンクする
	 */
	public String link_stylesheet(String href) throws Exception {
		// A link with rel fixed to stylesheet.
		return link("stylesheet", href);
	}

	public String inlineFrame(HtmlGlobalAttribute globalAttribute, String source, String para, int width, int height,
			boolean hasFrmaeBoder, int scrooling) throws Exception {
		// The global attributes come first, then the source, size and frame options.
		StringBuilder sb = new StringBuilder();
		sb.append("<" + HtmlTag.iframe.name());
		// toGlobalAttributes accepts null and returns empty text, so the leading space is added
		// only when it is needed.
		String globalAttributes = toGlobalAttributes(globalAttribute);
		if (!BcStringUtil.isEmpty(globalAttributes)) {
			sb.append(" " + globalAttributes);
		}

		// src is built in the same way as in frame: source and query escaped separately and joined
		// with "?".
		if (!BcStringUtil.isEmpty(source)) {
			sb.append(" src=\"" + escapeAttribute(source));
			if (para != null) {
				sb.append("?" + escapeAttribute(para));
			}
			sb.append("\"");
		}

		// Width and height are numbers written only when positive.
		if (width > 0) {
			sb.append(" width=" + BcStringUtil.doubleQuotation(width));
		}
		if (height > 0) {
			sb.append(" height=" + BcStringUtil.doubleQuotation(height));
		}

		if (hasFrmaeBoder) {
			sb.append(" frmaeborder=" + BcStringUtil.doubleQuotation(1));
		} else {
			sb.append(" frmaeborder=" + BcStringUtil.doubleQuotation(0));
		}

		// Scrolling uses the same codes as frame: 1 for yes, 2 for no, and anything else omitted.
		switch (scrooling) {
		case 1:
			sb.append(" scrolling=" + BcStringUtil.doubleQuotation("yes"));
			break;
		case 2:
			sb.append(" scrolling=" + BcStringUtil.doubleQuotation("no"));
			break;
		default:
			break;
		}

		sb.append(">");

		// The iframe is closed at once with nothing inside, and a separator follows the closing
		// tag.
		sb.append(tagEnd(HtmlTag.iframe, true));
		return sb.toString();
	}

	public String svg_start(HtmlGlobalAttribute globalAttribute, String viewBox) throws Exception {
		// viewBox is added after the global attributes, only when non-empty, and is written with
		// its mixed-case name as given.
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		if (!BcStringUtil.isEmpty(viewBox)) {
			tagAttributeList.add(new HtmlTagAttribute("viewBox", viewBox));
		}

		return tagStart(HtmlTag.svg, tagAttributeList, true).toString();
	}

	public String svg_end() {
		return tagEnd(HtmlTag.svg, true);
	}

	public String path(HtmlGlobalAttribute globalAttribute, String fill, String d) throws Exception {
		// fill and d are optional and follow the global attributes. The caller is responsible for
		// closing the path element or leaving it open.
		List<HtmlTagAttribute> tagAttributeList = toAttributeList(globalAttribute);
		if (!BcStringUtil.isEmpty(fill)) {
			tagAttributeList.add(new HtmlTagAttribute("fill", fill));
		}
		if (!BcStringUtil.isEmpty(d)) {
			tagAttributeList.add(new HtmlTagAttribute("d", d));
		}
		return tagStart(HtmlTag.path, tagAttributeList, true).toString();
	}

}// end of class
