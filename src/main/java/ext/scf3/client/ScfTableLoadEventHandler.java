package ext.scf3.client;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;

import java.util.EventListener;
import java.util.List;

/**
 * テーブル読み込み（ScfTableLoadTask）のイベントハンドラ。
 */
public interface ScfTableLoadEventHandler extends EventListener {

	/** 読み込みを開始した */
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception;

	/** 列定義を受け取った（rowCount は不明の場合 -1） */
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowCount,
			BcTableContext tableContext) throws Exception;

	/** 行を受け取った */
	public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception;

	/** 読み込みを終了した */
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception;

	/** 読み込み済みの行数が変わった */
	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int rowCount, int loadedRowCount) throws Exception;

	/** 表以外の結果（更新件数など）を受け取った */
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception;

	/** キャンセルを開始した */
	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception;

	/** キャンセルした */
	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception;

	/** 読み込みで例外が発生した */
	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable throwable);
}
