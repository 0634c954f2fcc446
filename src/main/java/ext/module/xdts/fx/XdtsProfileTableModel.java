package ext.module.xdts.fx;

import ext.base.table.BcTableModel;
import ext.lib.sql.SqlConstants;
import ext.module.xdts.model.XdtsProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * プロファイル一覧のテーブルモデル。列は XdtsUtil.createProfileTableColumnModel と同じ
 * （データソース名, 製品, URL, ユーザー, 覚え書き）。
 */
class XdtsProfileTableModel extends BcTableModel {
	private static final long serialVersionUID = 1L;

	List<XdtsProfile> profileList = new ArrayList<>();

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public Class<?> getColumnClass(int columnId) {
		return String.class;
	}

	@Override
	public int getRowCount() {
		return profileList == null ? 0 : profileList.size();
	}

	@Override
	public Object getValueAt(int rowId, int columnId) {
		XdtsProfile profile = profileList.get(rowId);
		switch (columnId) {
		case 0:
			return profile.name;
		case 1:
			SqlConstants.DatabaseProduct databaseProduct = SqlConstants.DatabaseProduct.getById(profile.productId);
			return databaseProduct == null ? null : databaseProduct.productName;
		case 2:
			return profile.url;
		case 3:
			return profile.user;
		case 4:
			return profile.note;
		default:
			return null;
		}
	}

	@Override
	public boolean isCellEditable(int rowId, int columnId) {
		return false;
	}
}
