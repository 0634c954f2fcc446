package ext.module.xsys.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsys.model.XsysUser;
import ext.module.xsys.rmo.XsysUserRMO;
import ext.scf.client.ScfClientContainer;

public final class XsysUserStub {

	private static final class SingletonHolder {
		private static final XsysUserStub instance = new XsysUserStub();
	}

	private XsysUserStub() {
	}

	public static XsysUserStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * ユーザーを登録。
	 * @return 登録したユーザー
	 */
	public XsysUser putUser(XsysUser user) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsysUserRMO.class.getName());
		rmiReq.setMethodName(XsysUserRMO.Method.putUser.getMethodName());
		rmiReq.addData(user);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsysUser) rmiRes.getData();
	}

	/**
	 * ユーザーを取得。
	 * @return ユーザー（無ければnull）
	 */
	public XsysUser getUser(int userId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsysUserRMO.class.getName());
		rmiReq.setMethodName(XsysUserRMO.Method.getUser.getMethodName());
		rmiReq.addData(userId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsysUser) rmiRes.getData();
	}
}
