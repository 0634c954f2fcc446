/*
 * Singleton that shows running tasks in one shared monitor window. Its constructor creates the
 * window, starts a single-thread executor that checks every second and hides the window when the
 * task manager's map is empty, registers itself as the manager's monitor, and adds any units the
 * manager already holds. addCallableUnit tracks each unfinished unit by id, subscribes to its
 * events, and adds a pane unless the unit has its own handler. A Finished event removes the unit
 * and its pane.
 */
package ext.scf4.fx;

import ext.base.event.BcEventHandler;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.task.TskAbstractCallable;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskEvent;
import ext.lib.task.TskTaskManager;
import ext.lib.task.TskTaskMonitor;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HfxTaskMonitor extends BcLoggableObject implements TskTaskMonitor, BcEventHandler<TskTaskEvent> {

	/**
	 * The holder class creates the instance on the first call to getInstance, through thread-safe
	 * class initialisation.
	 */
	private static final class SingletonHolder {
		private static final HfxTaskMonitor instance = new HfxTaskMonitor();
	}

	public static HfxTaskMonitor getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Keyed by getId, while handle looks entries up by the callable's hashCode as a string, so
	 * removal only matches when the two keys are equal.
	 */
	private static Map<String, TskCallableUnit> callableUnitMap = new ConcurrentHashMap<>();

	private HfxTaskMonitorStage taskMonitorStage;

	
	private HfxTaskMonitor() {
		
		try {
			// Errors are logged and construction carries on.
			taskMonitorStage = new HfxTaskMonitorStage();
		} catch (Exception ex) {
			getLogger().error(ex);
		}
		ValidationTask validationTask = new ValidationTask();

		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.submit(validationTask);

		TskTaskManager taskManager = TskTaskManager.getInstance();
		taskManager.setTaskMonitor(this);

		// ---- 既にCallableがある場合
		Map<String, TskCallableUnit> map = taskManager.getMap();
		for (Map.Entry<String, TskCallableUnit> mapEntry : map.entrySet()) {

			try {
				// Each unit is added separately, so a failing unit is logged and the rest are
				// still added.
				this.addCallableUnit(mapEntry.getValue());
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}
	
	/**
	 * 定期的に実行される。Stageを非表示にするかの判断。
	 * @throws Exception
	 */
	protected void validation() throws Exception {
		TskTaskManager taskManager = TskTaskManager.getInstance();
		// When the manager holds no tasks, the window is hidden on every check.
		if (taskManager.getMap().size() <= 0) {
			// タスクが無いので、非表示に。
			hide();
		}
	}

	public void show() throws Exception {
		taskMonitorStage.show();
	}

	public void hide() throws Exception {
		taskMonitorStage.hide();
	}
	
	public void show(String title) throws Exception {
		
	}

	public void close() throws Exception {
		
	}

	public void appendData(String str) {
		
	}

	@Override
	public void addCallableUnit(TskCallableUnit callableUnit) throws Exception {
		// A duplicate id is ignored, so the first registration wins.
		TskCallableUnit existingUnit = callableUnitMap.get(callableUnit.getId());
		if (existingUnit != null) {
			return;
		}
		
		// ------------- 終了済みのCallableは登録しない
		if (callableUnit.future != null) {
			// Units whose future has already finished are skipped; a unit with a null future is
			// still accepted.
			if (callableUnit.future.isDone()) {
				getLogger().debug("Callable is done. hashCode=" + callableUnit.callable.hashCode());
				return;
			}
		}

		// The map entry and the event subscription are made even for units without a pane, so a
		// Finished event still removes them.
		callableUnitMap.put(callableUnit.getId(), callableUnit);

		// ---- オブザーバーの登録。
		callableUnit.callable.addEventHandler(this);

		// ---- 独自のイベントハンドラがある場合は表示しない
		if (callableUnit.eventHandler != null) {
			return;
		}

		taskMonitorStage.add(callableUnit);
	}

	
	public class ValidationTask implements Callable {
		
		@Override
		public final Object call() throws Exception {
			while (true) {
				try {
					validation();

				} catch (Exception ex) {
					getLogger().error(ex);
				}
				// Exceptions from validation are logged and the loop continues; an interrupt
				// during sleep ends call.
				Thread.sleep(1000);
			}
		}

	}

	@Override
	public void handle(TskTaskEvent event) throws Exception {
		if (event.getEventType() == TskTaskEvent.EventType.Finished) {
			TskAbstractCallable callable = (TskAbstractCallable) event.getSource();
			// The key is rebuilt from the callable's hashCode and matched against the id used in
			// addCallableUnit.
			TskCallableUnit callableUnit = callableUnitMap.remove(Integer.toString(callable.hashCode()));
			if (callableUnit == null) {
				return;
			}
			
			taskMonitorStage.remove(callableUnit);

		} else if (event.getEventType() == TskTaskEvent.EventType.Log) {
			// ログイベントはここでは処理しない
		}
	}
}
