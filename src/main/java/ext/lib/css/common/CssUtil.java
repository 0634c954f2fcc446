/*
 * Provides static helpers that produce CSS and HTML text: single property declarations, rgb/rgba
 * color functions, a stylesheet link tag, inline style attributes built from a Swing alignment and
 * colors, a STYLE block setting anchor link colors, and class names chosen by state or row parity.
 * The only shared state is the HtmlBuilder instance, whose lineSep ends each line of the link and
 * STYLE output. createStyle and the anchor rules in cssLink build their declaration lists the same
 * way, always starting with text-decoration:none.
 */
package ext.lib.css.common;

import ext.base.core.BcStringUtil;
import ext.lib.html.common.HtmlBuilder;
import ext.lib.html.common.HtmlConstants;
import ext.lib.html.util.HtmlUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 *
 * CSSのユーティリティクラス
 *
 */
public final class CssUtil {

	static HtmlBuilder htmlBuilder = HtmlBuilder.getInstance();

	/**
	 * This class can't be instantiated.
	 *
	 */
	private CssUtil() {
	}

	/**
	 * CSSプロパティを作成します。
	 *
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public static String createProperty(CharSequence propertyName, Object value) {
		// For example ("color", "red") gives "color: red;", with one space after the colon and a
		// closing semicolon.
		StringBuilder sb = new StringBuilder();
		sb.append(propertyName);
		sb.append(": ");
		sb.append(BcStringUtil.toString(value));
		sb.append(";");
		return sb.toString();
	}

	/**
	 * CSSプロパティを作成します。
	 *
	 * @param cssProperty
	 * @param value
	 * @return
	 */
	public static String createProperty(CssConstants.CssProperty cssProperty, Object value) {
		// Uses the constant's propertyName field, not its enum name().
		return createProperty(cssProperty.propertyName, value);
	}

