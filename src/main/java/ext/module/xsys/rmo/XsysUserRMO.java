package ext.module.xsys.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xsys.dao.XsysUserDAO;
import ext.module.xsys.model.XsysUser;

/**
 * ユーザー用リモートメソッド。<br>
 */
public class XsysUserRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		putUser, getUser;

		public String getMethodName() {
			return name();
		}
	}

	/**
	 * ユーザーを登録。<br>
	 * 要求：XsysUser　応答：XsysUser（IDを設定済み）
	 */
	public void putUser(RmiRmoArgument rmoArg) throws Exception {
		XsysUser user = (XsysUser) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		XsysUserDAO.getInstance().putEntity(dtsSession, user);

		rmoArg.getRespons().addData(user);
	}

	/**
	 * ユーザーを取得。<br>
	 * 要求：ユーザーID　応答：XsysUser（無ければnull）
	 */
	public void getUser(RmiRmoArgument rmoArg) throws Exception {
		int userId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		rmoArg.getRespons().addData(XsysUserDAO.getInstance().getUserById(dtsSession, userId));
	}
}
