/*
 * Builds and runs SELECT queries on the conp_tournament table through one shared instance from
 * getInstance. getById calls getList with Mode.id. getList takes the session's SqlContext and has
 * createSelectQuery set the optional id filter, the FROM clause and the ordering. It then adds
 * every mapped column under alias tos, renders the SQL and maps the rows to entities.
 */
package ext.module.conp.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.conp.model.ConpTournament;

import java.util.List;

public class ConpTournamentDAO extends OrmAbstractDAO<ConpTournament> {

	/**
	 * 定数
	 */

	/** 動作モード */
	public enum Mode {
		// PK
		id("id"),
		;
		public final String orderBy;

		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	/**
	 * 管理クラス
	 */

	/** 遅延インスタンス生成ホルダ（イニシャライズ・オン・デマンド・ホルダ） */
	private static final class SingletonHolder {
		private static final ConpTournamentDAO instance = new ConpTournamentDAO();
	}

	/**
	 * プライベート・コンストラクタ
	 */
	private ConpTournamentDAO() {
		super(new ConpTournament[] {}); // 暫定？型のバインド
		// createSelectQuery reads this name back through getTableName to build the FROM clause.
		setTableName("conp_tournament");
	}

	/**
	 * インスタンス取得
	 *
	 * @return インスタンス
	 */
	public static ConpTournamentDAO getInstance() {
		return SingletonHolder.instance;
	}

	//=========================

	/**
	 * SQLクエリ生成
	 *
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, Mode mode,
			String alias, long id) throws Exception {

		String aliasWk = SqlUtil.tableAliasToNotNull(alias); // NULLなら""が返ります

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// An id of 7 yields the single condition aliasWk + "id = 7". An id of zero or below leaves
		// the WHERE list empty and selects every tournament.
		if (id > 0) { // 管理ID
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id" + " = " + id);
			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(getTableName() + " AS " + alias);

		// The ORDER BY fixes the row order, which getById relies on when it takes the first
		// element.
		selectQuery.getOrderByList().add(aliasWk + mode.orderBy);

		return selectQuery;
	}

	/**
	 * 一覧取得
	 *
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(DtsSession dtsSession, Mode mode,
			long id) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		String alias = "tos";

		// 検索クエリ生成
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, id);

		// --------------------------------

		// SELECT項目
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		// クエリ文字列生成
		String query = sqlContext.buildSelectQuery(selectQuery);

		// 実行
		return (List<T>) getEntityList(dtsSession, query);
	}

	/**
	 * 取得（１件）
	 *
	 * @throws Exception
	 */
	public <T> T getById(DtsSession dtsSession, long id) throws Exception {

		List<T> entityList = getList(dtsSession, Mode.id, id);

		// When more than one row is returned, as happens when id is zero or below, this is the row
		// with the lowest id.
		T entity = BcCollectionUtil.getFirst(entityList);

		return entity;
	}
}
