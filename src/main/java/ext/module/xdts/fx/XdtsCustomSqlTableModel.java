package ext.module.xdts.fx;

import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableModel;
import ext.module.xdts.model.XdtsCustomSql;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存したSQL一覧のテーブルモデル。列は XdtsUtil.createCustomQueryTableColumnModel と同じ
 * （コード, クエリ, 備考, 登録日時）。
 */
class XdtsCustomSqlTableModel extends BcTableModel {
	private static final long serialVersionUID = 1L;

	List<XdtsCustomSql> customSqlList = new ArrayList<>();

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public Class<?> getColumnClass(int columnId) {
		return columnId == 0 ? Integer.class : String.class;
	}

	@Override
	public int getRowCount() {
		return customSqlList == null ? 0 : customSqlList.size();
	}

	@Override
	public Object getValueAt(int rowId, int columnId) {
		XdtsCustomSql customSql = customSqlList.get(rowId);
		switch (columnId) {
		case 0:
			return customSql.getDataId();
		case 1:
			return customSql.sql;
		case 2:
			return customSql.note;
		case 3:
			return BcTimeUtil.toString(customSql.getAddTimestamp());
		default:
			return null;
		}
	}

	@Override
	public boolean isCellEditable(int rowId, int columnId) {
		return false;
	}
}
