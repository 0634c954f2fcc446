/*
 * Shows a small non-modal status window that holds a SwgStatusPanel with a centred label. show
 * builds and displays the dialog, close disposes it, and getStatusMonitor exposes the inner panel
 * as a BcEventHandler.
 */
package ext.scf4.swg;

import ext.base.core.BcStringUtil;
import ext.base.event.BcEventHandler;
import ext.lib.swg.SwgStatusPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 処理実行時のステータスを表示する画面 .
 */
public class HswgStatusPanel extends JPanel {
	private static final long serialVersionUID = -4880408083369625838L;
	/**
	 * Returned by getStatusMonitor, so callers send status events directly to this panel.
	 */
	protected SwgStatusPanel statusPanel = new SwgStatusPanel();

	// 状態を表示するのために使用する.
	protected JDialog dialog;

	public HswgStatusPanel() {
		initComponent();
	}

	protected void initComponent() {
		setLayout(new BorderLayout());

		statusPanel.getLabel().setHorizontalAlignment(JLabel.CENTER);

		add(statusPanel, BorderLayout.CENTER);
	}

	public void show(Component ownerCompo, String msg) {
		// With no owner, a new JFrame that is never shown serves as the dialog's parent.
		if (ownerCompo == null) {
			ownerCompo = new JFrame();
		}
		// Empty or missing text falls back to the default title "処理中".
		if (BcStringUtil.isEmpty(msg)) {
			msg = "処理中";
		}

		this.dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Non-modal, so show returns at once and the caller keeps working while the status stays
		// visible.
		dialog.setModal(false);
		dialog.setResizable(false);
		dialog.setTitle(msg);

		dialog.getContentPane().add(this, BorderLayout.CENTER);

		SwgUtil.setCenter(this.dialog, 280, 180);
		this.dialog.setVisible(true);
	}

	public void close() {
		// Requires a prior show; dialog stays null until then.
		this.dialog.dispose();
	}

	public BcEventHandler getStatusMonitor() {
		return statusPanel;
	}
}
