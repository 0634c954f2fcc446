package ext.lib.fx.table;

import javafx.collections.ObservableList;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

/**
 * FxTableView のイベントを受け取る側のインターフェース(必要なものだけ実装します)。
 */
public interface FxTableViewEvent {

	/**
	 * 選択行が変わった。
	 * @param tableView テーブルビュー
	 * @param rowIdList 選択されている行インデックス
	 * @param prevRowId 前の行インデックス(無い場合は -1)
	 * @param nextRowId 新しい行インデックス(無い場合は -1)
	 */
	default void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
	}

	/**
	 * 行がクリックされた。
	 * @param tableView テーブルビュー
	 * @param tablePositionList 選択されているセル位置
	 * @param ev マウスイベント
	 * @param doubleClicked ダブルクリックの場合は真
	 */
	default void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
	}
}
