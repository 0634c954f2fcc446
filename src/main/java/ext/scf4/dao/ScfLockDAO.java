package ext.scf4.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.persistence.OrmEntityContext;
import ext.lib.orm.persistence.OrmEntityContextManager;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.scf4.model.ScfLock;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

/**
 * ScfLock(frwk_lock)用DAO。<br>
 */
public class ScfLockDAO extends OrmAbstractDAO<ScfLock> {

	/**
	 * DB接続マネージャ
	 */
	protected DtsConnectionManager connectionManager;

	/**
	 * SQLコンテキスト
	 */
	protected SqlContext sqlContext;

	/**
	 * ヘルパークラス
	 */
	private static final class SingletonHolder {
		private static final ScfLockDAO instance = new ScfLockDAO();
	}

	/**
	 * インスタンス作成。
	 */
	private ScfLockDAO() {
		//レコードクラス
		super(new ScfLock[0]);
		//テーブル名
		setTableName("frwk_lock");
	}

	/**
	 * ＜ポイント＞<br>
	 * ・唯一のインスタンスを取得すること。<br>
	 */
	public static ScfLockDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * ロック
	 * @param lockName ロック名
	 * @param groupName グループ名
	 * @param owner オーナー
	 * @return 正常取得可能ならTrue
	 */
	public synchronized boolean lock(String lockName, String groupName, Object owner, String note) throws Exception {
		int status = -1;
		boolean recordExist = false;
		int updateCount = 0;
		SqlConnection sqlConn = getConnection();
		try {
			//排他ロック
			String query = new StringBuilder()
				.append("SELECT status FROM ")
				.append(tableName)
				.append(" WHERE ")
				.append("name")
				.append(sqlContext.toCondition_string(
						"=",
						lockName)
				)
				.append(" FOR UPDATE").toString();
			Statement stmt = sqlConn.createStatement();
			try {
				ResultSet rs = stmt.executeQuery(query);
				if (rs.next()) {
					status = rs.getShort(1);
					recordExist = true;
				}
				rs.close();
			} catch (Exception ex) {
				throw ex;
			}finally {
				stmt.close();
			}
			//ロック更新
			if (recordExist) {
				if (status != 0) {
					//既にロックされている
					return false;
				}
				//キー有った場合
				updateCount = updateToLock(sqlConn, lockName, groupName, owner, note);
			} else {
				//キー無かった場合
				updateCount = insertLock(sqlConn, lockName, groupName, owner, note);
			}
			//COMMIT
			sqlConn.commit();
		} catch (Exception ex) {
			throw ex;
		} finally {
			sqlConn.close();
		}
		//結果返す
		if (updateCount > 0) {
			return true;
		}
		return false;
	}

	/**
	 * ロック（グループなし）
	 * @param lockName ロック名
	 * @param owner オーナー
	 * @return 正常取得可能ならTrue
	 */
	public synchronized boolean lock(String lockName, Object owner, String note) throws Exception {
		return lock(lockName, null, owner, note);
	}

	/**
	 * ロック（グループなし）
	 * @param lockName ロック名
	 * @param owner オーナー
	 * @return 正常取得可能ならTrue
	 */
	public synchronized boolean lock(String lockName, Object owner) throws Exception {
		return lock(lockName, owner, null);
	}

	/**
	 * ロック取得 試行回数指定
	 * @param lockName ロック名
	 * @param intervalMiilis 試行間隔（ミリ秒）
	 * @param tryMax 最大試行回数
	 * @param groupName グループ名
	 * @param owner オーナー
	 * @return 正常取得可能ならTrue
	 */
	public boolean lock(String lockName, long intervalMiilis, int tryMax, String groupName, Object owner, String note) throws Exception {
		int tryCnt = 0;
		while (++tryCnt <= tryMax) {
			if (lock(lockName, groupName, owner, note)) {
				//正常取得できた
				return true;
			}
			//待機
			BcLogUtil.debug(new StringBuilder()
				.append("ロック失敗 ：ロック名=")
				.append(lockName)
				.append(" 試行間隔（ミリ秒）=")
				.append(intervalMiilis)
				.append(" 試行回数=")
				.append(tryCnt)
				.append("/")
				.append(tryMax)
				.toString()
			);
			Thread.sleep(intervalMiilis);
		}
		return false;
	}

	/**
	 * ロック取得 試行回数指定（補足情報なし）
	 * @param lockName ロック名
	 * @param intervalMiilis 試行間隔（ミリ秒）
	 * @param tryMax 最大試行回数
	 * @param groupName グループ名
	 * @param owner オーナー
	 * @return 正常取得可能ならTrue
	 */
	public boolean lock(String lockName, long intervalMiilis, int tryMax, String groupName, Object owner) throws Exception {
		return lock(lockName, intervalMiilis, tryMax, groupName, owner, null);
	}

