/*
 * Reads rows of the wbs1_access_count table through a single shared DAO instance. getByKey rejects
 * an empty key and then calls getList. getList uses the session's SqlContext to turn the query
 * from createSelectQuery into SQL, runs it, and maps the rows to entities. createSelectQuery adds
 * an equality filter on key_ only when a key is given, and orders by key_ only in MODE_key.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1AccessCount;

import java.util.List;

public class Wbs1AccessCountDAO extends OrmAbstractDAO<Wbs1AccessCount> {
	/** モードID :  key */
	public static final int MODE_key = 1;

	

	/**
	 * 遅延初期化　使用するSingltonHolder
	 */
	private static final class SingletonHolder {

		/** インスタンス */
		private final static Wbs1AccessCountDAO instance = new Wbs1AccessCountDAO();
	}

	/**
	 * プライベートコンストラクタ　--- オブジェクト生成禁止
	 */
	private Wbs1AccessCountDAO() {
		super(new Wbs1AccessCount[0]);
		// Every query built below reads from this table name through getTableName.
		setTableName("wbs1_access_count");
	}

	/**
	 * Wbs1AccessCountDAO取得
	 *
	 * @return Wbs1AccessCountDAO
	 */
	public static Wbs1AccessCountDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * SQLのSELECT文を作成
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, String key) throws Exception {
// Column references use this adjusted alias, while the FROM clause below uses the raw alias.
String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

// An empty key adds no WHERE element, so the query covers the whole table.
if (!BcStringUtil.isEmpty(key))
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// key
	whereElement.setFormula(aliasWk + "key_" + sqlContext.toCondition_string("=",key) );
	selectQuery.addWhereElement(whereElement);
}
		selectQuery.setFromClause(getTableName() + " AS " + alias);

// Any mode other than MODE_key leaves the query without an ORDER BY.
if (mode == Wbs1AccessCountDAO.MODE_key)
{
	selectQuery.getOrderByList().add(aliasWk + "key_");
}
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectQuery;
	}
	
	
	/**
	 * 条件付きでクエリを実行
	 * @param dtsSession
	 * @param mode
	 * @param key
	 * @return List
	 */
	public List<Wbs1AccessCount> getList(DtsSession dtsSession, int mode, String key )
	throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The alias is fixed at "a", so the FROM clause reads wbs1_access_count AS a.
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, key);
		String query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}

	/**
	 * 検索
	 * @param dtsSession
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public Wbs1AccessCount getByKey(DtsSession dtsSession, String key)
	throws Exception
	{
		// Returns null before any query runs, so an empty key never loads the whole table.
		if (BcStringUtil.isEmpty(key))
		{
			return null;
		}
		List<Wbs1AccessCount> entityList = getList(dtsSession, Wbs1AccessCountDAO.MODE_key, key);
		// If several rows share the key, this returns the first row in key_ order.
		return BcCollectionUtil.getFirst(entityList);
	}
}
