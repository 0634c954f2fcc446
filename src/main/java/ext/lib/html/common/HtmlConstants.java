package ext.lib.html.common;

/**
 * HTML の定数
 */
public final class HtmlConstants {

	private HtmlConstants() {
	}

	/**
	 * HTML のタグ (名前がそのままタグ名)
	 */
	public static enum HtmlTag {
		a, b, br, button, canvas, center, datalist, dd, dialog, div, dl, dt, font, form, hr, html, i, iframe, img,
		label, li, link, ol, option, p, path, script, select, span, svg, table, tbody, td, textarea, tfoot, th,
		thead, tr, ul
	}

	/**
	 * input タグの type 属性
	 */
	public static enum HtmlInputType {
		button("button"),
		checkbox("checkbox"),
		color("color"),
		date("date"),
		datetime_local("datetime-local"),
		email("email"),
		file("file"),
		hidden("hidden"),
		image("image"),
		month("month"),
		number("number"),
		password("password"),
		radio("radio"),
		range("range"),
		reset("reset"),
		search("search"),
		submit("submit"),
		tel("tel"),
		text("text"),
		time("time"),
		url("url"),
		week("week");

		/** type 属性の値 */
		public final String value;

		private HtmlInputType(String value) {
			this.value = value;
		}
	}

	/**
	 * 配置 (align 属性の値)
	 */
	public static enum HtmlAlign {
		left, center, right, justify
	}

	/**
	 * button タグの type 属性
	 */
	public static enum HtmlButtonType {
		button, submit, reset
	}

	/**
	 * リンク・フォームの target 属性の特殊な値
	 */
	public static enum FrameTarget {
		_blank, _self, _parent, _top
	}

	/**
	 * div タグの属性
	 */
	public static enum DivAttribute {
		align
	}

	/**
	 * HTML の色名
	 */
	public static enum HtmlColor {
		black, silver, gray, white, maroon, red, purple, fuchsia, green, lime, olive, yellow, navy, blue, teal, aqua,
		darkblue
	}
}
