/*
 * Edits a server host address, host port and local port in a modal dialog. showAsDialog calls
 * init, wraps this panel in a modal JDialog kept in window, and blocks in setVisible until close
 * disposes that window; it then returns whatever netProps holds. initComponent lays out three
 * label and field rows at fixed pixel columns inside centerPanel. okButtonAction checks the three
 * fields and shows every message in one warning while keeping the dialog open, or else assigns a
 * new Properties to netProps and closes.
 */
package ext.scf4.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class HswgNetworkPropertyPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = 2740601814628674675L;
	protected SwgTextField hostAddressField = new SwgTextField();
	protected SwgTextField hostPortNoField = new SwgTextField();
	protected SwgTextField localPortNoField = new SwgTextField();

	/**
	 * Value handed back by showAsDialog; okButtonAction assigns it just before closing.
	 */
	protected Properties netProps;
	/**
	 * Dialog created by showAsDialog; close dereferences it, so close may only run after
	 * showAsDialog.
	 */
	protected Window window;

	public HswgNetworkPropertyPanel() throws Exception {
		setBorderSize(16, 58, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setDescription("Server の アドレス（IP または DNS 名）及び ポート番号を設定して下さい。", -1);
		initComponent();
	}

	public void init(Properties netProps) throws Exception {
		this.netProps = null;
	}

	protected void initComponent() {
		// Rows are stacked one text-field height plus the font's row gap apart, starting one row
		// height down; with a height of 20 and a gap of 4 the rows sit at y 20, 44 and 68.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowDiff(getFont());
		int colGap = SwgUtil.getColDiff(getFont());
		int lgapy = rowHeight + rowGap;
		int ly = rowHeight;

		// LINE 1
		int c1x = 0;
		int c1w = 120;
		// The field column starts after the 120-pixel label column plus the font's column gap.
		int c2x = c1x + c1w + colGap;
		int c2w = 200;
		SwgUtil.setLocation(centerPanel, new JLabel("host server address", SwingConstants.RIGHT), c1x, ly, c1w,
				rowHeight);
		SwgUtil.setLocation(centerPanel, hostAddressField, c2x, ly, c2w, rowHeight);

		// LINE 2
		ly += lgapy;
		SwgUtil.setLocation(centerPanel, new JLabel("host server port no.", SwingConstants.RIGHT), c1x, ly, c1w,
				rowHeight);
		SwgUtil.setLocation(centerPanel, hostPortNoField, c2x, ly, c2w, rowHeight);

		// LINE 3
		ly += lgapy;
		SwgUtil.setLocation(centerPanel, new JLabel("local server port no.", SwingConstants.RIGHT), c1x, ly, c1w,
				rowHeight);
		SwgUtil.setLocation(centerPanel, localPortNoField, c2x, ly, c2w, rowHeight);
	}

	@Override
	protected void okButtonAction() throws Exception {
		// Gathers every validation message so all problems appear together in a single warning.
		ArrayList msgList = new ArrayList();
		if (hostAddressField.getText().length() <= 0) {
			msgList.add("address を設定して下さい。");
		}
		if (hostPortNoField.getText().length() <= 0 || localPortNoField.getText().length() <= 0) {
			msgList.add("port no. を設定して下さい。");
		}
		// -1 lies outside 1..65535, so if parsing throws before both ports are set, the range
		// check below also rejects them.
		int hostPortNo = -1;
		int localPortNo = -1;
		try {
			hostPortNo = BcNumberUtil.parseInteger(hostPortNoField.getText());
			localPortNo = BcNumberUtil.parseInteger(localPortNoField.getText());
		} catch (NumberFormatException ex) {
			msgList.add("port no. は 1 ～ 65535 でなければなりません。");
		}
		// Both ports must be valid TCP/UDP port numbers; for example, 0 or 70000 in either field
		// fails.
		if (hostPortNo < 1 || hostPortNo > 65535 || localPortNo < 1 || localPortNo > 65535) {
			msgList.add("port no. は 1 ～ 65535 でなければなりません。");
		}
		// Returning here leaves the modal dialog open so the user can correct the input.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			// Reached only when every check passed; close then disposes the window, which releases
			// the blocked setVisible in showAsDialog.
			this.netProps = new Properties();
			close();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}

	}

	@Override
	public void close() {
		window.dispose();
	}

	/**
	 * dialog を表示します。
	 * 
	 * @param netProps
	 * @param ownerCompo
	 * @return Properties プロパティを返します。
	 * @throws Exception
	 */
	public Properties showAsDialog(Properties netProps, Component ownerCompo) throws Exception {
		// Resets netProps, so a value from an earlier call is not returned if the dialog is
		// dismissed without OK.
		init(netProps);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		this.window = dialog;
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The title-bar close button then only fires windowClosing, which routes to
		// cancelButtonAction, so closing and cancelling take the same path.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				hostAddressField.requestFocus();
			}

			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}

			}
		});
		dialog.setTitle("ネットワークの設定");
		SwgUtil.setCenter(this.window, 480, 260);
		// Because the dialog is modal, this call blocks until close disposes it; only then is
		// netProps read and returned.
		this.window.setVisible(true);
		return this.netProps;
	}
}
