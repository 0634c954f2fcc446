/*
 * Adds a read-only row counter, an elapsed-time label and optional refresh and cancel buttons to a
 * table control panel, and keeps them in step with table-load callbacks. tableLoadStarted
 * remembers the running load task and enables cancel. The column and row callbacks update the time
 * label and the count. tableLoadFinished passes eod to setControlEnabled2. The buttons exist only
 * after setRefreshButton or setCancelButton is called, so each use checks for null. Refresh reruns
 * the remembered task with the request given to setOriginalRequest, so it relies on
 * tableLoadStarted having run before.
 */
package ext.scf5.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.lib.task.Z_TskTaskScheduler;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * テーブルコントロールパネル3
 * SWINGアプリテーブル画面コントロールパネル
 */
public class IswgTableControlPanel3 extends IswgTableControlPanel2 {

	private static final long serialVersionUID = 658776206191835926L;
	/**
	 * リクエスト
	 */
	private RmiRequest rmiReq;
	/**
	 * テーブルロードタスク
	 */
	private ScfTableLoadTask tableLoadTask;
	
	/**
	 * レコード件数
	 */
	protected SwgTextField rowCountField = new SwgTextField();
	
	/**
	 * 経過時間
	 */
	protected SwgLabel elapsedTimeLabel = new SwgLabel();
	
	/**
	 * [最新] ボタン
	 */
	public SwgButton refreshButton;

	/**
	 * [中止] ボタン
	 */
	public SwgButton cancelButton;
	
	
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public IswgTableControlPanel3() throws Exception {
		super();
		
		// The field only displays counts written by loadedRowSizeChanged, so the user cannot type
		// into it.
		rowCountField.setEditable(false);
		rowCountField.setHorizontalAlignment(SwingUtilities.RIGHT);
		// Preferred size comes from SwgUtil, based on the panel font and a width argument of 14;
		// the elapsed-time label below uses 8.
		rowCountField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 14));
		addControl1(rowCountField);
		
		elapsedTimeLabel.setHorizontalAlignment(SwingUtilities.RIGHT);
		elapsedTimeLabel.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 8));
		addControl1(elapsedTimeLabel);

	}

	/**
	 * テーブルロードが開始された時のコールバック
	 */
	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		super.tableLoadStarted(tableLoadTask);
		
		// Kept so that refreshButtonAction and cancelButtonAction act on this same task; each new
		// load replaces it.
		this.tableLoadTask = tableLoadTask;
		
		// 中止ボタンを有効化する
		if (cancelButton != null) {
			cancelButton.setEnabled(true);
		}
	}

	/**
	 * 列の受信した場合のコールバック
	 */
	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize, BcTableContext tableContext) throws Exception {
		// The parent handles the columns first; elapsedTime is read from the context of this load
		// only, so the label shows the figure for the latest load.
		super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext );
		
		// 経過時間
		elapsedTimeLabel.setText(BcNumberUtil.toString(tableContext.elapsedTime) + "(ms)");
		
	}

	
	
	
	/**
	 * 一部の行の受信を完了するときのコールバック
	 */
	@Override
	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int rowSize, int loadedRowSize) throws Exception {
		super.loadedRowSizeChanged(tableLoadTask, rowSize, loadedRowSize);
		// A negative rowSize means the total is not known. For example, rowSize 500 with 120
		// loaded shows loaded over total, as 120/500, while rowSize -1 shows only the loaded count
		// followed by 件.
		if (rowSize >= 0) {
			// レコード件数の表示
			rowCountField.setText(BcNumberUtil.toString(loadedRowSize) + "/" + BcNumberUtil.toString(rowSize));
			
		} else {
			// レコード件数の表示
			rowCountField.setText(BcNumberUtil.toString(loadedRowSize) + " 件");
		}
		
		
	}

	/**
	 * 全て受信を完了した時のコールバック
	 */
	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod ) throws Exception {
		
		// ボタンを有効化する
		setControlEnabled2(eod);
		// setControlEnabled2(eod) has just set both buttons to eod. When eod is true, cancel is
		// turned back off, leaving refresh on and cancel off. When eod is false, both stay off.
		if (eod) {
			// 中止ボタンを無効化する
			if (cancelButton != null) {
				cancelButton.setEnabled(false);
			}
		}
	}

	/**
	 * アクション処理
	 */
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		// The source is compared by identity; a button that was never created is null and matches
		// no event source.
		if (ev.getSource() == refreshButton) {
			// [最新] ボタン
			refreshButtonAction();
			
		} else if (ev.getSource() == cancelButton) {
			// [中止] ボタン
			cancelButtonAction();
		}
	}
	
	/**
	 * コントロールの有効化・無効化
	 */
	@Override
	public void setControlEnabled2(boolean enabled) throws Exception {
		// Both buttons are optional, so each is touched only if its set method has created it.
		super.setControlEnabled2(enabled);
		if (refreshButton != null) {
			refreshButton.setEnabled(enabled);
		}
		if (cancelButton != null) {
			cancelButton.setEnabled(enabled);
		}
	}
	
	
	/**
	 * [最新] ボタンを生成する
	 * @throws Exception
	 */
	public void setRefreshButton() throws Exception {
		refreshButton = new SwgButton();
		refreshButton.addActionListener(actionListener);
		refreshButton.setIcon(new ImageIcon(AwtImageHelper.getImageAsIcon("refresh_64x64.png")));
		refreshButton.setPreferredSize(buttonSize);
		refreshButton.setToolTipText("最新の情報に更新します。");
		// Starts disabled; it turns on only through setControlEnabled2(true), which
		// tableLoadFinished calls when eod is true.
		refreshButton.setEnabled(false);
		addControl2(refreshButton);
	}
	
	/**
	 * [最新] ボタンのアクション処理
	 * @throws Exception
	 */
	protected void refreshButtonAction() throws Exception {
		
		// The same task object is reset, given the stored request and handed to the scheduler
		// again. If tableLoadStarted has never run, tableLoadTask is still null here.
		tableLoadTask.init();
		tableLoadTask.setRequest(rmiReq);
		Z_TskTaskScheduler.getInstance().startTask(tableLoadTask );
	}
	
	
	/**
	 * [中止] ボタンを生成する
	 * @throws Exception
	 */
	public void setCancelButton() throws Exception {
		cancelButton = new SwgButton();
		cancelButton.setIcon(new ImageIcon(AwtImageHelper.getImageAsIcon("sign_forbidden_64x64.png")));
		cancelButton.addActionListener(actionListener);
		cancelButton.setPreferredSize(buttonSize);
		// Stays off until tableLoadStarted enables it for a running load.
		cancelButton.setEnabled(false);
		addControl2(cancelButton);
	}
	
	/**
	 * [中止] ボタンのアクション処理
	 * @throws Exception
	 */
	protected void cancelButtonAction() throws Exception {		
		// 中止
		tableLoadTask.cancel(this);
	}

	/**
	 * リクエストを設定する
	 * @param rmiReq リクエスト
	 */
	public void setOriginalRequest(RmiRequest rmiReq) {
		// Each later refresh reuses this request; replacing it changes what the next refresh
		// loads.
		this.rmiReq = rmiReq;
	}
	
	/**
	 * オリジナルリクエストを取得する
	 * @return リクエスト
	 */
	public RmiRequest getOriginalRequest() throws Exception {
		return rmiReq;
	}
	
}
