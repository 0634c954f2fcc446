package ext.lib.css.common;

import javax.swing.SwingConstants;

/**
 * CSS の定数
 */
public final class CssConstants {

	private CssConstants() {
	}

	/**
	 * CSS のプロパティ (定数名の "_" を "-" にしたものがプロパティ名)
	 */
	public static enum CssProperty {
		background_color,
		border,
		border_radius,
		box_shadow,
		color,
		display,
		font_size,
		gap,
		height,
		margin_left,
		margin_right,
		outline,
		padding,
		resize,
		text_align,
		vertical_align,
		width;

		/** プロパティ名 (例: background-color) */
		public final String propertyName;

		private CssProperty() {
			this.propertyName = name().replace('_', '-');
		}
	}

	/**
	 * 配置 (text-align / vertical-align の値) と対応する Swing の配置値
	 */
	public static enum CssAlign {
		left(SwingConstants.LEFT),
		center(SwingConstants.CENTER),
		right(SwingConstants.RIGHT),
		top(SwingConstants.TOP),
		middle(Integer.MIN_VALUE),
		bottom(SwingConstants.BOTTOM);

		/** Swing の配置値 (SwingConstants、対応が無い場合は Integer.MIN_VALUE) */
		public final int swingAlign;

		private CssAlign(int swingAlign) {
			this.swingAlign = swingAlign;
		}
	}
}
