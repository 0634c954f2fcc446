package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.rmo.XdtsWordRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public final class XdtsWordStub {

	private static final class SingletonHolder {
		private static final XdtsWordStub instance = new XdtsWordStub();
	}

	private XdtsWordStub() {
	}

	public static XdtsWordStub getInstance() {
		return SingletonHolder.instance;
	}

	@SuppressWarnings("unchecked")
	public List<EtcWord> getWordList(int profileId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsWordRMO.class.getName());
		rmiReq.setMethodName(XdtsWordRMO.Method.getWordList.getMethodName());
		rmiReq.addData(profileId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List<EtcWord>) rmiRes.getData();
	}

	/**
	 * プロファイルの語句を全て置き換える。
	 */
	public void putWordCollection(int profileId, List<EtcWord> wordList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsWordRMO.class.getName());
		rmiReq.setMethodName(XdtsWordRMO.Method.putWordCollection.getMethodName());
		rmiReq.addData(profileId);
		rmiReq.addData(wordList);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
}
