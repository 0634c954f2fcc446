package ext.lib.poi;

import javax.swing.table.TableModel;

/**
 * エクスポートの進捗を受け取るイベントハンドラ
 */
public interface PoiExportEventHandler {

	/**
	 * 1 行出力した
	 *
	 * @param tableModel 出力中のテーブルモデル
	 * @param rowId 出力した行のインデックス (0 から)
	 */
	void rowExported(TableModel tableModel, int rowId) throws Exception;
}
