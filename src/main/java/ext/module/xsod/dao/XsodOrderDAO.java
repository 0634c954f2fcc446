/*
 * Lists orders from xsod_order, optionally restricted to one session and to a set of status codes.
 * getList forwards its varargs statuses to createSelectQuery. That method joins a session_id
 * equality and a status IN list with AND, each only when its input is present, and sorts by
 * order_date_time in MODE_default. getList then adds all mapped columns, renders the SQL with the
 * session's SqlContext and returns the entities from getEntityList.
 */
package ext.module.xsod.dao;

import ext.base.core.BcNumberUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodOrder;

import java.util.List;

/**
 * 受注のDAOクラス(xsod_order)
 */
public class XsodOrderDAO extends OrmAbstractDAO<XsodOrder> {

	//mode
	public static final int MODE_default = 1;

	//class initialization on demand holder pattern
	private static final class SingletonHolder {
		private static final XsodOrderDAO instance = new XsodOrderDAO();
	}
	//クラスコンストラクタ
	private XsodOrderDAO(){
		super(new XsodOrder[0]);
		setTableName("xsod_order");
	}
	//インスタンス取得メソッド
	public static XsodOrderDAO getInstance(){
		return SingletonHolder.instance;
	}

	//SELECTクエリ作成-----------------------------------------------------------
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,
			int mode, String alias, int sessionId, short[] statuses)
			throws Exception {

		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		//SELECT文組み立て準備
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		//Where Element-------------------------------------
		//session_id
		if(sessionId > 0) {
			SqlWhereElement whereElement = null;
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			String equation = aliasWk + "session_id = " + sessionId;
			whereElement.setFormula(equation);
			selectQuery.addWhereElement(whereElement);

		}

		//status
		if (!BcNumberUtil.isEmpty(statuses)) {

			// Calling getList with no statuses passes an empty array, and anything
			// BcNumberUtil.isEmpty reports as empty adds no status condition. Statuses 1 and 3
			// become an IN list holding those two values.
			String condition = sqlContext.numberToCommaEnumeration(statuses).toString();

			SqlWhereElement whereElement = null;
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			String equation = aliasWk + "status IN (" + condition + ")";
			whereElement.setFormula(equation);
			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(getTableName() + " AS " + alias);

		//ORDER BY Element-------------------------------------
		if(mode == MODE_default) {
			// With no direction given, orders come back by ascending order_date_time; getList
			// always uses MODE_default.
			selectQuery.getOrderByList().add(aliasWk + "order_date_time");
		}

		return selectQuery;
	}

	/**
	 * エンティティ取得
	 * @param dtsSession
	 * @param sessionId
	 * @param statuses
	 * @return
	 * @throws Exception
	 */
	public List<XsodOrder> getList(
			DtsSession dtsSession, int sessionId, short... statuses)
		throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		// The alias prefixes every column name that getColumnNameList and the WHERE elements
		// produce.
		String alias = "od";

		int mode = MODE_default; //all
		SqlSelectQuery selectQuery
			= createSelectQuery(sqlContext,
					mode, alias, sessionId, statuses);

		//SELECTカラム追加
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		//SELECT文字列一括作成
		String query = sqlContext.buildSelectQuery(selectQuery);

		//select
		return getEntityList(dtsSession, query);
	}

}
