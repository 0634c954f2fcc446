package ext.module.xfil.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilIndexGroup;
import ext.module.xfil.rmo.XfilIndexGroupRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

/**
 * インデックスグループ(XfilIndexGroupRMO)のスタブです。
 */
public class XfilIndexGroupStub {

	private static final class SingletonHolder {
		private static final XfilIndexGroupStub instance = new XfilIndexGroupStub();
	}

	private XfilIndexGroupStub() {
	}

	public static XfilIndexGroupStub getInstance() {
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(XfilIndexGroupRMO.Method method, Object... dataArray) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilIndexGroupRMO.class.getName());
		rmiReq.setMethodName(method.getMethodName());
		for (Object data : dataArray) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/** 登録・更新し、登録したインデックスグループを返します。 */
	public XfilIndexGroup put(XfilIndexGroup indexGroup) throws Exception {
		RmiRespons rmiRes = invoke(XfilIndexGroupRMO.Method.put, indexGroup);
		return (XfilIndexGroup) rmiRes.getData();
	}

	/** ID で取得します(無い場合は null)。 */
	public XfilIndexGroup get(long entityId) throws Exception {
		RmiRespons rmiRes = invoke(XfilIndexGroupRMO.Method.get, Long.valueOf(entityId));
		return (XfilIndexGroup) rmiRes.getData();
	}

	/** 削除します(属する URI エンティティとサムネイルも削除されます)。 */
	public BcResult delete(long entityId) throws Exception {
		RmiRespons rmiRes = invoke(XfilIndexGroupRMO.Method.delete, Long.valueOf(entityId));
		return (BcResult) rmiRes.getData();
	}

	@SuppressWarnings("unchecked")
	public List<XfilIndexGroup> getList() throws Exception {
		RmiRespons rmiRes = invoke(XfilIndexGroupRMO.Method.getList);
		return (List<XfilIndexGroup>) rmiRes.getData();
	}
}
