package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.rmo.XdtsCustomSqlRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public final class XdtsCustomSqlStub {

	private static final class SingletonHolder {
		private static final XdtsCustomSqlStub instance = new XdtsCustomSqlStub();
	}

	private XdtsCustomSqlStub() {
	}

	public static XdtsCustomSqlStub getInstance() {
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(XdtsCustomSqlRMO.Method method, Object... dataArray) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsCustomSqlRMO.class.getName());
		rmiReq.setMethodName(method.getMethodName());
		for (Object data : dataArray) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * @param profileId プロファイルID（0以下は全プロファイル）
	 */
	@SuppressWarnings("unchecked")
	public List<XdtsCustomSql> getCustomSqlList(int profileId) throws Exception {
		RmiRespons rmiRes = invoke(XdtsCustomSqlRMO.Method.getCustomSqlList, profileId);
		return (List<XdtsCustomSql>) rmiRes.getData();
	}

	/**
	 * @return 登録したSQL（名前が空の場合は "SQL-&lt;id&gt;" を設定済み）
	 */
	public XdtsCustomSql putCustomSql(XdtsCustomSql customSql) throws Exception {
		RmiRespons rmiRes = invoke(XdtsCustomSqlRMO.Method.putEntity, customSql);
		return (XdtsCustomSql) rmiRes.getData();
	}

	public XdtsCustomSql getCustomSql(int customSqlId) throws Exception {
		RmiRespons rmiRes = invoke(XdtsCustomSqlRMO.Method.getEntity, customSqlId);
		return (XdtsCustomSql) rmiRes.getData();
	}
}
