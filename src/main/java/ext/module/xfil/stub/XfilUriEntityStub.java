package ext.module.xfil.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.rmo.XfilUriEntityRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * URI エンティティ(XfilUriEntityRMO)のスタブです。
 */
public class XfilUriEntityStub {

	private static final class SingletonHolder {
		private static final XfilUriEntityStub instance = new XfilUriEntityStub();
	}

	private XfilUriEntityStub() {
	}

	public static XfilUriEntityStub getInstance() {
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(XfilUriEntityRMO.Method method, Object... dataArray) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilUriEntityRMO.class.getName());
		rmiReq.setMethodName(method.getMethodName());
		for (Object data : dataArray) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/** 登録・更新します。 */
	public void putUriEntity(XfilUriEntity uriEntity) throws Exception {
		List<XfilUriEntity> uriEntityList = new ArrayList<>();
		uriEntityList.add(uriEntity);
		invoke(XfilUriEntityRMO.Method.putUriEntities, uriEntityList);
	}

	/** ID で取得します(無い場合は null)。 */
	@SuppressWarnings("unchecked")
	public XfilUriEntity getUriEntity(long entityId) throws Exception {
		List<Long> entityIdList = new ArrayList<>();
		entityIdList.add(Long.valueOf(entityId));
		RmiRespons rmiRes = invoke(XfilUriEntityRMO.Method.getUriEntities, entityIdList);
		Map<Long, XfilUriEntity> uriEntityMap = (Map<Long, XfilUriEntity>) rmiRes.getData();
		return (uriEntityMap == null) ? null : uriEntityMap.get(Long.valueOf(entityId));
	}

	/**
	 * 削除します(サムネイルも削除されます)。
	 * @return 削除した ID
	 */
	@SuppressWarnings("unchecked")
	public List<Long> deleteEntities(List<Long> entityIdList) throws Exception {
		RmiRespons rmiRes = invoke(XfilUriEntityRMO.Method.deleteEntities, new ArrayList<>(entityIdList));
		return (List<Long>) rmiRes.getData();
	}

	/** タグを更新し、更新したエンティティを返します。 */
	public XfilUriEntity update(long entityId, String tag) throws Exception {
		RmiRespons rmiRes = invoke(XfilUriEntityRMO.Method.update, Long.valueOf(entityId), tag);
		return (XfilUriEntity) rmiRes.getData();
	}
}
