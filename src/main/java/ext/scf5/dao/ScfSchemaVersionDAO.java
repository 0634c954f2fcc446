/*
 * Reads and creates the frwk_version table, whose rows hold a version_id with update start and end
 * timestamps. One shared instance is reached through getInstance, and the constructor fixes the
 * table name before any query is built. getLatest asks the session's SqlContext to render a SELECT
 * ordered by version_id descending and limited to one row, then maps the result with getEntity.
 * existTable and createTable let a caller check for the table and create it with its primary key
 * before reading from it.
 */
package ext.scf5.dao;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.scf5.model.ScfSchemaVersion;

import java.sql.Types;

/**
 * スキーマバージョンDAO
 */
public class ScfSchemaVersionDAO extends OrmAbstractDAO<ScfSchemaVersion> {
	// ===============================================================================
	// static
	// ===============================================================================
	private static final class SingletonHolder {
		/**
		 * Holder-class idiom: the instance is created only when getInstance first touches
		 * SingletonHolder, and JVM class initialization runs that creation exactly once even with
		 * concurrent callers.
		 */
		private static final ScfSchemaVersionDAO instance = new ScfSchemaVersionDAO();
	}

	/**
	 * インスタンスを取得
	 * @return インスタンス
	 */
	public static ScfSchemaVersionDAO getInstance() {
		return SingletonHolder.instance;
	}

	// ===============================================================================
	// Constructor
	// ===============================================================================
	private ScfSchemaVersionDAO() {
		super(new ScfSchemaVersion[0]);

		// Every query and the createTable model read this name through tableName or getTableName,
		// so it must be set here before any other method runs.
		setTableName("frwk_version");
	}

	// ===============================================================================
	// method - 生成
	// ===============================================================================

	/**
	 * 最新のモデルを取得
	 * @param dbs DBセッション
	 * @return 最新のモデル
	 * @throws Exception 処理例外
	 */
	public ScfSchemaVersion getLatest(DtsSession dbs) throws Exception {
		SqlContext cntx = dbs.getSqlContext();

		SqlSelectQuery query = new SqlSelectQuery();
		// The select list is the column list the base DAO reports for the entity.
		query.getSelectColumnList().addAll(getColumnNameList(null));
		query.setFromClause(tableName);
		// Descending order plus a one-row limit keeps only the highest version_id; for example,
		// ids 1, 2 and 5 yield the row with 5.
		query.getOrderByList().add("version_id DESC");
		query.rowLimit = 1;

		// The session's SqlContext turns the query model into SQL text for that connection's
		// database.
		String sql = cntx.buildSelectQuery(query);
		return getEntity(dbs, sql);
	}

	// ===============================================================================
	// method - スキーマ
	// ===============================================================================

	/**
	 * テーブルが存在するか.
	 * @param dbs DBセッション
	 * @return 判定
	 * @throws Exception 処理例外
	 */
	public boolean existTable(DtsSession dbs) throws Exception {
		SqlContext cntx = dbs.getSqlContext();
		// The check runs on the session's own connection, so it reflects the database that session
		// is attached to.
		return cntx.existTable(dbs.getConnection(), getTableName());
	}

	/**
	 * スキーマ変更用のテーブル作成
	 * @param sqlCntx SQLコンテキスト
	 * @param sqlCon コネクション
	 * @throws Exception エラー
	 */
	public void createTable(SqlContext sqlCntx, SqlConnection sqlCon) throws Exception {
		MmdModel model = new MmdModel();
		model.tableName = getTableName();

		MmdField field = new MmdField();
		field.columnName = "version_id";
		field.sqlTypeId = Types.INTEGER;
		model.addField(field);

		field = new MmdField();
		field.columnName = "update_start_timestamp";
		field.sqlTypeId = Types.TIMESTAMP;
		model.addField(field);

		field = new MmdField();
		field.columnName = "update_end_timestamp";
		field.sqlTypeId = Types.TIMESTAMP;
		model.addField(field);

		MmdIndex idx = new MmdIndex();
		idx.name = tableName + "__k01";

		// The key is built from field 0, which is version_id only because it was added first;
		// reordering the addField calls would change the key column.
		MmdIndexElement e = new MmdIndexElement(model.getField(0).columnName, 1, true);
		idx.indexElementList.add(e);
		model.addIndex(idx);
		// Naming this index as the primary index makes version_id the table's primary key.
		model.primaryIndexName = idx.name;

		// The table is created before the index because the index refers to the table.
		sqlCntx.createTable(sqlCon, model, true, SqlDefinitionCondition.createDefault(), getLogger());
		sqlCntx.createIndex(sqlCon, model, getLogger());
	}

	/**
	 * スキーマ変更用のテーブル作成
	 * @param dbs DBセッション
	 * @throws Exception エラー
	 */
	public void createTable(DtsSession dbs) throws Exception {
		// Convenience overload that takes both the SQL context and the connection from one
		// session.
		createTable(dbs.getSqlContext(), dbs.getConnection());
	}
}
