package ext.scf4.fx;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.table.FxTableUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.scene.control.TableView;

/**
 * JavaFX のテーブルビューへ読み込むテーブル読み込みタスク
 * <p>
 * 列を受信したらテーブルビューの列を作り直し、行を受信したらテーブルビューの行（List）に追加します。
 * テーブルビューの更新は JavaFX アプリケーションスレッドで行い、完了を待ってからイベントを続けます。
 */
public class HfxTableLoadTask extends ScfTableLoadTask {

	/** 読み込み先のテーブルビュー */
	protected TableView tableView;

	/**
	 * コンストラクタ（通信はクライアントコンテナのエージェントを既定とします）
	 */
	public HfxTableLoadTask() throws Exception {
		super();
		setLocalAgent(ScfClientContainer.getInstance().getAgent());
	}

	public TableView getTableView() {
		return tableView;
	}

	public void setTableView(TableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowCount,
			BcTableContext tableContext) throws Exception {
		super.tableColumnReceived(tableLoadTask, tableColumnList, rowCount, tableContext);

		if (tableView == null) {
			return;
		}
		final BcTableColumnModel tableColumnModel = BcTableUtil.createTableColumnModel(tableColumnList);
		runAndWait(() -> {
			tableView.getItems().clear();
			FxTableUtil.createColumn(tableColumnModel, tableView, null);
			return null;
		});
	}

	@Override
	public void rowListReceived(ScfTableLoadTask tableLoadTask, final List<List> rowList) throws Exception {
		if (tableView != null) {
			runAndWait(() -> {
				tableView.getItems().addAll(rowList);
				return null;
			});
		}
		super.rowListReceived(tableLoadTask, rowList);
	}

	/**
	 * JavaFX アプリケーションスレッドで実行し、終了を待ちます。
	 */
	protected void runAndWait(Callable<Object> callable) throws Exception {
		if (Platform.isFxApplicationThread()) {
			callable.call();
			return;
		}
		FutureTask<Object> futureTask = new FutureTask<Object>(callable);
		FxPlatform.runLater(futureTask);
		try {
			futureTask.get();
		} catch (java.util.concurrent.ExecutionException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw ex;
		}
	}
}
