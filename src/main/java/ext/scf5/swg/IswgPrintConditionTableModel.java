package ext.scf5.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.print.DcfPrintConditionElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 印刷条件（ジョブごとの余白）のテーブルモデル
 * <p>
 * 列は IswgPrintConditionPanel.createTableColumnModel の順（帳票名、左余白、上余白、トレイ、備考）で、
 * 余白を編集すると印刷条件の要素に書き戻します。
 */
public class IswgPrintConditionTableModel extends BcTableModel {
	private static final long serialVersionUID = -8154043715524396472L;

	/** 印刷条件の要素のリスト */
	public List<DcfPrintConditionElement> printConditionElementList = new ArrayList<DcfPrintConditionElement>();

	public IswgPrintConditionTableModel(BcTableColumnModel tableColumnModel) {
		super(tableColumnModel);
	}

	@Override
	public int getRowCount() {
		return printConditionElementList == null ? 0 : printConditionElementList.size();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 1 || columnIndex == 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		DcfPrintConditionElement element = printConditionElementList.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return element.name;
		case 1:
			return Double.valueOf(element.marginPoint2D.x);
		case 2:
			return Double.valueOf(element.marginPoint2D.y);
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		DcfPrintConditionElement element = printConditionElementList.get(rowIndex);
		double margin = (value instanceof Number) ? ((Number) value).doubleValue() : 0.0;
		if (columnIndex == 1) {
			element.marginPoint2D.x = margin;
		} else if (columnIndex == 2) {
			element.marginPoint2D.y = margin;
		} else {
			return;
		}
		fireTableCellUpdated(rowIndex, columnIndex);
	}
}
