package ext.module.xdts.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsProfileRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public final class XdtsProfileStub {

	private static final class SingletonHolder {
		private static final XdtsProfileStub instance = new XdtsProfileStub();
	}

	private XdtsProfileStub() {
	}

	public static XdtsProfileStub getInstance() {
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(XdtsProfileRMO.Method method, Object... dataArray) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName(method.getMethodName());
		for (Object data : dataArray) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	public XdtsProfile getProfile(int profileId) throws Exception {
		RmiRespons rmiRes = invoke(XdtsProfileRMO.Method.getProfileById, profileId);
		return (XdtsProfile) rmiRes.getData();
	}

	public XdtsProfile deleteProfile(int profileId) throws Exception {
		RmiRespons rmiRes = invoke(XdtsProfileRMO.Method.deleteProfile, profileId);
		return (XdtsProfile) rmiRes.getData();
	}

	@SuppressWarnings("unchecked")
	public List<XdtsProfile> getProfileList() throws Exception {
		RmiRespons rmiRes = invoke(XdtsProfileRMO.Method.getProfileList);
		return (List<XdtsProfile>) rmiRes.getData();
	}

	/**
	 * プロファイルを登録（名前の重複はエラー）。
	 * @return 結果。userObject は登録したプロファイル
	 */
	public BcResult putProfile(XdtsProfile profile) throws Exception {
		RmiRespons rmiRes = invoke(XdtsProfileRMO.Method.putProfile, profile);
		return (BcResult) rmiRes.getData();
	}

	public XdtsProfile connectByProfileId(int profileId) throws Exception {
		RmiRespons rmiRes = invoke(XdtsProfileRMO.Method.connectByProfileId, profileId);
		return (XdtsProfile) rmiRes.getData();
	}

	public void disconnect(int profileId) throws Exception {
		invoke(XdtsProfileRMO.Method.disconnect, profileId);
	}
}
