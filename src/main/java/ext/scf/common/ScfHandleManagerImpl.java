/*
 * Keeps live handles in a concurrent map keyed by handle ID, stamping a start and last-access time
 * when they are added and refreshing the access time on each lookup. A timer created in start()
 * periodically removes handles that have been idle for at least their own timeout. Removal closes
 * the handle. In non-cluster mode an empty ID is replaced by a generated random one, while in
 * cluster mode the caller's ID is kept and must not already be registered.
 */
package ext.scf.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcRandamUtil;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class ScfHandleManagerImpl extends BcLoggableObject implements ScfHandleManager {

	/*
	 * タイムアウトチェックの実行間隔
	 */
	
	private long validationInterval = 60*1000;
	
	public long getValidationInterval() {
		return validationInterval;
	}

	/**
	 * The value is read when start() schedules the timer, so a change only affects timers
	 * scheduled by later start() calls.
	 */
	public void setValidationInterval(long validationInterval) {
		this.validationInterval = validationInterval;
	}
	
	/*
	 * timer実行の遅延時間
	 */
	
	private long validationDelay = 5*1000;
	
	private int handleIdLength = 48;
	
	/**
	* ハンドルのマッピング
	*/
	
	private Map<Object,ScfHandle> handleMap = new ConcurrentHashMap<Object,ScfHandle>();

	private Random random = new SecureRandom();
	
	private boolean isCluster;
	
	/**
	 * Counts only removals that found a handle in the map, whether by ID, by owner or by the
	 * timeout sweep.
	 */
	private int removedHandleCount;
	
	/**
	* コンストラクタ。
	*/
	
	public ScfHandleManagerImpl(boolean isCluster) {
		this.isCluster = isCluster;
	}

	/**
	* ハンドル・マネージャーの開始。
	*/
	
	@Override
	public void start() throws Exception {
		
		getLogger().info("Handle Manager starting...:validationInterval=" + BcTimeUtil.toDurationString2(validationInterval));

		// タイマー起動
		//
		
		ValidationTask validationTask = new ValidationTask();
		Timer timer = new Timer();
		// The first sweep runs after validationDelay (5 s by default), then one runs every
		// validationInterval (60 s by default); each start() call creates another Timer and task.
		timer.schedule(validationTask, validationDelay, validationInterval);
	}
	
	/**
	* ハンドルIDの生成。
	*/
	
	@Override
	public String craeteHandleId() throws Exception {

		String handleId = null;
		
		do {
			handleId = BcRandamUtil.createCode(random, 5, handleIdLength);
		} while (handleMap.containsKey(handleId));
		
		return handleId;
	}
	
	/**
	* ハンドルの追加。
	*/
	
	@Override
	public void addHandle(ScfHandle handle) throws Exception {

		// In non-cluster mode a handle that already carries an ID is stored under it as is,
		// replacing any handle registered with the same ID.
		if(isCluster == false) {
			
			if(BcStringUtil.isEmpty(handle.getHandleId())) {
				
				// 非クラスタ状態でハンドルIDが未設定の場合
				//
				
				String handleId = null;
				
				do {
					handleId = craeteHandleId(); // 重複禁止のコード作成
				} while (getHandle(handleId, false) != null);
				
				handle.setHandleId(handleId);
			}
		}
		else {
			
			// クラスタ状態でハンドルを追加する場合
			//
			
			ScfHandle existingHandle = handleMap.get(handle.getHandleId());
			
			if(existingHandle != null) {
				throw new Exception("invalid handleId '" + handle.getHandleId() + "'"); // 重複なのでエラーとする
			}
		}
		
		handle.setStartTime(System.currentTimeMillis());
		// Last access starts equal to the start time, so the idle timeout counts from registration
		// until the first lookup.
		handle.setLastAccessTime(handle.getStartTime());

		handleMap.put(handle.getHandleId(), handle);
		handle.setHandleManager(this);
	}

	/**
	* ハンドルの取得。
	*/
	
	@Override
	public ScfHandle getHandle(Object handleId, boolean checkExistence) throws Exception {
		
		if(BcStringUtil.isEmpty(handleId)) {
			String msg = "ハンドルIDが設定されていません。";
			throw new Exception(msg);
		}
		
		ScfHandle handle = handleMap.get(handleId);

		if(handle == null) {
			if(checkExistence) {
				String msg = String.format("ハンドルID %s の は存在しません。", handleId);
				throw new Exception(msg);
			}
		}
		else {
			// Every successful lookup resets the idle clock that validation() compares against the
			// handle's timeout, so handles still in use are not swept.
			handle.setLastAccessTime(System.currentTimeMillis());
			handle.incrementAccessCount();
		}

		// 結果返却
		//

		return handle;
	}

	/**
	* ハンドルの取得。
	*/
	
	@Override
	public ScfHandle getHandle(Object handleId) throws Exception {
		
		return getHandle(handleId, true);
	}

	/**
	* ハンドルの削除
	*
	* @param handleId 削除するハンドルのID
	* @return 削除されたハンドル
	*/
	
	@Override
	public ScfHandle removeHandle(Object handleId) throws Exception {
		
		// ハンドル削除
		//
		
		ScfHandle handle = handleMap.remove(handleId);

		if(handle != null) {
			removedHandleCount++;
			try {
				// The handle is already out of the map when it is closed; a close failure is only
				// logged, and the handle is still counted and returned.
				handle.close();
			}
			catch(Exception ex) {
				getLogger().error(ex);
			}
		}
			
		return handle;
	}

	/**
	* 登録されたハンドルのMapを取得。
	* 
	* @return ハンドルのMap
	*/
	
	@Override
	public Map<Object,ScfHandle> getHandleMap() {
		
		return handleMap;
	}

	/**
	* 指定したオーナーが、所有しているハンドルをすべて削除する。
	*/
	
	public void removeHandleByOwner(Object owner) throws Exception {
		
		Object[] handles = null;

		{
			// Works on a snapshot of the values, so removals made inside the loop do not disturb
			// the iteration.
			handles = handleMap.values().toArray();

			for(int i=0;i < handles.length;i++) {

				ScfHandle handle = (ScfHandle)handles[i];
				
				if(handle.getOwner() == null) {
					continue;
				}
				
				if(handle.getOwner().equals(owner)) {
					removeHandle(handle.getHandleId());
				}
			}
		}
	}
	
	/*
	* タイマーから定期的に実行される
	*/
	
	@Override
	public void validation() throws Exception {
		
		/* ライフタイムチェック。
		 * タイムアウトを超えたハンドルを削除する。
		 */
		
		getLogger().debug("---- Handle Manager Validation");

		Object[] handles = null;

		{
			handles = handleMap.values().toArray();
			
			getLogger().debug("handles.length=" + handles.length);
			
			for(int i=0;i < handles.length;i++) {
				ScfHandle handle = (ScfHandle)handles[i];

				// A timeout of zero or less means the handle never expires here.
				if(handle.getTimeout() > 0) {
					long lifeSpan = System.currentTimeMillis() - handle.getLastAccessTime();
					
					// Example: with a timeout of 30000 ms, a last access at 100000 and a sweep at
					// 130000, lifeSpan is 30000 and the handle is removed; because sweeps run once
					// per interval, a handle can outlive its timeout by up to one interval.
					if(lifeSpan >= handle.getTimeout()) {
						removeHandle(handle.getHandleId());
						getLogger().debug("validation-removeHandle:handleId=" + handle.getHandleId()
							+ " lifeSpan=" + BcTimeUtil.toDurationString2(lifeSpan));
					}
				}
			}
		}
	}

	/**
	* 削除されたハンドルの数を取得。
	* 
	* @return ハンドルの数
	*/
	
	public int getRemovedHandleCount() {
		
		return removedHandleCount;
	}

	/**
	* チェックタイマー
	*/
	
	class ValidationTask extends TimerTask {
	 
		@Override
		public void run() {
	 
			// Exceptions are caught because an exception escaping a TimerTask ends the Timer's
			// thread and stops all further sweeps.
			try {
				validation();
			}
			catch(Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}
}
