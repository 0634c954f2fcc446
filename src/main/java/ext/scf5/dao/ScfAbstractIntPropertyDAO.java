package ext.scf5.dao;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;

/**
 * 整数の項目ID をキーにしたプロパティテーブルの DAO。<br>
 * テーブルの列は id（項目ID）と value_（値）。
 */
public abstract class ScfAbstractIntPropertyDAO extends BcLoggableObject {

	private static final long serialVersionUID = -4482305960517211931L;

	/** テーブル名 */
	protected String tableName;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 値を取得する。
	 * @param dtsSession セッション
	 * @param itemId 項目ID
	 * @return 値。無ければ null
	 */
	public String getValue(DtsSession dtsSession, int itemId) throws Exception {
		String sql = "SELECT value_ FROM " + tableName + " WHERE id = " + itemId;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(sql);
			String value = null;
			if (rs.next()) {
				value = rs.getString(1);
			}
			rs.close();
			return value;
		} finally {
			stmt.close();
		}
	}

	/**
	 * 値を登録する（無ければ追加、あれば更新）。
	 * @param dtsSession セッション
	 * @param itemId 項目ID
	 * @param value 値
	 * @return 更新件数
	 */
	public int putPropertyElement(DtsSession dtsSession, int itemId, String value) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String sql = "UPDATE " + tableName + " SET value_ = " + sqlContext.toSet(value) + " WHERE id = " + itemId;
		int count = SqlUtil.executeUpdate(dtsSession.getConnection(), sql);
		if (count <= 0) {
			sql = "INSERT INTO " + tableName + " (id, value_) VALUES (" + itemId + ", " + sqlContext.toSet(value) + ")";
			count = SqlUtil.executeUpdate(dtsSession.getConnection(), sql);
		}
		return count;
	}
}
