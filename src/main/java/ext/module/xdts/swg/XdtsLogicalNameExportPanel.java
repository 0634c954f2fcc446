package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.common.XdtsWords;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 論理名XMLのファイルを指定するダイアログ。mode 1 = 出力（保存先）、2 = 入力（読込むファイル）。
 */
public class XdtsLogicalNameExportPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = 1L;

	public static final int MODE_save = 1;
	public static final int MODE_open = 2;

	protected int mode;

	/** ファイルのパス */
	public JTextField filePathField = new JTextField(48);

	protected SwgButton browseButton = new SwgButton(BcWords.getInstance().browse);

	protected boolean completed;

	protected Window window;

	public XdtsLogicalNameExportPanel(int mode) throws Exception {
		this.mode = mode;
		centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		centerPanel.add(new SwgLabel(BcWords.getInstance().file));
		centerPanel.add(filePathField);
		browseButton.addActionListener(actionListener);
		centerPanel.add(browseButton);
		setOkButton(BcWords.getInstance().ok);
		setCancelButton(BcWords.getInstance().cancel);
	}

	protected String getTitle() {
		return mode == MODE_open ? XdtsWords.getInstance().importLogicalNameXml : XdtsWords.getInstance().exportLogicalNameXml;
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == browseButton) {
			SwgFileChooser fileChooser = new SwgFileChooser();
			fileChooser.setFileFilter(new FileNameExtensionFilter("XML", "xml"));
			if (!BcStringUtil.isEmpty(filePathField.getText())) {
				fileChooser.setSelectedFile(new File(filePathField.getText()));
			}
			int res = (mode == MODE_open) ? fileChooser.showOpenDialog(this) : fileChooser.showSaveDialog(this);
			if (res == JFileChooser.APPROVE_OPTION) {
				filePathField.setText(fileChooser.getSelectedFile().getPath());
			}
		}
	}

	@Override
	protected void okButtonAction() throws Exception {
		String path = filePathField.getText();
		String msg = null;
		if (BcStringUtil.isEmpty(path)) {
			msg = BcInputValidator.getInstance().pleaseEnter(BcWords.getInstance().file);
		} else if (mode == MODE_open && !new File(path).isFile()) {
			msg = String.format(BcWords.getInstance().$_does_not_exists, path);
		}
		if (msg != null) {
			SwgOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		completed = true;
		close();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		completed = false;
		close();
	}

	@Override
	public void close() throws Exception {
		window.dispose();
	}

	/**
	 * モーダルダイアログで表示する。
	 *
	 * @return OK で閉じた場合は真
	 */
	public boolean showAsDialog(Component ownerCompo) throws Exception {
		completed = false;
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
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		dialog.setTitle(getTitle());
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 720.0, 160.0);
		dialog.setVisible(true);
		return completed;
	}
}
