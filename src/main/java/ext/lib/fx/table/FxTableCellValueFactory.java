package ext.lib.fx.table;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * FxTableColumn のセルの値を作成します。{@link #getCellValue(FxTableColumn, Object)} を実装してください。
 */
@SuppressWarnings("rawtypes")
public abstract class FxTableCellValueFactory implements Callback<TableColumn.CellDataFeatures, ObservableValue> {

	@Override
	public ObservableValue call(TableColumn.CellDataFeatures features) {
		return getCellValue((FxTableColumn) features.getTableColumn(), features.getValue());
	}

	/**
	 * セルの値
	 * @param tableColumn 列
	 * @param item 行データ
	 */
	public abstract ObservableValue getCellValue(FxTableColumn tableColumn, Object item);
}
