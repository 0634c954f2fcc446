package ext.base.util;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;

import java.util.List;

/**
 * CSV 取込用の列定義を作成する（BcCsvUtil から使用）。
 */
public final class BcCsvUtil2{

	private BcCsvUtil2(){
	}

	/**
	 * 列名のリストから列を追加する。
	 */
	public static void addColumnNameForCSV(BcTableColumnModel tableColumnModel, List columnNameList){
		for(Object columnName : columnNameList){
			MmdField mmdField = createMmdFieldForCSV(columnName == null ? "" : columnName.toString());
			BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
	}

	/**
	 * CSV の列定義（文字列型）を作成する。
	 */
	public static MmdField createMmdFieldForCSV(String columnName){
		MmdField mmdField = new MmdField();
		mmdField.fieldName = columnName;
		mmdField.columnName = columnName;
		mmdField.tableColumnName = columnName;
		mmdField.displayName = columnName;
		mmdField.dataClass = String.class;
		return mmdField;
	}
}
