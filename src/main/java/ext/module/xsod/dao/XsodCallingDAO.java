/*
 * Reads every row of the xsod_calling table through one shared DAO instance. getList asks
 * createSelectQuery for a query that holds only the FROM clause and, in MODE_default, an ORDER BY
 * on id. It then adds all mapped columns under the alias, renders the SQL with the session's
 * SqlContext and hands the string to getEntityList. No WHERE element is ever added, so the result
 * is always the whole table.
 */
package ext.module.xsod.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.module.xsod.model.XsodCalling;

import java.util.List;

/**
 * 店員呼出のDAOクラス(xsod_calling)
 */
public class XsodCallingDAO extends OrmAbstractDAO<XsodCalling> {

	//mode
	public static final int MODE_default = 1;

	//class initialization on demand holder pattern
	private static final class SingletonHolder {
		/**
		 * Created once, when getInstance first touches SingletonHolder; JVM class initialization
		 * runs this only one time.
		 */
		private static final XsodCallingDAO instance = new XsodCallingDAO();
	}
	//クラスコンストラクタ
	private XsodCallingDAO(){
		super(new XsodCalling[0]);
		// createSelectQuery reads this through getTableName, so it must be set before any query is
		// built.
		setTableName("xsod_calling");
	}
	//インスタンス取得メソッド
	public static XsodCallingDAO getInstance(){
		return SingletonHolder.instance;
	}

	//SELECTクエリ作成-----------------------------------------------------------
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,
			int mode, String alias)
			throws Exception {

		// aliasWk is the prefix for column names in ORDER BY, while the raw alias goes into the
		// FROM clause.
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		//SELECT文組み立て準備
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		//ORDER BY Element-------------------------------------
		if(mode == MODE_default) {
			selectQuery.getOrderByList().add(aliasWk + "id");
		}

		selectQuery.setFromClause(getTableName() + " AS " + alias);

		return selectQuery;
	}

	/**
	 * エンティティ取得
	 * @param dtsSession
	 * @return
	 * @throws Exception
	 */
	public List<XsodCalling > getList(DtsSession dtsSession)
		throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "call";

		// MODE_default is the only mode that adds the id ordering; with any other value the rows
		// would come back unsorted.
		int mode = MODE_default; //all
		SqlSelectQuery selectQuery
			= createSelectQuery(sqlContext, mode, alias);

		//SELECTカラム追加
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		//SELECT文字列一括作成
		String query = sqlContext.buildSelectQuery(selectQuery);

		//select
		return getEntityList(dtsSession, query);
	}

}