	/**
	 * RGBAの値からCSSのカラーを作成します。
	 *
	 * @param red
	 * @param green
	 * @param blue
	 * @param opacity
	 * @return
	 */
	public static String toRgba(int red, int green, int blue, double opacity) {
		// For example (255, 0, 0, 0.5) gives "rgba(255, 0, 0, 0.5)"; channels are not
		// range-checked and the opacity prints as a double, so 1 gives "1.0".
		StringBuilder sb = new StringBuilder();
		sb.append("rgba(");
		sb.append(red);
		sb.append(", ");
		sb.append(green);
		sb.append(", ");
		sb.append(blue);
		// Only a negative opacity drops the fourth value, giving for example "rgba(255, 0, 0)"; an
		// opacity of 0 is still written as "0.0".
		if (opacity >= 0) {
			sb.append(", ");
			sb.append(opacity);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * RGBAの値からCSSのカラーを作成します。
	 *
	 * @param color
	 * @param opacity
	 * @return
	 */
	public static String toRgba(Color color, double opacity) {
		// The Color's own alpha is ignored; only the opacity argument decides the fourth value.
		return toRgba(color.getRed(), color.getGreen(), color.getBlue(), opacity);
	}

	/**
	 * RGBAの値からCSSのカラーを作成します。
	 *
	 * @param color
	 * @return
	 */
	public static String toRgba(Color color) {
		return toRgba(color, -1);
	}

	/**
	 * CSSリンク要素を作成します。
	 *
	 * @param url
	 * @return
	 */
	public static String cssLink(String url) {
		// Writes a link tag with rel="stylesheet" and the URL passed through
		// BcStringUtil.doubleQuotation as href, ending with a line separator.
		StringBuilder sb = new StringBuilder();
		sb.append("<link rel=\"stylesheet\"");
		sb.append(new StringBuilder(" href=")
				.append(BcStringUtil.doubleQuotation(url)).toString());
		sb.append(">");
		sb.append(htmlBuilder.lineSep);
		return sb.toString();
	}

	/**
	 * スタイルを作成します。
	 *
	 * @param fontSize
	 * @param textAalign
	 * @param bgColor
	 * @param fgColor
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("incomplete-switch")
	public static StringBuilder createStyle(int fontSize, int textAalign, String bgColor, String fgColor)
			throws Exception {
		List<String> list = new ArrayList<String>();
		list.add("text-decoration:none");
		// A size of zero or less leaves out font-size, so the shorter overloads, which pass -1,
		// never set one.
		if (fontSize > 0) {
			list.add(new StringBuilder("font-size:").append(fontSize).append("px").toString());
		}
		// Only CENTER, LEFT and RIGHT add a text-align; any other Swing value adds nothing, which
		// is why the incomplete-switch warning is suppressed.
		switch (textAalign) {
		case SwingConstants.CENTER:
			list.add("text-align:center");
			break;
		case SwingConstants.LEFT:
			list.add("text-align:left");
			break;
		case SwingConstants.RIGHT:
			list.add("text-align:right");
			break;
		}

		// Each color is added only when BcStringUtil.isEmpty does not report it empty.
		if (!BcStringUtil.isEmpty(bgColor)) {
			list.add(new StringBuilder("background-color:").append(bgColor).toString());
		}
		if (!BcStringUtil.isEmpty(fgColor)) {
			list.add(new StringBuilder("color:").append(fgColor).toString());
		}
		// For createStyle(12, SwingConstants.CENTER, null, "red") the list holds
		// text-decoration:none, font-size:12px, text-align:center and color:red, which are merged
		// with ";" as separator and then passed to doubleQuotation after style=.
		StringBuilder sb1 = new StringBuilder(BcStringUtil.marge(list, ";"));
		StringBuilder sb2 = new StringBuilder();

		if (sb1.length() > 0) {
			sb2.append("style=");
			sb2.append(BcStringUtil.doubleQuotation(sb1));
		}
		return sb2;
	}

	/**
	 * スタイルを作成します。
	 *
	 * @param textAalign
	 * @param bgColor
	 * @param fgColor
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder createStyle(int textAalign, String bgColor, String fgColor) throws Exception {
		return createStyle(-1, textAalign, bgColor, fgColor);
	}

	/**
	 * スタイルを作成します。
	 *
	 * @param textAalign
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder createStyle(int textAalign) throws Exception {
		return createStyle(-1, textAalign, null, null);
	}

	/**
	 * Swingのテキスト整頓値からCSSのテキスト整頓値へ変換します。
	 *
	 * @param swingAlign
	 * @return CSS用のテキスト整頓値
	 * @throws Exception
	 */
	public static String toAlign(int swingAlign) throws Exception {
		// The loop does not stop at a match, so if several CssAlign constants share a swingAlign
		// the last one's name is returned; with no match the result is null.
		String alignName = null;
		for (CssConstants.CssAlign align : CssConstants.CssAlign.values()) {
			if (swingAlign == align.swingAlign) {
				alignName = align.name();
			}
		}
		return alignName;
	}

	/**
	 * リンクの色をリテラル値で設定します。
	 *
	 * @param linkColor
	 * @param visitedColor
	 * @param activeColor
	 * @param hoverColor
	 * @param bgImage
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder cssLink(
			String linkColor, String visitedColor, String activeColor, String hoverColor, String bgImage)
			throws Exception {
		// Builds a STYLE element whose rules sit inside HTML comment markers, each rule followed
		// by lineSep.
		StringBuilder sb = new StringBuilder();
		sb.append("<STYLE TYPE=\"text/css\">");
		sb.append(htmlBuilder.lineSep);
		sb.append("<!--");
		sb.append(htmlBuilder.lineSep);
		if (!BcStringUtil.isEmpty(linkColor)) {
			sb.append(
					new StringBuilder("A:link {")
							.append(createDeclarations(null, linkColor))
							.append(" }")
							.toString());
			sb.append(htmlBuilder.lineSep);
		}
		// Visited and active links fall back to linkColor when their own color is empty; when both
		// are empty that rule is not written.
		if (!BcStringUtil.isEmpty(visitedColor)) {
			sb.append(
					new StringBuilder("A:visited {")
							.append(createDeclarations(null, visitedColor))
							.append(" }")
							.toString());
			sb.append(htmlBuilder.lineSep);
		}
		else if (!BcStringUtil.isEmpty(linkColor)) {
			sb.append(
					new StringBuilder("A:visited {")
							.append(createDeclarations(null, linkColor))
							.append(" }")
							.toString());
			sb.append(htmlBuilder.lineSep);
		}
		if (!BcStringUtil.isEmpty(activeColor)) {
			sb.append(
					new StringBuilder("A:active {")
							.append(createDeclarations(null, activeColor))
							.append(" }")
							.toString());
			sb.append(htmlBuilder.lineSep);
		}
		else if (!BcStringUtil.isEmpty(linkColor)) {
			sb.append(
					new StringBuilder("A:active {")
							.append(createDeclarations(null, linkColor))
							.append(" }")
							.toString());
			sb.append(htmlBuilder.lineSep);
		}
		if (!BcStringUtil.isEmpty(hoverColor)) {
			// The hover rule also fixes the background to the darkblue color name, with hoverColor
			// as text color.
			sb.append(
					new StringBuilder("A:hover {")
							.append(createDeclarations(HtmlConstants.HtmlColor.darkblue.name(), hoverColor))
							.append(" }")
							.toString());
			sb.append(htmlBuilder.lineSep);
		}
		// The H2 rule is written on every call, whatever the arguments.
		sb.append("H2 { font-size:24px; line-height:1.2em;"
				+ " font-family:'serif','ＭＳ Ｐ明朝','ＭＳ 明朝'; }");
		sb.append(htmlBuilder.lineSep);
		if (!BcStringUtil.isEmpty(bgImage)) {
			// The image path is run through HtmlUtil.encode before going into url("...").
			sb.append(
					new StringBuilder("BODY { background-color: white; background-image: url(\"")
							.append(HtmlUtil.encode(bgImage))
							.append("\");")
							.append(" background-repeat: no-repeat")
							.append(" }")
							.toString());
		}
		// This separator is written even without a BODY rule, which then leaves an empty line
		// before the closing comment marker.
		sb.append(htmlBuilder.lineSep);
		sb.append("-->");
		sb.append(htmlBuilder.lineSep);
		sb.append("</STYLE>");
		sb.append(htmlBuilder.lineSep);
		return sb;
	}

	/**
	 * CSSルール本体用の宣言を作成します。
	 *
	 * @param bgColor
	 * @param fgColor
	 * @return
	 * @throws Exception
	 */
	private static String createDeclarations(String bgColor, String fgColor) throws Exception {
		// Builds the same text-decoration, background-color and color list as createStyle but
		// returns the merged declarations without a style= wrapper, for use inside the anchor
		// rules.
		List<String> list = new ArrayList<String>();
		list.add("text-decoration:none");
		if (!BcStringUtil.isEmpty(bgColor)) {
			list.add(new StringBuilder("background-color:").append(bgColor).toString());
		}
		if (!BcStringUtil.isEmpty(fgColor)) {
			list.add(new StringBuilder("color:").append(fgColor).toString());
		}
		return BcStringUtil.marge(list, ";");
	}

	/**
	 * テキストフィールドのクラス（スタイル）を取得します。
	 * テキストフィールドの編集可否のよって使い分けます。
	 *
	 * @param editable
	 * @return
	 */
	public static String getTextFieldClass(boolean editable) {
		if (editable) {
			return "textFieldEnable";
		}
		return "textFieldDisable";
	}

	/**
	 * テーブル行のクラス（スタイル）を取得します。
	 * テーブル行の番号の偶数と奇数で使い分けます。
	 *
	 * @param row
	 * @return
	 */
	public static String getTableRowClass(int row) {
		String cssClass = null;
		// Java's % keeps the sign, so -1 % 2 is -1 and negative odd rows still take the odd class;
		// rows 0 and 4 give table01TrEven, row 3 gives table01TrOdd.
		if (row % 2 == 0) {
			cssClass = "table01TrEven";
		}
		else {
			cssClass = "table01TrOdd";
		}
		return cssClass;
	}

	/**
	 * アンダースコアをハイフンに置換します。
	 *
	 * @param str
	 * @return
	 */
	public static String underScoreToHyphen(String str) {
		// Replaces every occurrence of UNDER_SCORE_STR with HYPHEN_STR; a null str throws
		// NullPointerException.
		return str.replace(BcStringUtil.UNDER_SCORE_STR, BcStringUtil.HYPHEN_STR);
	}

	/** 右揃え（テキストフィールド） */
	public static final String SS_textFieldRight = "style=\"text-align:right\"";

	/** 背景色（テキストフィールド）灰色 */
	public static final String SS_textFieldBgGray = "style=\"background-color:EAEAEA\"";
}
