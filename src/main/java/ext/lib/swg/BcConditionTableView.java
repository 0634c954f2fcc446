package ext.lib.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

/**
 * 条件(名前 : 値)の一覧を表示するテーブルビューです。見出しと罫線は表示しません。
 *
 * @see SwgTableViewUtil#createConditionTableView
 */
public class BcConditionTableView extends SwgTableView {
	private static final long serialVersionUID = 1L;

	public BcConditionTableView(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
		super(tableModel, tableColumnModel);
		setTableHeader(null);
		setShowGrid(false);
	}
}
