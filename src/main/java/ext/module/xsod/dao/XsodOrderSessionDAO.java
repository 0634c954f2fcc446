/*
 * Looks up order sessions in xsod_order_session by id, by table number and by whether a session is
 * working, meaning started and not yet ended. The caller's mode drives both filter and sort.
 * MODE_sessionId sorts by id only, while MODE_ｗorking adds the started-and-not-ended condition and
 * sorts by table_number; any other mode gets neither. geById and getWorkingByTableNumber are thin
 * wrappers over getList that pass MODE_ｗorking and take the first row; the latter also rejects a
 * table with more than one working session.
 */
package ext.module.xsod.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodOrderSession;

import java.util.List;

/**
 * 注文セッションのDAOクラス(xsod_order_session)
 */
public class XsodOrderSessionDAO extends OrmAbstractDAO<XsodOrderSession> {

	//mode
	public static final int MODE_sessionId = 1;
	/**
	 * Modes are compared with == in createSelectQuery; a value that matches neither constant
	 * produces a query with no working filter and no ORDER BY.
	 */
	public static final int MODE_ｗorking = 2;

	//class initialization on demand holder pattern
	private static final class SingletonHolder {
		private static final XsodOrderSessionDAO instance = new XsodOrderSessionDAO();
	}
	//クラスコンストラクタ
	private XsodOrderSessionDAO(){
		super(new XsodOrderSession[0]);
		setTableName("xsod_order_session");
	}
	//インスタンス取得メソッド
	public static XsodOrderSessionDAO getInstance(){
		return SingletonHolder.instance;
	}

	//--------------------
	/**
	 * SELECTクエリ作成
	 *
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param sessionId セッションID
	 * @param tableNumber テーブル番号
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,
			int mode, String alias,
			int sessionId, String tableNumber )	throws Exception {

		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		//SELECT文組み立て準備
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		//Where Element-------------------------------------
		//id
		if(sessionId > 0) {
			// The id column is matched here, not session_id. Only a positive value filters, so the
			// -1 from getWorkingByTableNumber turns this off.
			SqlWhereElement whereElement = null;
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			String equation = aliasWk + "id = " + sessionId;
			whereElement.setFormula(equation);
			selectQuery.addWhereElement(whereElement);

		}

		//table_number
		if(!BcStringUtil.isEmpty(tableNumber)) {
			// table_number is text and goes through toCondition_string; null, as geById passes it,
			// adds no condition.
			SqlWhereElement whereElement = null;
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			String equation = aliasWk + "table_number "
				+ sqlContext.toCondition_string("=", tableNumber);
			whereElement.setFormula(equation);
			selectQuery.addWhereElement(whereElement);
		}

		//稼働中（開始済みかつ未終了）
		if(mode == MODE_ｗorking) {
			SqlWhereElement whereElement = null;
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			// The parentheses keep both null tests together as one element when it is joined to
			// the other conditions with AND.
			String equation = "("
				+ aliasWk + "start_date_time Is Not Null AND " + aliasWk + "end_date_time Is Null"
				+ ")";

			whereElement.setFormula(equation);
			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(getTableName() + " AS " + alias);

		//ORDER BY Element-------------------------------------
		if(mode == MODE_sessionId) {
			selectQuery.getOrderByList().add(aliasWk + "id");
		} else if(mode == MODE_ｗorking) {
			selectQuery.getOrderByList().add(aliasWk + "table_number");
		}

		return selectQuery;
	}

	/**
	 * エンティティ取得
	 * @param dtsSession
	 * @param mode
	 * @param sessionId
	 * @param tableNumber
	 * @return
	 * @throws Exception
	 */
	public List<XsodOrderSession> getList(
			DtsSession dtsSession, int mode,
			int sessionId, String tableNumber)
		throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "ods";

		SqlSelectQuery selectQuery
			= createSelectQuery(sqlContext, mode, alias, sessionId, tableNumber);

		//SELECTカラム追加
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		//SELECT文字列一括作成
		String query = sqlContext.buildSelectQuery(selectQuery);

		//select
		return getEntityList(dtsSession, query);
	}

	public XsodOrderSession geById(DtsSession dtsSession, int sessionId) throws Exception {
		// Because MODE_ｗorking is passed, a session that has not started or has already ended is
		// not found here even when its id exists.
		List<XsodOrderSession> entityList = getList(dtsSession, MODE_ｗorking, sessionId, null);
		return BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * @param tableNumber テーブル番号
	 * @return
	 */
	public XsodOrderSession getWorkingByTableNumber(DtsSession dtsSession, String tableNumber)
		throws Exception {

		// With -1 no id filter applies; a null or empty tableNumber also drops the table filter,
		// so every working session is read.
		List<XsodOrderSession> entityList = getList(dtsSession, MODE_ｗorking, -1, tableNumber);
		// Two or more working sessions for one table raise an exception instead of one being
		// picked; zero or one row passes through.
		if(entityList.size() > 1) {
			String msg = "テーブル番号'" + tableNumber + "'の稼働中が2件以上存在！";
			throw new Exception(msg);
		}
		return BcCollectionUtil.getFirst(entityList);
	}

}
