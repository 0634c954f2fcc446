/*
 * Process-wide registry of running task units, held in a static concurrent map keyed by each
 * unit's id. addCallableUnit stores the unit, subscribes the manager to its task's events, tells
 * the optional monitor and, if the unit has no Future yet, submits it to the unit's executor.
 * handle removes the entry when the task's Finished event arrives on the thread running the task.
 */
package ext.lib.task;

import ext.base.event.BcEventHandler;
import ext.base.log.BcLoggableObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TskTaskManagerクラス<br>
 *	タスク取扱クラス<br>
 * <br>
 *
 */

public class TskTaskManager extends BcLoggableObject implements BcEventHandler<TskTaskEvent> {

	/**
	 * ホルダー
	 */
	private static final class SingletonHolder {
		/**
		 * Holder idiom: the instance is built when getInstance first loads this class, and class
		 * initialisation makes that thread-safe.
		 */
		private static final TskTaskManager instance = new TskTaskManager();
	}

	/**
	 * Concurrent because entries are added by callers and removed from task threads.
	 */
	private static Map<String, TskCallableUnit> callableUnitMap = new ConcurrentHashMap<String, TskCallableUnit>();

	/**
	 * コンストラクタ
	 */
	private TskTaskManager() {
	}

	/**
	 * インスタンス取得
	 * @return TskTaskManager
	 */
	public static TskTaskManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * マップ取得
	 * @return callableUnitのマップ
	 */
	public Map<String, TskCallableUnit> getMap() {
		return callableUnitMap;
	}

	/**
	 * callableUnitをセットする
	 * @param callableUnit callableUnit
	 * @throws Exception 例外
	 */
	public void addCallableUnit(TskCallableUnit callableUnit) throws Exception {

		callableUnitMap.put(callableUnit.getId(), callableUnit);
		// Subscribing before submitting means a task that finishes at once still removes its
		// entry.
		callableUnit.callable.addEventHandler(getInstance());

		if (taskMonitor != null) {
			taskMonitor.addCallableUnit(callableUnit);
		}

		if (callableUnit.future == null) {
			// shutdown only stops new submissions; the task just submitted still runs, so such an
			// executor serves this one unit.
			callableUnit.future = callableUnit.executorService.submit(callableUnit.callable);
			callableUnit.executorService.shutdown();
		}

	}

	/**
	 * TskTaskEventの処理
	 */

	@Override
	public void handle(TskTaskEvent ev) throws Exception {

		if (ev.getEventType() == TskTaskEvent.EventType.Finished) {
			TskAbstractCallable callable = (TskAbstractCallable) ev.getSource();
			// The key is rebuilt the way getId builds it, from the callable's hash code.
			TskCallableUnit callableUnit = callableUnitMap.remove(Integer.toString(callable.hashCode()));
			getLogger().debug("Finished:callableUnit.id=" + callableUnit.getId());
		}

	}

	private TskTaskMonitor taskMonitor;

	public TskTaskMonitor getTaskMonitor() {
		return taskMonitor;
	}

	public void setTaskMonitor(TskTaskMonitor taskMonitor) {
		this.taskMonitor = taskMonitor;
	}

}
//end class