	/**
	 * ロック取得（グループ指定なし、補足情報なし）
	 * @param lockName ロック名
	 * @param owner オーナー
	 * @param intervalMiilis 試行間隔（ミリ秒）
	 * @param tryMax 最大試行回数
	 * @return 正常取得可能ならTrue
	 */
	public boolean lock(String lockName, Object owner, long intervalMiilis, int tryMax) throws Exception {
		return lock(lockName, intervalMiilis, tryMax, null, owner);
	}

	/**
	 * ロック（例外アリ）
	 * @param lockName ロック名
	 * @param groupName グループ名
	 * @param owner オーナー
	 * @return 正常取得可能ならTrue
	 */
	public synchronized boolean lockExeption(String lockName, String groupName, Object owner, String note) throws Exception {
		//ロック
		boolean locked = lock(lockName, groupName, owner, note);
		if (!locked) {
			//補足事項取得
			String note2 = getNote(lockName);
			//指定ロック取得不能
			throw new BcWarningException(lockSFailureMessage(lockName, note2));
		}
		return true;
	}

	/**
	 * ロック（例外アリ）
	 * @param lockName ロック名
	 * @param owner オーナー
	 * @param note 補足事項
	 * @return 正常取得可能ならTrue
	 */
	public synchronized boolean lockExeption(String lockName, Object owner, String note) throws Exception {
		return lockExeption(lockName, null, owner, note);
	}

	/**
	 * ロック取得 試行回数指定（例外アリ）
	 * @param lockName ロック名
	 * @param groupName グループ名
	 * @param owner オーナー
	 * @param note 補足事項
	 * @param intervalMiilis 試行間隔（ミリ秒）
	 * @param tryMax 最大試行回数
	 * @return 正常取得可能ならTrue
	 */
	public boolean lockExeption(String lockName, long intervalMiilis, int tryMax, String groupName, Object owner, String note) throws Exception {
		//ロック
		boolean locked = lock(lockName, intervalMiilis, tryMax, groupName, owner, note);
		if (!locked) {
			//補足事項取得
			String note2 = getNote(lockName);
			//指定ロック取得不能
			throw new BcWarningException(lockSFailureMessage(lockName, note2));
		}
		return true;
	}

	/**
	 * ロック（グループ指定なしリトライあり）
	 * @param lockName ロック名
	 * @param owner オーナー
	 * @param note 補足事項
	 * @param intervalMiilis 試行間隔（ミリ秒）
	 * @param tryMax 最大試行回数
	 * @return 正常取得可能ならTrue
	 */
	public boolean lockExeption(String lockName, Object owner, String note, long intervalMiilis, int tryMax) throws Exception {
		return lockExeption(lockName, intervalMiilis, tryMax, null, owner, note);
	}

	/**
	 * ロック（例外アリ）
	 * @param lockName ロック名
	 * @param owner オーナー
	 * @param intervalMiilis 試行間隔（ミリ秒）
	 * @param tryMax 最大試行回数
	 * @return 正常取得可能ならTrue
	 */
	public boolean lockExeption(String lockName, Object owner, long intervalMiilis, int tryMax) throws Exception {
		return lockExeption(lockName, owner, null, intervalMiilis, tryMax);
	}

	/**
	 * ロック解除
	 */
	public synchronized boolean unlock(String lockName, boolean doDelete) throws Exception {
		int updateCount = 0;
		SqlConnection sqlConn = getConnection();
		try {
			//ロック削除の場合
			if (doDelete) {
				updateCount = deleteLock(sqlConn, lockName);
			} else {
				//ロック解除
				updateCount = updateToUnock(sqlConn, lockName);
			}
			//コミット
			sqlConn.commit();
		} catch (Exception ex) {
			throw ex;
		} finally {
			sqlConn.close();
		}
		//結果返す
		if (updateCount > 0) {
			return true;
		}
		return false;
	}

	/**
	 * ロック解除（削除なし）
	 */
	public synchronized boolean unlock(String lockName) throws Exception {
		return unlock(lockName, false);
	}

