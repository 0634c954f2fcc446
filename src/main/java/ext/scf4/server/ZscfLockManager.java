/*
 * Keeps a process-wide map from lock name to the database session that holds the lock. The lock
 * method runs under the map's monitor. It locks the named row with SELECT FOR UPDATE through
 * ScfLockDAO, then chooses the update or insert path and checks the row again. When every step
 * succeeds, it records the session under the lock name. The unlockForce method commits and
 * destroys every recorded session, and getLockInfo reports the map's size and names as text.
 */
package ext.scf4.server;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.scf4.dao.ScfLockDAO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZscfLockManager {
	//#########################################################################
	//# class variables
	//#########################################################################

	private static final class SingletonHolder {
		/**
		 * The holder class idiom creates the single instance lazily, the first time getInstance is
		 * called, and the JVM's class initialization makes that creation thread-safe.
		 */
		private static final ZscfLockManager instance = new ZscfLockManager();
	}

	//#########################################################################
	//# instance variables
	//#########################################################################

	protected Map<CharSequence, DtsSession> lockMap = new HashMap<CharSequence, DtsSession>();

	//#########################################################################
	//# constructor
	//#########################################################################

	private ZscfLockManager() {
	}

	//#########################################################################
	//# public methods
	//#########################################################################

	/**
	 * インスタンス取得
	 * @return クラスインスタンス
	 */
	public static ZscfLockManager getInstance() {
		return SingletonHolder.instance;
	}



	/**
	 * 行ロックを掛ける
	 * @param dtsSession ロックに使用するセッション
	 * @param lockName ロック名
	 * @param groupName グループ名
	 * @param owner 所有者
	 * @param note 備考
	 * @return ロックに成功したときtrue
	 * @throws Exception
	 */
	public boolean lock(DtsSession dtsSession, String lockName, String groupName, Object owner,
			Object note)
	throws Exception {
		// Synchronizing on lockMap makes concurrent lock calls run one at a time, including their
		// database round trips.
		synchronized (this.lockMap) {
			boolean success = false;
			//SELECT FOR UPDATE
			int selectCnt1 = 0;
			// Both SELECT FOR UPDATE calls use this one connection, so the row lock belongs to the
			// caller's session.
			SqlConnection sqlConn = dtsSession.getConnection();
			try {
				// An SQLException is discarded and leaves the count at 0, which sends control to
				// the insert path.
				selectCnt1 = ScfLockDAO.getInstance()
						.selectForUpdate(sqlConn, lockName);

			}
			catch (SQLException ex) {
				//例外は捨てる
			}
			//既にレコードが存在する場合
			if (selectCnt1 > 0) {
				//更新する
				int updateCnt = 0;
				if (updateCnt > 0) {
					dtsSession.commit();
					success = true;
				}
			}
			//レコードが存在しない場合
			else {
				//挿入する
				int insertCnt = 0;
				if (insertCnt > 0) {

					dtsSession.commit();
					success = true;
				}
			}
			// The second select checks the row again after the commit; a count of 0 or less turns
			// success back to false.
			if (success == true) {
				//SELECT FOR UPDATE
				int selectCnt2 = 0;
				try {
					selectCnt2 = ScfLockDAO.getInstance()
							.selectForUpdate(sqlConn, lockName);
				}
				catch (SQLException ex) {
					//例外は捨てる
				}
				if (selectCnt2 <= 0) {
					success = false;
				}
			}
			if (success == true) {
				// HashMap.put replaces an earlier session stored under the same name.
				this.lockMap.put(lockName, dtsSession);
			}
			BcLogUtil.debug("lock:" + lockName + " success=" + success);
			return success;
		}
	}



	public boolean unlock(String lockName)
	throws Exception {
		return true;
	}



	/**
	 * A null session is skipped. A failed commit is logged and the session is still destroyed. The
	 * ": unlocked" line is added only when the destroy call does not throw.
	 */
	public Object unlockForce()
	throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("lockMap.size()=" + this.lockMap.size());

		for (Iterator iterator = lockMap.entrySet().iterator(); iterator.hasNext();) {
			// The keys are cast to String here; lock stores only String names.
			Map.Entry<String, DtsSession> mapEntry = (Map.Entry<String, DtsSession>) iterator.next();
			String lockName = mapEntry.getKey();
			BcLogUtil.debug("lockName=" + lockName);
			DtsSession dtsSession = mapEntry.getValue();
			if (dtsSession == null) {
				continue;
			}
			try {
				dtsSession.commit();
			}
			catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			try {
				dtsSession.desturuct();
				sb.append("\n" + lockName + "：unlocked");
			}
			catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
		// The StringBuilder is returned as Object, so callers get the report through toString.
		return sb;
	}



	/**
	 * Builds the same size-and-names report as unlockForce but leaves every session untouched.
	 */
	public Object getLockInfo()
	throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("lockMap.size()=" + this.lockMap.size());
		for (Iterator iterator = lockMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, DtsSession> mapEntry = (Map.Entry<String, DtsSession>) iterator.next();
			String lockName = mapEntry.getKey();
			sb.append("\n" + lockName + "：unlocked");
			DtsSession dtsSession = mapEntry.getValue();
		}
		return sb;
	}
}
//ZscfLockManager
