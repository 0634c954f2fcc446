package ext.module.dcmn.common;

import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.module.impt.common.ImptAbstractParser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * 画面のテーブルを解析し、1行ごとにイベントハンドラへ通知します。
 * <p>
 * 値は列モデルの表示順に並べ、列の MmdField の書式で文字列にします。ページ番号は常に 1 です。
 */
public class DcmnTableModelParser extends ImptAbstractParser {
	private static final long serialVersionUID = 1L;

	protected TableModel tableModel;

	protected BcTableColumnModel tableColumnModel;

	protected BcTableContext tableContext;

	public DcmnTableModelParser(TableModel tableModel, BcTableColumnModel tableColumnModel, BcTableContext tableContext) {
		this.tableModel = tableModel;
		this.tableColumnModel = tableColumnModel;
		this.tableContext = tableContext;
	}

	/**
	 * 解析を行います。
	 */
	public void doParse() throws Exception {
		fireParseStarted();

		int rowCount = tableModel.getRowCount();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			List<String> valueList = new ArrayList<String>();
			for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
				BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
				Object value = tableModel.getValueAt(rowIndex, tableColumn.getModelIndex());
				valueList.add(toString(value, tableColumn));
			}
			fireParsedRow(1, rowIndex + 1, rowIndex + 1, valueList);
		}

		fireParseFinished();
	}

	protected String toString(Object value, BcTableColumn tableColumn) {
		if (value == null) {
			return null;
		}
		try {
			return MmdUtil.toSting(value, tableColumn.getMmdField());
		} catch (Exception ex) {
			getLogger().debug(ex);
			return value.toString();
		}
	}
}
