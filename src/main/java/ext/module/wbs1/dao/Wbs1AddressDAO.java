/*
 * Reads wbs1_address rows through one shared DAO instance. getByPersonId rejects ids that are zero
 * or less and then calls getList. getList builds SQL from createSelectQuery through the session's
 * SqlContext and maps the rows. createSelectQuery filters on person_id only for a positive id, and
 * orders by person_id only in MODE_default.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Address;

import java.util.List;

public class Wbs1AddressDAO extends OrmAbstractDAO<Wbs1Address> {
	/** モードID :  default */
	public static final int MODE_default = 1;

	

	/**
	 * 遅延初期化　使用するSingltonHolder
	 */
	private static final class SingletonHolder {

		/** インスタンス */
		private final static Wbs1AddressDAO instance = new Wbs1AddressDAO();
	}

	/**
	 * プライベートコンストラクタ　--- オブジェクト生成禁止
	 */
	private Wbs1AddressDAO() {
		super(new Wbs1Address[0]);
		setTableName("wbs1_address");
	}

	/**
	 * Wbs1AddressDAO取得
	 *
	 * @return Wbs1AddressDAO
	 */
	public static Wbs1AddressDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * SQLのSELECT文を作成
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, long personId) throws Exception {
String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

// The id is concatenated as a number. A value of zero or below adds no filter, so the query would
// return every address.
if (personId > 0)
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// 担当ユーザ
	whereElement.setFormula(aliasWk + "person_id =" + personId);
	selectQuery.addWhereElement(whereElement);
}
		// The FROM clause uses the raw alias, while column references use aliasWk.
		selectQuery.setFromClause(getTableName() + " AS " + alias);

// Other mode values produce no ORDER BY.
if (mode == Wbs1AddressDAO.MODE_default)
{
	selectQuery.getOrderByList().add(aliasWk + "person_id");
}
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectQuery;
	}
	
	
	/**
	 * 条件付きでクエリを実行
	 * @param dtsSession
	 * @param mode
	 * @param personId
	 * @return List
	 */
	public List<Wbs1Address> getList(DtsSession dtsSession, int mode, long personId )
	throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, personId);
		String sql = sqlContext.buildSelectQuery(selectQuery);
		// Returns every matching row. getByPersonId below keeps only the first.
		return getEntityList(dtsSession, sql);
	}

	/**
	 * 検索
	 * @param dtsSession
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public Wbs1Address getByPersonId(DtsSession dtsSession, long personId)
	throws Exception
	{
		// Guards the no-filter case, so a bad id returns null rather than an arbitrary address.
		if (personId <= 0L)
		{
			return null;
		}
		List<Wbs1Address> entityList = getList(dtsSession, Wbs1AddressDAO.MODE_default, personId);
		return BcCollectionUtil.getFirst(entityList);
	}
}
