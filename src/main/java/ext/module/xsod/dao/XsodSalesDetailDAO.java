/*
 * Lists rows of xsod_sales_detail, optionally narrowed to one session id and to a group of status
 * codes. getList forwards sessionId and its varargs statuses to createSelectQuery, which adds a
 * session_id equality and a status IN list, each only when given, joined with AND. Under
 * MODE_default the rows are sorted by order_date_time. getList then adds every mapped column under
 * the alias, renders the statement with the session's SqlContext and returns the entities built by
 * getEntityList.
 */
package ext.module.xsod.dao;

import ext.base.core.BcNumberUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodSalesDetail;

import java.util.List;

/**
 * 販売レコード詳細のDAOクラス(xsod_sales_detail)
 */
public class XsodSalesDetailDAO extends OrmAbstractDAO<XsodSalesDetail> {

	//mode
	public static final int MODE_default = 1;

	//class initialization on demand holder pattern
	private static final class SingletonHolder {
		private static final XsodSalesDetailDAO instance = new XsodSalesDetailDAO();
	}
	//クラスコンストラクタ
	private XsodSalesDetailDAO(){
		super(new XsodSalesDetail[0]);
		setTableName("xsod_sales_detail");
	}
	//インスタンス取得メソッド
	public static XsodSalesDetailDAO getInstance(){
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

			// The statuses become the list inside IN; passing 1, 2 and 5 yields an IN list of
			// those three values. Calling getList without statuses gives an empty array, which
			// adds no condition when BcNumberUtil.isEmpty reports it empty.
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
			// Without a direction the sort is ascending by order_date_time, and it applies only in
			// MODE_default, the mode getList always uses.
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
	public List<XsodSalesDetail> getList(
			DtsSession dtsSession, int sessionId, short... statuses)
		throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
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
