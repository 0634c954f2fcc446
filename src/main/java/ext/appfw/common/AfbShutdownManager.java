package ext.appfw.common;

import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * JVM のシャットダウン フックで, 登録された後処理を優先順位の小さい順に実行する singleton
 */
public class AfbShutdownManager extends BcLoggableObject {

	private static final class SingletonHolder {
		private static final AfbShutdownManager instance = new AfbShutdownManager();
	}

	private final List<AfbShutdownTask> taskList = new ArrayList<AfbShutdownTask>();

	private AfbShutdownManager() {
		Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown, "AfbShutdownManager"));
	}

	public static AfbShutdownManager getInstance() {
		return SingletonHolder.instance;
	}

	public synchronized void addShutdownTask(AfbShutdownTask task) {
		taskList.add(task);
	}

	protected synchronized void shutdown() {
		taskList.sort(Comparator.comparingInt(AfbShutdownTask::getPriorityNo));
		for (AfbShutdownTask task : taskList) {
			try {
				task.shutdown(AfbApplication.getInstance());
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	}
}
