package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.dao.XdtsTaskDAO;

/**
 * タスク用リモートメソッド。<br>
 */
public class XdtsTaskRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		getTaskListByTimerId;

		public String getMethodName() {
			return name();
		}
	}

	/**
	 * タイマーのタスク一覧（実行順）を取得。<br>
	 * 要求：タイマーID　応答：List&lt;XdtsTask&gt;
	 */
	public void getTaskListByTimerId(RmiRmoArgument rmoArg) throws Exception {
		int timerId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		rmoArg.getRespons().addData(XdtsTaskDAO.getInstance().getTaskListByTimerId(dtsSession, timerId));
	}
}
