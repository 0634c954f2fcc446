package ext.lib.fx.util;

import ext.base.core.BcStringUtil;

import javafx.geometry.Bounds;
import javafx.geometry.Dimension2D;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * フォントと文字列の寸法。
 */
public final class FxFontUtil {

	/** 既定のフォント名 */
	public static String defaultFontName = Font.getDefault().getFamily();

	/** 12pt 極太 */
	public static Font font_12_black = Font.font(defaultFontName, FontWeight.BLACK, 12);
	/** 12pt 太字 */
	public static Font font_12b = Font.font(defaultFontName, FontWeight.BOLD, 12);
	/** 11pt 太字 */
	public static Font font_11b = Font.font(defaultFontName, FontWeight.BOLD, 11);

	/** 半角の見本文字 */
	private static final String SAMPLE_HALF_WIDTH = "M";
	/** 全角の見本文字 */
	private static final String SAMPLE_FULL_WIDTH = "\uff2d";

	private FxFontUtil() {
	}

	/** 既定のフォント */
	public static Font getDefaultFont() {
		return Font.getDefault();
	}

	/** 文字列を描画した時の幅と高さ(空の場合は半角 1 文字分) */
	public static Dimension2D getTextSize(Font font, String text) {
		if (BcStringUtil.isEmpty(text)) {
			text = SAMPLE_HALF_WIDTH;
		}
		Text textNode = new Text(text);
		textNode.setFont(font != null ? font : getDefaultFont());
		Bounds bounds = textNode.getLayoutBounds();
		return new Dimension2D(Math.ceil(bounds.getWidth()), Math.ceil(bounds.getHeight()));
	}

	/**
	 * 指定文字数の幅と高さ。
	 * @param textLength 文字数
	 * @param isFullWidth 全角文字で計算する場合は真
	 */
	public static Dimension2D getTextSize(Font font, int textLength, boolean isFullWidth) {
		String sample = isFullWidth ? SAMPLE_FULL_WIDTH : SAMPLE_HALF_WIDTH;
		Dimension2D dim = getTextSize(font, sample);
		return new Dimension2D(dim.getWidth() * Math.max(0, textLength), dim.getHeight());
	}
}
