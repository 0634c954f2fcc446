/*
 * Builds and runs SELECT queries on the conp_score table through one shared instance from
 * getInstance. getListByGameId passes Mode.gameId to getList. getList takes the session's
 * SqlContext and has createSelectQuery add the optional game filter, the FROM clause and the
 * ordering. It then adds every mapped column under alias tos, renders the SQL and maps the rows to
 * entities.
 */
package ext.module.conp.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.conp.model.ConpScore;

import java.util.List;

public class ConpScoreDAO extends OrmAbstractDAO<ConpScore> {

	/**
	 * 定数
	 */

	/** 動作モード */
	public enum Mode {
		/**
		 * Orders by game_id and then ordinal. The alias prefix is prepended only before game_id.
		 */
		gameId("game_id, ordinal"),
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
		/**
		 * Initialized lazily and only once by the JVM on the first getInstance call.
		 */
		private static final ConpScoreDAO instance = new ConpScoreDAO();
	}

	/**
	 * プライベート・コンストラクタ
	 */
	private ConpScoreDAO() {
		super(new ConpScore[] {}); // 暫定？型のバインド
		setTableName("conp_score");
	}

	/**
	 * インスタンス取得
	 *
	 * @return インスタンス
	 */
	public static ConpScoreDAO getInstance() {
		return SingletonHolder.instance;
	}

	//=========================

	/**
	 * SQLクエリ生成
	 *
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, Mode mode,
			String alias, long gameId) throws Exception {

		String aliasWk = SqlUtil.tableAliasToNotNull(alias); // NULLなら""が返ります

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// A gameId of zero or below adds no condition, so getListByGameId(session, 0) returns all
		// scores sorted by game_id, ordinal.
		if (gameId > 0) { // 試合ID
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "game_id" + " = " + gameId);
			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(getTableName() + " AS " + alias);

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
			long gameId) throws Exception {

		// The returned list is cast unchecked, so the caller picks the element type T, and a wrong
		// choice fails only when elements are read.
		SqlContext sqlContext = dtsSession.getSqlContext();

		String alias = "tos";

		// 検索クエリ生成
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, gameId);

		// --------------------------------

		// SELECT項目
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		// クエリ文字列生成
		String query = sqlContext.buildSelectQuery(selectQuery);

		// 実行
		return (List<T>) getEntityList(dtsSession, query);
	}

	/**
	 * 取得
	 *
	 * @throws Exception
	 */
	public <T> List<T> getListByGameId(DtsSession dtsSession, long gameId) throws Exception {

		return getList(dtsSession, Mode.gameId, gameId);
	}
}
