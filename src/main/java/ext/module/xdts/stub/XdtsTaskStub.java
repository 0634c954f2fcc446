package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.rmo.XdtsTaskRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public final class XdtsTaskStub {

	private static final class SingletonHolder {
		private static final XdtsTaskStub instance = new XdtsTaskStub();
	}

	private XdtsTaskStub() {
	}

	public static XdtsTaskStub getInstance() {
		return SingletonHolder.instance;
	}

	@SuppressWarnings("unchecked")
	public List<XdtsTask> getTaskListByTimerId(int timerId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTaskRMO.class.getName());
		rmiReq.setMethodName(XdtsTaskRMO.Method.getTaskListByTimerId.getMethodName());
		rmiReq.addData(timerId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List<XdtsTask>) rmiRes.getData();
	}
}
