package ext.lib.css.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.html.common.HtmlConstants;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * CSS構築ツール
 *
 * 各メソッドは引数を複数持ち、適正なセパレータで繋ぐようにします。例) box-shadow: 10px 10px 5px #888888;
 *
 */
public class CssBuiler extends BcLoggableObject {

	/** セミコロンと空白のセパレータ */
	public static final String delimiter = BcStringUtil.SEMICOLON_STR + BcStringUtil.SPACE_STR;

	/**
	 * Declarations wait here until build. The builder keeps this state between calls, so one
	 * instance serves one style string at a time.
	 */
	private List<CharSequence> list = new ArrayList<CharSequence>();

	/**
	 * Discards pending declarations without building them.
	 */
	public CssBuiler clear() {
		list.clear();
		return this;
	}

	/**
	 * CSSのプロパティ要素を構築します。
	 *
	 * @param propertyName
	 * @param values
	 * @return
	 */
	public StringBuilder toElem(String propertyName, String values) {
		// Writes no space after the colon and no trailing semicolon. Separators come from build,
		// e.g. toElem("width", "10px") gives "width:10px".
		StringBuilder sb = new StringBuilder();
		sb.append(propertyName);
		sb.append(':');
		sb.append(values);
		return sb;
	}

	/**
	 * CSSのプロパティ要素を構築します。
	 *
	 * @param propertyName
	 * @param values
	 * @return
	 */
	public StringBuilder toElem(CssConstants.CssProperty propertyName, String values) {
		return toElem(propertyName.propertyName, values);
	}

	/**
	 * 要素のリストにプロパティ要素を追加します。
	 *
	 * @param propertyName
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler addElem(CssConstants.CssProperty propertyName, String... params) throws Exception {
		// All params become one value after the property name, as in the box-shadow example of the
		// class comment. Declarations keep the order in which they were added.
		StringBuilder sb = toElem(propertyName, BcStringUtil.toSsv(params));
		list.add(sb);
		return this;
	}

	/**
	 *
	 * CSS文字列を構築します。
	 *
	 * @return
	 */
	public String build() {
		// Entries are joined with "; " and one ";" ends the string. Two entries give e.g.
		// "color:red; width:10px;".
		StringBuilder sb = new StringBuilder(BcStringUtil.marge(list, delimiter));
		sb.append(';');
		// Clearing here lets the same builder start the next style. A second build without new
		// entries does not repeat the previous declarations.
		list.clear();
		return sb.toString();
	}

	/**
	 * background-color属性をセットします。
	 *
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public CssBuiler background_color(String param) throws Exception {
		return addElem(CssConstants.CssProperty.background_color, param);
	}

	/**
	 * background-color属性をセットします。
	 *
	 * @param htmlColor
	 * @return
	 * @throws Exception
	 */
	public CssBuiler background_color(HtmlConstants.HtmlColor htmlColor) throws Exception {
		// The enum constant name is written as the color value, so constant names must be valid
		// CSS color keywords.
		return background_color(htmlColor.name());
	}

	/**
	 * border属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler border(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.border, params);
	}

	/**
	 * border-radius属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler border_radius(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.border_radius, params);
	}

	/**
	 * box-shadow属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler box_shadow(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.box_shadow, params);
	}

	/**
	 * color属性をセットします。
	 *
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public CssBuiler color(String param) throws Exception {
		return addElem(CssConstants.CssProperty.color, param);
	}

	/**
	 * color属性をセットします。
	 *
	 * @param htmlColor
	 * @return
	 * @throws Exception
	 */
	public CssBuiler color(HtmlConstants.HtmlColor htmlColor) throws Exception {
		return color(htmlColor.name());
	}

	/**
	 * display属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler display(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.display, params);
	}

	/**
	 * font-size属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler font_size(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.font_size, params);
	}

	/**
	 * gap属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler gap(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.gap, params);
	}

	/**
	 * height属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler height(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.height, params);
	}

	/**
	 * margin-left属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler margin_left(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.margin_left, params);
	}

	/**
	 * margin-right属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler margin_right(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.margin_right, params);
	}

	/**
	 * outline属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler outline(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.outline, params);
	}

	/**
	 * padding属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler padding(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.padding, params);
	}

	/**
	 * resize属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler resize(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.resize, params);
	}

	/**
	 * text-align属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler text_align(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.text_align, params);
	}

	/**
	 * text-align属性をセットします。
	 *
	 * @param align
	 * @return
	 * @throws Exception
	 */
	public CssBuiler text_align(CssConstants.CssAlign align) throws Exception {
		// The CssAlign constant name is written as the value, so names must match CSS keywords.
		return text_align(align.name());
	}

	/**
	 * vertical-align属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler vertical_align(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.vertical_align, params);
	}

	/**
	 * vertical-align属性をセットします。
	 *
	 * @param align
	 * @return
	 * @throws Exception
	 */
	public CssBuiler vertical_align(CssConstants.CssAlign align) throws Exception {
		return vertical_align(align.name());
	}

	/**
	 * width属性をセットします。
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public CssBuiler width(String... params) throws Exception {
		return addElem(CssConstants.CssProperty.width, params);
	}
}
