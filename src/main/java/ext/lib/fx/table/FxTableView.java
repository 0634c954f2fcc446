package ext.lib.fx.table;

import ext.base.util.BcExceptionUtil;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * テーブルビュー。
 * <p>
 * 選択行の変更は {@link #rowSelectionChanged}、行のクリックは {@link #rowSelected}、
 * 列の変更は {@link #columnChanged} に届きます。例外は {@link #handleException} で処理します。
 */
public class FxTableView<S> extends TableView<S> implements FxTableViewEvent {

	public FxTableView() {
		super();

		getSelectionModel().selectedIndexProperty().addListener((ov, oldValue, newValue) -> {
			try {
				rowSelectionChanged(this, getSelectionModel().getSelectedIndices(), oldValue.intValue(), newValue.intValue());
			} catch (Exception ex) {
				handleException(ex);
			}
		});

		addEventHandler(MouseEvent.MOUSE_CLICKED, ev -> {
			if (!isRowClicked(ev)) {
				return;
			}
			try {
				boolean doubleClicked = (ev.getButton() == MouseButton.PRIMARY) && (ev.getClickCount() == 2);
				rowSelected(this, getSelectionModel().getSelectedCells(), ev, doubleClicked);
			} catch (Exception ex) {
				handleException(ex);
			}
		});

		getColumns().addListener((ListChangeListener.Change<?> change) -> {
			try {
				columnChanged(change);
			} catch (Exception ex) {
				handleException(ex);
			}
		});
	}

	/** データのある行がクリックされた場合は真(ヘッダや空行は偽) */
	private boolean isRowClicked(MouseEvent ev) {
		Node node = ev.getPickResult().getIntersectedNode();
		while (node != null && node != this) {
			if (node instanceof TableRow) {
				return !((TableRow<?>) node).isEmpty();
			}
			node = node.getParent();
		}
		return false;
	}

	/**
	 * 選択行が変わった(オーバーライド用)。
	 * @param tableView テーブルビュー
	 * @param rowIdList 選択されている行インデックス
	 * @param prevRowId 前の行インデックス(無い場合は -1)
	 * @param nextRowId 新しい行インデックス(無い場合は -1)
	 */
	@Override
	public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
	}

	/**
	 * データのある行がクリックされた(オーバーライド用)。
	 * @param tableView テーブルビュー
	 * @param tablePositionList 選択されているセル位置
	 * @param ev マウスイベント
	 * @param doubleClicked ダブルクリックの場合は真
	 */
	@Override
	public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
	}

	/** 列が追加・削除・移動された(オーバーライド用)。 */
	protected void columnChanged(ListChangeListener.Change change) throws Exception {
	}

	/** 例外を処理します。既定はアプリケーションの例外ハンドラに渡します。 */
	protected void handleException(Throwable throwable) {
		BcExceptionUtil.getExceptionHandler().handleException(throwable, this);
	}
}
