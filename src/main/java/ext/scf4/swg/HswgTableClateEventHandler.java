package ext.scf4.swg;

import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;

import java.util.EventListener;

/**
 * テーブルモデル、テーブルビューの生成イベントのハンドラ
 */
public interface HswgTableClateEventHandler extends EventListener {

	/**
	 * テーブルモデルを作った
	 * @param tableModel テーブルモデル
	 */
	public void tableModelCreated(BcTableModel tableModel) throws Exception;

	/**
	 * テーブルビューを作った
	 * @param tableView テーブルビュー
	 */
	public void tableViewCreated(SwgTableView tableView) throws Exception;
}