	/**
	 * グループ名、ステータスにより一覧取得
	 * @param dtsSession データセッション
	 * @param groupName ロックグループ名
	 * @param status ロックステータス
	 * @return
	 * @throws Exception
	 */
	public List<ScfLock> getListByGroupName(DtsSession dtsSession, String groupName, Integer status) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		//SQL作成
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(getEntityClass());
		selectQuery.getSelectColumnList().addAll(entityContext.getColumnNameList(null));
		selectQuery.setFromClause(tableName);
		//条件がある場合WHERE作成
		if (!BcStringUtil.isEmpty(groupName)) {
			SqlWhereElement whereElement;
			//グループ名
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder()
				.append("group_name")
				.append(sqlContext.toCondition_string(
						"=",
						groupName)
				)
				.toString()
			);
			selectQuery.addWhereElement(whereElement);
		}
		//ステータス
		if (status != null) {
			SqlWhereElement whereElement;
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder()
				.append("status")
				.append(" = ")
				.append(status)
				.toString()
			);
			selectQuery.addWhereElement(whereElement);
		}
		//ORDER BY句
		selectQuery.getOrderByList().add("group_name");
		selectQuery.getOrderByList().add("name");
		//SQL文字列を生成
		String query = sqlContext.buildSelectQuery(selectQuery);
		//SQL実行して返す
		return getEntityList(dtsSession, query);
	}

	/**
	 * ロックレコード挿入
	 * @param sqlConn データセッション
	 * @param lockName ロック名
	 * @param groupName ロックグループ名
	 * @param owner 所有者
	 * @param note 補足事項
	 * @return 影響レコード数
	 */
	protected int insertLock(SqlConnection sqlConn, String lockName, String groupName, Object owner, Object note) throws Exception {
		//ロック情報を追加
		String query = new StringBuilder()
			.append("INSERT INTO ")
			.append(tableName)
			.append(" (")
			.append("name")
			.append(", ")
			.append("status")
			.append(", ")
			.append("start_timestamp")
			.append(", ")
			.append("group_name")
			.append(", ")
			.append("owner")
			.append(", ")
			.append("note_")
			.append(")")
			.append(" VALUES (")
			.append(sqlContext.toSet(lockName))
			.append(",")
			.append(1)
			.append(",")
			.append(sqlContext.func_clockTimestamp())
			.append(",")
			.append(sqlContext.toSet(groupName))
			.append(",")
			.append(sqlContext.toSet(BcStringUtil.toString(owner)))
			.append(",")
			.append(sqlContext.toSet(BcStringUtil.toString(note)))
			.append(")")
			.toString();
		//クエリ実行して結果返す
		return SqlUtil.executeUpdate(sqlConn, query);
	}

	/**
	 * ロックレコードにステータス更新
	 * @param sqlConn データセッション
	 * @param lockName ロック名
	 * @param groupName ロックグループ名
	 * @return 影響レコード数
	 */
	protected int updateToLock(SqlConnection sqlConn, String lockName, String groupName, Object owner, Object note) throws Exception {
		//ロック更新
		String query = new StringBuilder()
			.append("UPDATE ")
			.append(tableName)
			.append(" SET ")
			.append("status")
			.append("=")
			.append(1)
			.append(",")
			.append("start_timestamp")
			.append(" = ")
			.append(sqlContext.func_clockTimestamp())
			.append(",")
			.append("end_timestamp")
			.append(" = Null")
			.append(",")
			.append("group_name")
			.append(" = ")
			.append(sqlContext.toSet(groupName))
			.append(",")
			.append("owner")
			.append(" = ")
			.append(sqlContext.toSet(BcStringUtil.toString(owner)))
			.append(",")
			.append("note_")
			.append(" = ")
			.append(sqlContext.toSet(BcStringUtil.toString(note)))
			.append(" WHERE ")
			.append("name")
			.append(sqlContext.toCondition_string(
					"=",
					lockName)
			)
			.toString();
		//クエリ実行して結果返す
		return SqlUtil.executeUpdate(sqlConn, query);
	}

	/**
	 * ロックレコードを解除
	 * @param sqlConn データセッション
	 * @param lockName ロック名
	 * @return 影響レコード数
	 */
	protected int updateToUnock(SqlConnection sqlConn, String lockName) throws Exception {
		//ロック解除
		String query = new StringBuilder()
			.append("UPDATE ")
			.append(tableName)
			.append(" SET ")
			.append("status")
			.append(" = ")
			.append(0)
			.append(",")
			.append("end_timestamp")
			.append(" = ")
			.append(sqlContext.func_clockTimestamp())
			.append(" WHERE ")
			.append("name")
			.append(sqlContext.toCondition_string(
					"=",
					lockName)
			)
			.toString();
		//クエリ実行して結果返す
		return SqlUtil.executeUpdate(sqlConn, query);
	}

	/**
	 * ロックレコードを削除
	 * @param lockName ロック名
	 * @param sqlConn データセッション
	 * @return 影響レコード数
	 */
	public int deleteLock(SqlConnection sqlConn, String lockName) throws Exception {
		//ロック名、ステータスで削除
		String query = new StringBuilder()
			.append("DELETE FROM ")
			.append(tableName)
			.append(" WHERE ")
			.append("name")
			.append(sqlContext.toCondition_string(
					"=",
					lockName)
			)
			.append(" AND ")
			.append("status")
			.append(" = ")
			.append(1)
			.toString();
		//クエリ実行して結果返す
		return SqlUtil.executeUpdate(sqlConn, query);
	}

	/**
	 * ロックレコードを削除
	 * @param lockName ロック名
	 * @param sqlConn データセッション
	 * @return 影響レコード数
	 */
	public int delete(SqlConnection sqlConn, String lockName) throws Exception {
		//ロック名で削除
		String query = new StringBuilder()
			.append("DELETE FROM ")
			.append(tableName)
			.append(" WHERE ")
			.append("name")
			.append(sqlContext.toCondition_string(
					"=",
					lockName)
			)
			.toString();
		//クエリ実行して結果返す
		return SqlUtil.executeUpdate(sqlConn, query);
	}

	/**
	 * ロックレコードを取得
	 * @param lockName ロック名
	 * @return 補足事項
	 */
	public String getNote(String lockName) throws Exception {
		//補足事項取得SQLを作成（シングルクォートはエスケープ）
		String sql = new StringBuilder()
			.append("SELECT ")
			.append("note_")
			.append(" FROM ")
			.append(tableName)
			.append(" WHERE ")
			.append("name")
			.append("='")
			.append(lockName == null ? null : lockName.replace("'", "''"))
			.append("'")
			.toString();
		//補足情報
		String note = null;
		//コネクション
		SqlConnection sqlConn = getConnection();
		try {
			//クエリ準備
			Statement stmt = sqlConn.createStatement();
			//補足情報を取得
			ResultSet rs = stmt.executeQuery(sql);
			if (rs.next()) {
				note = rs.getString(1);
			}
			//リソース開放
			rs.close();
			stmt.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			//コネクション解放
			sqlConn.close();
		}
		return note;
	}

	/**
	 * データベースコネクションを取得。<br>
	 * @return SqlConnection
	 */
	protected synchronized SqlConnection getConnection() throws Exception {
		SqlConnection sqlConn = null;
		//コネクション未生成なら
		if (connectionManager == null) {
			//セッションファクトリを取得
			DtsSessionFactory dtsSessionFactoryMain = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
			//コネクションマネージャを取得
			connectionManager = dtsSessionFactoryMain.getConnectionManager();
			//SQLコンテキストを取得
			sqlContext = connectionManager.getSqlContext(null);
		}
		//コネクションを取得
		sqlConn = connectionManager.getConnection();
		sqlConn.setOwner(this);
		return sqlConn;
	}

	/**
	 * ロック取得失敗時のエラーメッセージを生成。<br>
	 * @param lockName ロック名
	 * @param note 補足情報（無ければナル）
	 * @return ロック取得失敗時のエラーメッセージ
	 */
	protected String lockSFailureMessage(String lockName, String note) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("ロック取得に失敗しました。");
		if (!BcStringUtil.isEmpty(note)) {
			sb.append("補足情報:");
			sb.append(note);
		}
		return sb.toString();
	}

	/**
	 * ロック解除失敗時のエラーメッセージを生成。<br>
	 * @param lockName ロック名
	 * @param note 補足情報（無ければナル）
	 * @return ロック解除失敗時のエラーメッセージ
	 */
	protected String unlockSFailureMessage(CharSequence lockName, CharSequence note) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("ロック解除に失敗しました。");
		if (!BcStringUtil.isEmpty(note)) {
			sb.append("補足情報:");
			sb.append(note);
		}
		return sb.toString();
	}

	/**
	 * 指定ロックを取得。
	 * @param sqlConn コネクション
	 * @param lockName ロック名
	 * @return 取得可能行数
	 */
	public int selectForUpdate(SqlConnection sqlConn, String lockName) throws Exception {
		String query = new StringBuilder()
			.append("SELECT ")
			.append("name")
			.append(" FROM ")
			.append(tableName)
			.append(" WHERE ")
			.append("name")
			.append(sqlContext.toCondition_string(
					"=",
					lockName)
			)
			.append(" FOR UPDATE NOWAIT")
			.toString();
		SqlStatement stmt = sqlConn.createStatement();
		int cnt = 0;
		try {
			//クエリ実行
			SqlResultSet rs = stmt.executeQuery(query);
			//取得できた行をカウント
			while(rs.next()){
				cnt++;
			}
			rs.close();
			return cnt;
		} catch (Exception ex) {
			throw ex;
		}finally{
			stmt.close();
		}

	}

}
