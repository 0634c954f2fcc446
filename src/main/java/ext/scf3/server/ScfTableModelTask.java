package ext.scf3.server;

import ext.base.table.BcTableModel;

/**
 * テーブルモデルを作るクエリタスク。<br>
 * taskProcess で tableModel を作り、最後に tableColumnList を設定する
 * （ScfDatabaseRMO.getTableHeader は tableColumnList が設定されるのを待つ）。
 */
public abstract class ScfTableModelTask extends ScfAbstractQueryTask {

	/** 作成したテーブルモデル */
	public BcTableModel tableModel;

	public ScfTableModelTask() throws Exception {
	}
}
