package ext.module.xdts.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * FX の条件設定ペイン（JFXPanel）を載せて、Swing のモーダルダイアログで表示するパネル。
 */
public class XdtsConditionTempPanel extends SwgPanel {
	private static final long serialVersionUID = 1L;

	protected JDialog window;

	public XdtsConditionTempPanel() throws Exception {
		setLayout(new BorderLayout());
	}

	/**
	 * ダイアログを閉じる（どのスレッドから呼んでもよい）。
	 */
	@Override
	public void close() throws Exception {
		final JDialog dialog = window;
		if (dialog == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dialog.dispose();
			}
		});
	}

	/**
	 * モーダルダイアログで表示する（閉じられるまで戻らない）。
	 */
	public void showAsDialog(Component ownerCompo, String title) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(true);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 800.0, 600.0);
		dialog.setVisible(true);
	}
}
