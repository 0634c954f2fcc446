/*
 * Reads article rows from any table whose name the caller supplies, keeping one DAO per table name
 * in a static map. createSelectQuery adds an id filter for positive ids, hands the area and
 * business_type values to SqlConditionParser, and orders the rows by the Mode's column. getList
 * adds the select columns, builds the SQL through the session's SqlContext and maps the rows.
 * getById looks up one row by id with no area or business filters.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Article;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wbs1ArticleDAO extends OrmAbstractDAO<Wbs1Article> {
	public static enum Mode {
		id("id")
		,
		priority("priority");
		
		public final String orderBy;
		
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}


	/**
	 * Keyed by table name. Each entry is created once and reused, so all callers who pass the same
	 * name share one DAO.
	 */
	static Map<String, Wbs1ArticleDAO> instanceMap = new HashMap<String, Wbs1ArticleDAO>();

	/**
	 * プライベートコンストラクタ　--- オブジェクト生成禁止
	 */
	private Wbs1ArticleDAO() {
		// The constructor sets no table name. getInstance must set it before the DAO is used.
		super(new Wbs1Article[0]);
	}

	/**
	 * Wbs1ArticleDAO取得
	 *
	 * @return Wbs1ArticleDAO
	 */
	public static Wbs1ArticleDAO getInstance(String tableName) {
		Wbs1ArticleDAO instance = instanceMap.get(tableName);
		if (instance == null) {
			instance = new Wbs1ArticleDAO();
			instance.setTableName(tableName);
			instanceMap.put(tableName, instance);
		}
		return instance;
	}

	/**
	 * SQLのSELECT文を作成
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param id
	 * @param area
	 * @param businessType
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, Wbs1ArticleDAO.Mode mode, String alias, long id, String area, String businessType) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

// An id of zero or below adds no id filter.
if (id > 0)
{
	final SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// Id
	whereElement.setFormula(aliasWk + "id = " + id);
	selectQuery.addWhereElement(whereElement);
}
if (true)
{
	SqlConditionParser parser = SqlConditionParser.getInstance();
	// Conditions for area and business_type are always handed to the parser, with the column name
	// prefixed by the alias. How an empty or null value is treated is left to SqlConditionParser.
	parser.parseCondition(selectQuery, sqlContext, aliasWk + "area", area, null);
}
if (true)
{
	SqlConditionParser parser = SqlConditionParser.getInstance();
	parser.parseCondition(selectQuery, sqlContext, aliasWk + "business_type", businessType, null);
}
		// This method adds no select columns. getList adds them, so a caller using
		// createSelectQuery directly must add its own columns.
		selectQuery.setFromClause(getTableName() + " AS " + alias);

if (true)
{
	selectQuery.getOrderByList().add(aliasWk + mode.orderBy);
}

		return selectQuery;
	}

	/**
	 * 条件付きでクエリを実行
	 * @param dtsSession
	 * @param mode
	 * @param id
	 * @param area
	 * @param businessType
	 * @return List
	 */
	public <T> List<T> getList(DtsSession dtsSession, Wbs1ArticleDAO.Mode mode, long id, String area, String businessType) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, id, area, businessType);

selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		String sql = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>)getEntityList(dtsSession, sql);
	}

	/**
	 * 検索
	 * @param dtsSession
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public <T> T getById(DtsSession dtsSession, long id) throws Exception {
		// Returns null for ids that are zero or below. Without this guard the query would have no
		// id filter.
		if (id <= 0) {
			return null;
		}
		String area = null;
		String businessType = null;
		List<T> entityList = getList(dtsSession, Wbs1ArticleDAO.Mode.id, id, area, businessType);
		return BcCollectionUtil.getFirst(entityList);
	}

}
