/*
 * Shows a modal dialog for editing a table's column layout and returns the layout the user
 * applied. setTargetData must run first: it records the target name and the original layout, then
 * loads the table's current columns into the column tab. showAsDialog blocks until one of the
 * buttons closes the window. Reset reloads the original layout. Apply rebuilds displayContext2
 * from the edited column list and saves it through HswgTableDisplayUtil. Cancel or the window
 * close box leaves displayContext2 null.
 */
package ext.scf4.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgUtil;
import ext.scf4.fx.Y_HfxTablePropertyPane;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javafx.embed.swing.JFXPanel;

import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * テーブルレイアウト設定画面
 */
public class HswgTableDisplayContextPanel extends SwgDecoratePanel {
	/** タブペイン */
	protected SwgTabbedPane		tabbedPane = new SwgTabbedPane(SwingConstants.TOP);

	/** 対象データ名称 */
	protected String			tagetName;
	/** カラム情報リスト */
	protected List<ScfColumnContext>	columnContextList;

	/** 初期値(初期表示カラム順でのデフォルト値) */
	protected ScfDisplayContext			displayContext1;

	/** 適用された表示設定 */
	public ScfDisplayContext			displayContext2;

	/** テーブル列パネル */
	protected HswgTableColumnConfigurePanel	tableColumnConfigurePanel = new HswgTableColumnConfigurePanel();

	/** テーブルプロパティ */
	protected Y_HfxTablePropertyPane	tablePropertyPane;

	/** JavaFX用パネル */
	protected JFXPanel		jfxPanel;

	/** ウィンドウ */
	protected Window		window;

	public HswgTableDisplayContextPanel() throws Exception {
		super();
		setBorderSize( 10, 40, 8, 8 );
		setLine();

		// 初期表示カラム順ボタン
		setPreviousButton(BcWords.getInstance().initialize);

		// 適用ボタン
		setOkButton(BcWords.getInstance().apply);

		// キャンセルボタン
		setCancelButton(BcWords.getInstance().cancel);

		// 説明
		String	explanation =
				"各種項目を設定して下さい。" +
				"「" + BcWords.getInstance().apply + "」ボタン押下により、テーブルに適用されます。";
		setDescription(explanation, -1);

		// タブペイン
		centerPanel.setLayout(new BorderLayout());
		// The tab pane fills the whole centre area; the single "カラム表示" tab holds the column
		// configuration panel.
		centerPanel.add(tabbedPane, BorderLayout.CENTER);

		// コンポーネント
		tabbedPane.addTab("カラム表示", tableColumnConfigurePanel);
	}

	/**
	 * 初期値を設定
	 * ※適用ボタンを押すまで選択されたテーブルには適用されない。
	 * @param tableColumnModel			テーブルカラムモデル
	 * @param tagetName					対象名称
	 * @param displayContextOrigin		初期値でのテーブル表示レイアウト設定
	 */
	public void setTargetData(BcTableColumnModel tableColumnModel, String tagetName, ScfDisplayContext displayContextOrigin) throws Exception {
		this.tagetName			= tagetName;
		// The original layout is kept unchanged. The reset button reloads it, and okButtonAction
		// passes it to save so the "_origin" file can be written; if it is null, no origin file is
		// written.
		this.displayContext1	= displayContextOrigin;

		// カラム情報リスト
		List<ScfColumnContext>	columnContextList	= HswgTableDisplayUtil.createColumnContextList(tableColumnModel);

		// The column list is wrapped in a map and then turned back into a list in setTargetDataL2,
		// so loading takes the same path as a reset. toMap is keyed by column name, so columns
		// that share a name collapse to one entry.
		ScfDisplayContext	displayContext	= new ScfDisplayContext();
		displayContext.columnContextMap		= HswgTableDisplayUtil.toMap(columnContextList);

		setTargetDataL2(displayContext);
	}

	protected void setTargetDataL2(ScfDisplayContext displayContext) throws Exception {
		// The list is sorted by index and then headerValue. This field is the list the column
		// panel's model is built on, and okButtonAction later reads it back.
		this.columnContextList	= HswgTableDisplayUtil.toList(displayContext.columnContextMap);

		HswgColumnContextTableModel	columnModel	= new HswgColumnContextTableModel(columnContextList);

		tableColumnConfigurePanel.setDataModel(columnModel);
	}

	/**
	 * 初期表示カラム順ボタン処理
	 */
	protected void previousButtonAction() throws Exception {
		// The panel is reloaded from a clone rather than from displayContext1 itself, so
		// displayContext1 remains the object setTargetData received.
		ScfDisplayContext	displayContext	= (ScfDisplayContext) displayContext1.clone();
		setTargetDataL2(displayContext);
	}

	/**
	 * 適用ボタン処理
	 */
	protected void okButtonAction() throws Exception {
		this.displayContext2	= new ScfDisplayContext();
		// The applied layout is rebuilt from columnContextList as the column panel's model left
		// it.
		this.displayContext2.columnContextMap	= HswgTableDisplayUtil.toMap(columnContextList);

		try {
			// A failed save goes only to handleException. The dialog still closes and
			// displayContext2 stays set, so showAsDialog still returns the new layout.
			HswgTableDisplayUtil.save(
							tagetName,
							displayContext2,
							displayContext1);
		} catch (Exception ex) {
			handleException(ex);
		}

		// 閉じる
		close();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();

		// 閉じる
		close();
	}

	@Override
	public void close() {
		// window is assigned only in showAsDialog, so close must not run before the dialog has
		// been shown.
		window.dispose();
	}

	/**
	 * 表示
	 * @param ownerCompow				親ウィンドウ
	 * @return							テーブル適用レイアウト設定(適用ボタンが押された場合に設定。)
	 * @exception						例外
	 */
	public ScfDisplayContext showAsDialog(Component ownerCompow) throws Exception {
		// Cleared on every showing, so a cancelled dialog returns null rather than a result left
		// from an earlier showing.
		displayContext2	= null;

		// ダイアログ生成
		JDialog	dialog = SwgUtil.createDialog(ownerCompow);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		// 何もしない
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// 閉じる
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					// The default close operation is DO_NOTHING_ON_CLOSE, so the close box acts
					// exactly like the cancel button.
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		
		// Because the dialog is modal, setVisible(true) below does not return until close()
		// disposes the dialog.
		dialog.setModal(true);
		dialog.setResizable(true);
		dialog.setTitle("表示設定（" + tagetName + "）");
		dialog.setIconImage(AwtImageHelper.getImageAsIcon("gear_64x64.png"));

		// window must be set before the dialog becomes visible, because close() needs it as soon
		// as a button is pressed.
		this.window	= dialog;
		SwgUtil.setCenter(window, 560.0, 680.0);

		// 表示
		window.setVisible(true);

		// This holds a value only if apply was pressed while the dialog was open.
		return displayContext2;
	}
}
