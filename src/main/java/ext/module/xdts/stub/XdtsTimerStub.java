package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.rmo.XdtsTimerRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public final class XdtsTimerStub {

	private static final class SingletonHolder {
		private static final XdtsTimerStub instance = new XdtsTimerStub();
	}

	private XdtsTimerStub() {
	}

	public static XdtsTimerStub getInstance() {
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(XdtsTimerRMO.Method method, Object... dataArray) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName(method.getMethodName());
		for (Object data : dataArray) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	@SuppressWarnings("unchecked")
	public List<XdtsTimer> getTimerList() throws Exception {
		RmiRespons rmiRes = invoke(XdtsTimerRMO.Method.getTimerList);
		return (List<XdtsTimer>) rmiRes.getData();
	}

	public XdtsTimer getTimer(int timerId) throws Exception {
		RmiRespons rmiRes = invoke(XdtsTimerRMO.Method.getTimer, timerId);
		return (XdtsTimer) rmiRes.getData();
	}

	/**
	 * タイマーとタスク（リストの順が実行順）を登録。
	 * @return 登録したタイマー
	 */
	public XdtsTimer putTimer(XdtsTimer timer, List<XdtsTask> taskList) throws Exception {
		RmiRespons rmiRes = invoke(XdtsTimerRMO.Method.putTimer, timer, taskList);
		return (XdtsTimer) rmiRes.getData();
	}

	public void deleteTimer(int timerId) throws Exception {
		invoke(XdtsTimerRMO.Method.deleteTimer, timerId);
	}
}
