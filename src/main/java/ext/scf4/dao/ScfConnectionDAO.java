/*
 * Gives one shared DAO over the rmix_connection table for connection records. It can delete one
 * row by its data id through the persistence proxy, or fetch a row by its agent_hash_code. It can
 * also delete every row matching a local host address and port with a direct SQL update. Each
 * operation runs on the caller's DtsSession, and no commit is issued here.
 */
package ext.scf4.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.scf4.model.ScfConnection;

/**
 * リモートアクセス用コネクションテーブル用DAO
 */
public class ScfConnectionDAO extends OrmAbstractDAO<ScfConnection> {

	/**
	 * ヘルパークラス
	 */
	private static final class SingletonHolder {
		/**
		 * The holder class is only initialised on the first getInstance call, which builds the
		 * single instance lazily without explicit locking.
		 */
		private static final ScfConnectionDAO instance = new ScfConnectionDAO();
	}

	/**
	 * インスタンスの生成。<br>
	 * ＜ポイント＞<br>
	 * ・インスタンス用途に応じて適宜変更すること。<br>
	 */
	private ScfConnectionDAO() {
		super(new ScfConnection[0]);
		//テーブル名
		setTableName("rmix_connection");
	}

	/**
	 * ＜ポイント＞<br>
	 * ・唯一のインスタンスを取得すること。<br>
	 */
	public static ScfConnectionDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 指定のコネクションを削除。<br>
	 * @param dtsSession
	 * @param connectionId
	 * @return 削除件数
	 */
	public int deleteRmiConnection(final DtsSession dtsSession, int connectionId) throws Exception {
		ScfConnection rmiConn = new ScfConnection();
		// Only the data id is set on the new entity before it is handed to deleteEntity.
		rmiConn.setDataId(connectionId);
		int deleteCount = getPersistenceProxy().deleteEntity(dtsSession, tableName, rmiConn);
		return deleteCount;
	}

	/**
	 * 指定したagentHashCodeのコネクション情報を取得。<br>
	 * @param dtsSession
	 * @param agentHashCode
	 * @return
	 * @throws Exception
	 */
	public ScfConnection getRmiConnectionByAgentHashCode(final DtsSession dtsSession, int agentHashCode) throws Exception {
		//SQLを作成
		StringBuilder sql = new StringBuilder();
		// agentHashCode is an int appended as a literal, so 12345 gives "WHERE agent_hash_code =
		// 12345".
		sql.append(new StringBuilder()
			.append("SELECT ")
			.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
			.append(" FROM ")
			.append(tableName)
			.append(" WHERE agent_hash_code = ")
			.append(agentHashCode)
			.toString()
		);
		//コネクション情報を取得して返す
		return getEntity(dtsSession, sql.toString());
	}

	/**
	 * 指定のローカルホスト情報を削除。<br>
	 * @param dtsSession
	 * @param localHostAddress
	 * @param localPort
	 * @return 削除件数
	 */
	public int deleteByLocalAddressPort(final DtsSession dtsSession, final String localHostAddress, int localPort) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		//SQLを作成
		StringBuilder sql = new StringBuilder();
		// The address condition, including its operator, comes from sqlContext.toCondition_string,
		// while local_port is an int appended as a number.
		sql.append(new StringBuilder()
			.append("DELETE FROM ")
			.append(tableName)
			.append(" WHERE local_host_address")
			.append(sqlContext.toCondition_string(
				"=",
				localHostAddress)
			)
			.append(" AND local_port = ")
			.append(localPort)
			.toString()
		);
		//SQLを実行して削除件数を取得
		SqlConnection connection = dtsSession.getConnection();
		// Runs on the session's own connection and returns the affected row count without
		// committing.
		int deleteCount = SqlUtil.executeUpdate(connection, sql.toString());
		return deleteCount;
	}

}
