package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageHelper;

import javax.swing.JFrame;

/**
 * フレームです。アプリケーションのウィンドウアイコンを設定します。
 */
public class SwgFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public SwgFrame() {
		super();
		try {
			setIconImage(AwtImageHelper.getWindowIconImage());
		} catch (Exception ex) {
			BcLogUtil.warning(ex);
		}
	}
}
