package ext.module.scrp.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.scrp.model.ScrpScript;
import ext.module.scrp.rmo.ScrpScriptRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public final class ScrpScriptStub {

	private static final class SingletonHolder {
		private static final ScrpScriptStub instance = new ScrpScriptStub();
	}

	private ScrpScriptStub() {
	}

	public static ScrpScriptStub getInstance() {
		return SingletonHolder.instance;
	}

	/** サーバに保管されたスクリプトの一覧 */
	@SuppressWarnings("unchecked")
	public List<ScrpScript> getScriptList() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScrpScriptRMO.class.getName());
		rmiReq.setMethodName("getScriptList");
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List<ScrpScript>)rmiRes.getData();
	}
}
