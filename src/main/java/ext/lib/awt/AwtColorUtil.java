package ext.lib.awt;

import java.awt.Color;

/**
 * 基準色から派生した色を作るユーティリティ
 */
public final class AwtColorUtil {

	/** 選択状態の色の基調 */
	private static final Color selectionBaseColor = new Color(51, 153, 255);

	private AwtColorUtil() {
	}

	/**
	 * RGB の各成分に値を加えた色 (負の値で暗く、正の値で明るくなる)
	 */
	public static Color toColor(Color baseColor, int delta) {
		return new Color(
			clip(baseColor.getRed() + delta),
			clip(baseColor.getGreen() + delta),
			clip(baseColor.getBlue() + delta),
			baseColor.getAlpha());
	}

	/**
	 * 選択状態の背景色 (明るさを変えた基準色と選択色の中間色)
	 */
	public static Color toSelectionColor(Color baseColor, int delta) {
		Color color = toColor(baseColor, delta);
		return new Color(
			(color.getRed() + selectionBaseColor.getRed()) / 2,
			(color.getGreen() + selectionBaseColor.getGreen()) / 2,
			(color.getBlue() + selectionBaseColor.getBlue()) / 2,
			baseColor.getAlpha());
	}

	/**
	 * 補色 (255 から各成分を引いた色) に値を加えた色
	 */
	public static Color toComplementaryColor(Color baseColor, int delta) {
		return new Color(
			clip(255 - baseColor.getRed() + delta),
			clip(255 - baseColor.getGreen() + delta),
			clip(255 - baseColor.getBlue() + delta),
			baseColor.getAlpha());
	}

	private static int clip(int value) {
		return Math.max(0, Math.min(255, value));
	}
}
