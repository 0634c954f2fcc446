/*
 * Builds and runs SELECT queries over fwk1_event through one shared instance. createSelectQuery
 * fills a query model with an id condition only when eventId is positive. Only for MODE_default
 * does it also set the FROM clause and the ordering by id. getList adds the entity columns under
 * the alias "ev", renders the SQL through the session's SqlContext and runs it. getById reuses
 * getList in default mode and returns the first entity of the result.
 */
package ext.scf4.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.scf4.model.ScfEvent;

import java.util.List;

/**
 * ScfEventテーブル用DAO
 */
public class ScfEventDAO extends OrmAbstractDAO<ScfEvent> {

	/**
	 * SQLモード（通常）
	 */
	public static final int MODE_default = 1;

	/**
	 * ヘルパクラス
	 */
	private static final class SingletonHolder {
		private static final ScfEventDAO instance = new ScfEventDAO();
	}

	/**
	 * インスタンス作成。<br>
	 * ＜ポイント＞<br>
	 * ・インスタンス用途に応じて変更。<br>
	 */
	private ScfEventDAO() {
		//レコードクラス
		super(new ScfEvent[0]);
		//テーブル名
		setTableName("fwk1_event");
	}

	/**
	 * ＜ポイント＞<br>
	 * ・唯一のインスタンスを取得すること。<br>
	 */
	public static ScfEventDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * SQLを作成。<br>
	 * @param sqlContext SQLコンテキスト
	 * @param mode SQLモード
	 * @param tableAlias テーブルの別名
	 * @param eventId イベントId
	 * @return SQL
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String tableAlias, long eventId) throws Exception {
		// aliasWk is concatenated directly in front of column names, whereas the FROM clause is
		// built from the raw tableAlias.
		String aliasWk = SqlUtil.tableAliasToNotNull(tableAlias);
		//SQLクエリ
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		//イベントID指定
		if (eventId > 0) {
			//WHERE文（イベントID指定）
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// eventId 42 yields the condition aliasWk + "id = 42"; with eventId 0 or below no
			// condition is added and every row qualifies.
			whereElement.setFormula(new StringBuilder()
				.append(aliasWk)
				.append("id = ")
				.append(eventId)
				.toString()
			);
			selectQuery.addWhereElement(whereElement);
		}
		//SQLモード別
		if (mode == MODE_default) {
			// For any mode other than MODE_default, this code sets neither the FROM clause nor the
			// ordering.
			selectQuery.setFromClause(SqlUtil.createTableName(getTableName(), tableAlias));
			selectQuery.getOrderByList().add(new StringBuilder()
				.append(aliasWk)
				.append("id")
				.toString()
			);
		}
		return selectQuery;
	}

	/**
	 * レコードリスト取得。
	 * @param dtsSession データセッション
	 * @param mode SQLモード。
	 * @param eventId イベントID（0以下は無効）
	 */
	public List<ScfEvent> getList(DtsSession dtsSession, int mode, long eventId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		//SQLクエリ
		String tableAlias = "ev";	//テーブルの別名
		// The same alias "ev" is used for the query and for getColumnNameList, so the selected
		// columns match the FROM clause alias.
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, tableAlias, eventId);
		//カラムリスト
		selectQuery.getSelectColumnList().addAll(getColumnNameList(tableAlias));
		//SQL文字列を生成
		String sql = sqlContext.buildSelectQuery(selectQuery);
		//SQLを実行
		return getEntityList(dtsSession, sql);
	}

	/**
	 * IDからレコードを取得
	 * @param dtsSession データセッション
	 * @param eventId イベントID
	 */
	public ScfEvent getById(DtsSession dtsSession, long eventId) throws Exception {
		// An eventId of 0 or below adds no condition, so the row with the lowest id would come
		// first.
		List<ScfEvent> entityList = getList(dtsSession, MODE_default, eventId);
		return BcCollectionUtil.getFirst(entityList);
	}

}
