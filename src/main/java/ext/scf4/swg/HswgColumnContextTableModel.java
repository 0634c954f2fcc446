package ext.scf4.swg;

import ext.scf4.table.ScfColumnContext;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 列の表示設定のテーブルモデル（見出し、表示順、表示）
 * <p>
 * 編集した値は列の表示設定に書き戻します。
 */
public class HswgColumnContextTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -4710326552860383524L;

	/** 列の表示設定のリスト */
	protected List<ScfColumnContext> columnContextList;

	public HswgColumnContextTableModel(List<ScfColumnContext> columnContextList) {
		this.columnContextList = columnContextList;
	}

	@Override
	public int getRowCount() {
		return columnContextList.size();
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 1:
			return Integer.class;
		case 2:
			return Boolean.class;
		default:
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex != 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ScfColumnContext columnContext = columnContextList.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return columnContext.headerValue;
		case 1:
			return Integer.valueOf(columnContext.index);
		default:
			return Boolean.valueOf(HswgTableDisplayUtil.toVisible(columnContext.visible));
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		ScfColumnContext columnContext = columnContextList.get(rowIndex);
		if (columnIndex == 1) {
			columnContext.index = (value instanceof Number) ? ((Number) value).intValue() : -1;
		} else if (columnIndex == 2) {
			columnContext.visible = HswgTableDisplayUtil.toVisibleInt(Boolean.TRUE.equals(value));
		} else {
			return;
		}
		fireTableCellUpdated(rowIndex, columnIndex);
	}
}
