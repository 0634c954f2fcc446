package ext.lib.fx.skin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/**
 * JavaFX CSS(インラインスタイル)の文字列を作成します。
 */
public final class FxCssUtil {

	private static final Pattern FONT_SIZE_PATTERN = Pattern.compile("-fx-font-size\\s*:\\s*([0-9.]+)\\s*(px|pt)?");

	private FxCssUtil() {
	}

	/** 色を CSS の rgba 表記にします。 */
	private static String toCss(Color color) {
		return String.format("rgba(%d,%d,%d,%s)",
				Math.round(color.getRed() * 255),
				Math.round(color.getGreen() * 255),
				Math.round(color.getBlue() * 255),
				Double.toString(color.getOpacity()));
	}

	/** 背景色 */
	public static String css_backgroundColor(Color color) {
		return "-fx-background-color: " + toCss(color) + ";";
	}

	/**
	 * 上から下へのグラデーション背景と角の丸み。
	 * @param color1 上端の色(CSS 表記)
	 * @param color2 下端の色(CSS 表記)
	 * @param radius 角の丸み(px)
	 */
	public static String css_backgroundColor_linearGradient(String color1, String color2, int radius) {
		return "-fx-background-color: linear-gradient(to bottom, " + color1 + ", " + color2 + ");"
				+ " -fx-background-radius: " + radius + ";";
	}

	/** 上から下へのグラデーション背景と角の丸み。 */
	public static String css_backgroundColor_linearGradient(Color color1, Color color2, int radius) {
		return css_backgroundColor_linearGradient(toCss(color1), toCss(color2), radius);
	}

	/** 文字色 */
	public static String css_textFill(Color color) {
		return "-fx-text-fill: " + toCss(color) + ";";
	}

	/**
	 * 枠線
	 * @param width 線の幅(px)
	 * @param radius 角の丸み(px)
	 * @param color 線の色
	 */
	public static String css_border(int width, int radius, Color color) {
		return "-fx-border-color: " + toCss(color) + "; -fx-border-width: " + width + "; -fx-border-radius: " + radius + ";";
	}

	/** 背景色と文字色(null の色は出力しません) */
	public static String css_BG_FG(Color bgColor, Color fgColor) {
		StringBuilder sb = new StringBuilder();
		if (bgColor != null) {
			sb.append(css_backgroundColor(bgColor));
		}
		if (fgColor != null) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(css_textFill(fgColor));
		}
		return sb.toString();
	}

	/** 背景を単色で塗ります。 */
	public static void setBackgroundColor(Region region, Color color) {
		region.setBackground(new Background(new BackgroundFill(color, null, null)));
	}

	/** 不透明度を変えた色を返します。 */
	public static Color setOpacity(Color color, double opacity) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), opacity);
	}

	/**
	 * スタイルに指定された文字サイズを返します。指定がない場合は -1。
	 */
	public static double getFontSizeFromStyle(Node node) {
		String style = node.getStyle();
		if (style == null) {
			return -1;
		}
		Matcher matcher = FONT_SIZE_PATTERN.matcher(style);
		if (!matcher.find()) {
			return -1;
		}
		return Double.parseDouble(matcher.group(1));
	}
}
