package ext.lib.fx.table;

import javax.swing.table.TableModel;

/**
 * TableModel の 1 行。FxTableRowList の要素です。
 * 並べ替えられても作成時のモデル行を指します。
 */
public class FxTableRow {

	protected final TableModel tableModel;
	protected final int rowIndex;

	public FxTableRow(TableModel tableModel, int rowIndex) {
		this.tableModel = tableModel;
		this.rowIndex = rowIndex;
	}

	/** 列(モデルの列インデックス)の値 */
	public Object getValue(int columnId) {
		return tableModel.getValueAt(rowIndex, columnId);
	}

	/** 列(モデルの列インデックス)に値を設定します。 */
	public void setValue(Object value, int columnId) {
		tableModel.setValueAt(value, rowIndex, columnId);
	}
}
