package ext.libx.swg;

import ext.lib.swg.SwgFrame;

import javax.swing.JFrame;

/**
 * Swing デスクトップの基盤です。アプリケーションのメインフレームを保持します。
 */
public class SwgxDesktopBase {

	private static final class SingletonHolder {
		private static final SwgxDesktopBase instance = new SwgxDesktopBase();
	}

	public static SwgxDesktopBase getInstance() {
		return SingletonHolder.instance;
	}

	protected JFrame mainFrame;

	private SwgxDesktopBase() {
	}

	/**
	 * メインフレームを返します。初回に生成します(表示はしません)。
	 */
	public synchronized JFrame getMainFrame() {
		if (mainFrame == null) {
			mainFrame = new SwgFrame();
		}
		return mainFrame;
	}
}
