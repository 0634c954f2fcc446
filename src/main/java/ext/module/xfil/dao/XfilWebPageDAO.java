/*
 * Supplies one lazily created DAO for the xfil_web_page table that builds and runs filtered,
 * ordered SELECTs. createSelectQuery turns an optional host and directory into ANDed equality
 * conditions, then adds the FROM and ORDER BY clauses. getList adds the table's columns under
 * alias "a", renders the SQL through the session's SqlContext and maps the rows to entities.
 * getByUrl keeps the first result.
 */
package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.model.XfilWebPage;

import java.util.List;

public class XfilWebPageDAO extends OrmAbstractDAO<XfilWebPage> {

	/**
	 * orderBy is appended after the alias prefix, so in "host, directory" only host gets the
	 * qualifier.
	 */
	public static enum Mode {
		host("host, directory");

		public final String orderBy;

		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	/**
	 * The instance is built on the first getInstance call, and class initialisation guarantees it
	 * is created once across threads.
	 */
	private static final class SingletonHolder {
		private static final XfilWebPageDAO instance = new XfilWebPageDAO();
	}

	private XfilWebPageDAO() {
		super(new XfilWebPage[0]);

		setTableName(XfilConstants.TableName.xfil_web_page.name());
	}

	public static XfilWebPageDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * SqlSelectQueryを作成
	 * @param sqlContext
	 * @param alias テーブル名のエイリアス SQL文で, テーブル名の後ろに, 短い名前(エイリアス名)つけることができます。
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, Mode mode, String alias, String host, String directory) throws Exception {
		// Column names are appended directly to aliasWk, while the FROM clause below uses the raw
		// alias.
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// WHERE句
		if (!BcStringUtil.isEmpty(host)) {
			// Each non-empty value adds one ANDed condition, so with host and directory both empty
			// the query has no WHERE filter.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "host" + sqlContext.toCondition_string("=", host));
			selectQuery.addWhereElement(whereElement);
		}

		if (!BcStringUtil.isEmpty(directory)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "directory" + sqlContext.toCondition_string("=", directory));
			selectQuery.addWhereElement(whereElement);
		}

		// FROM句
		selectQuery.setFromClause(getTableName() + " AS " + alias);

		// OrderBy
		selectQuery.getOrderByList().add(aliasWk + mode.orderBy);

		return selectQuery;
	}

	/**
	 * mode指定でEntityListを取得
	 * @param dtsSession
	 * @param mode
	 * @return
	 * @throws Exception
	 */
	public <T> List<T> getList(DtsSession dtsSession, Mode mode, String host, String directory) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";

		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, host, directory);
		// SELECT句
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		String sql = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>) getEntityList(dtsSession, sql);
	}

	// ====================
	// ユーティリティ
	// ====================

	public <T> T getByUrl(DtsSession dtsSession, String host, String directory) throws Exception {
		// Results are ordered by host then directory, so when a filter is empty the first row in
		// that order is returned.
		List<T> entityList = getList(dtsSession, Mode.host, host, directory);
		return BcCollectionUtil.getFirst(entityList);
	}

}
