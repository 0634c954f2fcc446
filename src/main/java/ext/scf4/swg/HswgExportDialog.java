/*
 * Settings dialog that starts a table export. It copies the wizard's export condition and
 * destination path into an embedded condition panel. On OK it writes the edited values back to the
 * wizard, closes itself and asks the wizard to open the progress window. It can be shown as a
 * modal dialog attached to an owner component or as a standalone frame. Either show method must
 * run before close, because close disposes the window the show method stored, and the window's
 * close button is routed to cancel handling instead of disposing directly.
 */
package ext.scf4.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * エクスポート設定ダイアログクラス
 */
public class HswgExportDialog extends SwgDecoratePanel {
	private static final long serialVersionUID = -3785696547402000062L;
	/**
	 * Wizard that supplies the initial condition and path and receives the edited ones when OK is
	 * pressed.
	 */
	protected HswgExportWizerd exportWizerd;
	protected HswgExportConditionPanel exportConditionPanel = new HswgExportConditionPanel();
	protected String title;
	/**
	 * Window created by the last showAsDialog or showAsFrame call; it stays null until one of them
	 * runs.
	 */
	protected Window window;

	/** コンストラクタ */
	public HswgExportDialog(HswgExportWizerd exportWizerd) throws Exception {
		this.exportWizerd = exportWizerd;

		// The panel is filled from the wizard before layout, so the dialog opens showing the
		// wizard's current condition and path.
		exportConditionPanel.setExportCondition(exportWizerd.getExportCondition());
		exportConditionPanel.filePathField.setText(exportWizerd.destFilePath);

		// レイアウト処理実行
		setBorderSize(10, 40, 8, 8);
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		String explanation = "各種項目を設定して下さい。「完了」ボタン押下により出力を開始します。";
		setDescription(explanation, -1);

		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(exportConditionPanel, BorderLayout.CENTER);

		// Only the title field is set here; a show method copies it to the window later, so
		// changing it after showing has no visible effect.
		setTitle(BcWords.getInstance().export);
	}

	/** タイトル */
	public String getTitle() {
		return title;
	}

	/** タイトル設定 */
	public void setTitle(String title) {
		this.title = title;
	}

	// ------------------------------------------------------------------------

	/** OKボタン押下 */
	@Override
	protected void okButtonAction() throws Exception {
		// エクスポート処理実行
		exportWizerd.setExportCondition(exportConditionPanel.getExportCondition());
		// Condition and path are written back before doExport1, because the progress panel that
		// doExport1 builds reads destFilePath for its message.
		exportWizerd.destFilePath = exportConditionPanel.filePathField.getText();
		// The settings window is disposed before the progress frame is opened, so the two are not
		// on screen together.
		close();

		// プログレスウィンドウを表示
		exportWizerd.doExport1();
	}

	/** キャンセルボタン押下 */
	@Override
	protected void cancelButtonAction() throws Exception {
		// Superclass cancel handling runs before the window is disposed.
		super.cancelButtonAction();
		close();
	}

	/** ウィンドウを閉じる */
	@Override
	public void close() {
		window.dispose();
	}

	// ------------------------------------------------------------------------

	/** ダイアログ表示 */
	public void showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// DO_NOTHING_ON_CLOSE keeps Swing from hiding the dialog itself, so the listener below
		// decides what the close button does.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					// ウィンドウの閉じるボタン押下処理
					cancelButtonAction();
				} catch (Exception ex) {
					// Exceptions from cancel handling go to the inherited handler instead of
					// escaping the AWT listener.
					handleException(ex);
				}
			}
		});
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getImageAsIcon("export_64x64.png"));
		window = dialog;

		SwgUtil.setCenter(window, 980.0, 460.0);
		// Because the dialog is modal, this call blocks until close disposes the dialog.
		window.setVisible(true);
	}

	/** フレーム表示 */
	public void showAsFrame() throws Exception {
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setResizable(false);
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				// ウィンドウの閉じるボタン押下処理
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		frame.setTitle(title);
		frame.setIconImage(AwtImageHelper.getImageAsIcon("export_64x64.png"));
		window = frame;

		SwgUtil.setCenter(window, 920.0, 460.0);
		window.setVisible(true);
		// After showing, the non-modal frame is raised above other windows.
		window.toFront();
	}
}
