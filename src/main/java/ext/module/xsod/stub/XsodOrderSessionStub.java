package ext.module.xsod.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.rmo.XsodOrderSessionRMO;
import ext.scf.client.ScfClientContainer;

/**
 * 注文セッションのスタブ(XsodOrderSessionRMO)。
 */
public class XsodOrderSessionStub {

	private static final class SingletonHolder {
		private static final XsodOrderSessionStub instance = new XsodOrderSessionStub();
	}

	private XsodOrderSessionStub() {
	}

	public static XsodOrderSessionStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 客席の稼働中の注文セッションを取得します(無い場合は null)。
	 */
	public XsodOrderSession gettOrderSession(String seatsCode) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderSessionRMO.class.getName());
		rmiReq.setMethodName(XsodOrderSessionRMO.Method.getOrderSession.getMethodName());
		rmiReq.addData(seatsCode);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsodOrderSession) rmiRes.getData();
	}

	/**
	 * 客席の注文セッションを開始します。
	 */
	public XsodOrderSession createOrderSession(String seatsCode) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderSessionRMO.class.getName());
		rmiReq.setMethodName(XsodOrderSessionRMO.Method.createOrderSession.getMethodName());
		rmiReq.addData(seatsCode);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsodOrderSession) rmiRes.getData();
	}
}
