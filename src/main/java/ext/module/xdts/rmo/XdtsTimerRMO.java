package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.dao.XdtsTaskDAO;
import ext.module.xdts.dao.XdtsTimerDAO;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * タイマー用リモートメソッド。<br>
 */
public class XdtsTimerRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		getTimerList,
		getTimer,
		putTimer,
		deleteTimer;

		public String getMethodName() {
			return name();
		}
	}

	/**
	 * タイマー一覧を取得。<br>
	 * 要求：なし　応答：List&lt;XdtsTimer&gt;
	 */
	public void getTimerList(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		rmoArg.getRespons().addData(XdtsTimerDAO.getInstance().getTimerList(dtsSession));
	}

	/**
	 * タイマーを取得。<br>
	 * 要求：タイマーID　応答：XdtsTimer（無ければ null）
	 */
	public void getTimer(RmiRmoArgument rmoArg) throws Exception {
		int timerId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		rmoArg.getRespons().addData(XdtsTimerDAO.getInstance().getTimer(dtsSession, timerId));
	}

	/**
	 * タイマーとそのタスクを登録。リストに無くなったタスクは削除する。<br>
	 * 要求：XdtsTimer、List&lt;XdtsTask&gt;（実行順）　応答：XdtsTimer
	 */
	@SuppressWarnings("unchecked")
	public void putTimer(RmiRmoArgument rmoArg) throws Exception {
		XdtsTimer timer = (XdtsTimer) rmoArg.getRequest().getData();
		List<XdtsTask> taskList = (List<XdtsTask>) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		XdtsTimerDAO.getInstance().putEntity(dtsSession, timer);

		Set<Integer> taskIdSet = new HashSet<Integer>();
		for (int i = 0; i < taskList.size(); i++) {
			XdtsTask task = taskList.get(i);
			task.timerId = timer.getDataId();
			task.executeOrder = i + 1;
			XdtsTaskDAO.getInstance().putEntity(dtsSession, task);
			taskIdSet.add(task.getDataId());
		}
		for (XdtsTask task : XdtsTaskDAO.getInstance().getTaskListByTimerId(dtsSession, timer.getDataId())) {
			if (!taskIdSet.contains(task.getDataId())) {
				XdtsTaskDAO.getInstance().deleteEntity(dtsSession, task);
			}
		}

		rmoArg.getRespons().addData(timer);
	}

	/**
	 * タイマーとそのタスクを削除。<br>
	 * 要求：タイマーID　応答：削除したタイマー件数
	 */
	public void deleteTimer(RmiRmoArgument rmoArg) throws Exception {
		int timerId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		for (XdtsTask task : XdtsTaskDAO.getInstance().getTaskListByTimerId(dtsSession, timerId)) {
			XdtsTaskDAO.getInstance().deleteEntity(dtsSession, task);
		}
		int cnt = 0;
		XdtsTimer timer = XdtsTimerDAO.getInstance().getTimer(dtsSession, timerId);
		if (timer != null) {
			cnt = XdtsTimerDAO.getInstance().deleteEntity(dtsSession, timer);
		}

		rmoArg.getRespons().addData(cnt);
	}
}
