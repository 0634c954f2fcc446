package ext.lib.awt;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.io.File;

/**
 * AWT のユーティリティ (画面の大きさ、ウィンドウの位置計算など)
 */
public final class AwtUtil {

	/** 重ねて表示するウィンドウのずらし幅 */
	private static final int cascadeOffset = 24;

	/** 画面が無い (ヘッドレス) 場合に使う画面の大きさ */
	private static final Rectangle headlessWindowRectangle = new Rectangle(0, 0, 1024, 768);

	private AwtUtil() {
	}

	/**
	 * GUI (ディスプレイ、キーボード、マウス) が使えるかどうか
	 */
	public static boolean isGuiEnabled() {
		return !GraphicsEnvironment.isHeadless();
	}

	/**
	 * ウィンドウを最大化したときの矩形 (タスクバー等を除く画面領域)
	 */
	public static Rectangle getWindowRectangleMax() {
		if (isGuiEnabled()) {
			try {
				return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			} catch (HeadlessException ex) {
				// ヘッドレスの既定値を使う
			}
		}
		return new Rectangle(headlessWindowRectangle);
	}

	/**
	 * 画面の大きさに割合を掛けた大きさ
	 */
	public static Dimension calcDimensionByRatio(double ratio) {
		Rectangle rectangleMax = getWindowRectangleMax();
		return new Dimension((int) (rectangleMax.width * ratio), (int) (rectangleMax.height * ratio));
	}

	/**
	 * 基準位置から少しずらして重ねるウィンドウの矩形 (画面からはみ出さないように調整する)
	 */
	public static Rectangle calcCascadeRectangle(int baseX, int baseY, int width, int height) {
		return calcCascadeRectangle(baseX, baseY, width, height, width, height);
	}

	/**
	 * 基準位置から少しずらして重ねるウィンドウの矩形<br>
	 * 大きさは最大値から画面に収まるまで縮め、最小値より小さくはしない。
	 */
	public static Rectangle calcCascadeRectangle(int baseX, int baseY, int minWidth, int minHeight, int maxWidth, int maxHeight) {
		Rectangle screen = getWindowRectangleMax();
		int width = Math.max(minWidth, Math.min(maxWidth, screen.width));
		int height = Math.max(minHeight, Math.min(maxHeight, screen.height));
		int x = baseX + cascadeOffset;
		int y = baseY + cascadeOffset;
		// 右端・下端からはみ出す場合は画面の左上側へ戻す
		if (x + width > screen.x + screen.width) {
			x = Math.max(screen.x, screen.x + screen.width - width);
		}
		if (y + height > screen.y + screen.height) {
			y = Math.max(screen.y, screen.y + screen.height - height);
		}
		return new Rectangle(x, y, width, height);
	}

	/**
	 * ファイルを OS の関連付けられたアプリケーションで開く
	 */
	public static void openFile(File file) throws Exception {
		if (!isGuiEnabled() || !Desktop.isDesktopSupported()) {
			throw new UnsupportedOperationException("Desktop is not supported. file=" + file);
		}
		Desktop.getDesktop().open(file);
	}

	/**
	 * クリップ領域を解除する
	 */
	public static void crearClip(Graphics2D g2d) {
		g2d.setClip(null);
	}
}
