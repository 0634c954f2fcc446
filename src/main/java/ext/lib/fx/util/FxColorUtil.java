package ext.lib.fx.util;

import javafx.scene.paint.Color;

/**
 * 色の変換。
 */
public final class FxColorUtil {

	private FxColorUtil() {
	}

	/** AWT の色を JavaFX の色に変換します(null は null)。 */
	public static Color convFromAwt(java.awt.Color awtColor) {
		if (awtColor == null) {
			return null;
		}
		return Color.rgb(awtColor.getRed(), awtColor.getGreen(), awtColor.getBlue(), awtColor.getAlpha() / 255.0);
	}

	/**
	 * RGB の各成分に値を加えた色を返します(正で明るく、負で暗く)。
	 * @param color 元の色
	 * @param value 加える値(0～255 の尺度)
	 */
	public static Color colorChange(Color color, int value) {
		return Color.rgb(
				clamp(Math.round(color.getRed() * 255) + value),
				clamp(Math.round(color.getGreen() * 255) + value),
				clamp(Math.round(color.getBlue() * 255) + value),
				color.getOpacity());
	}

	private static int clamp(long value) {
		return (int) Math.max(0, Math.min(255, value));
	}
}
