package ext.module.xdts.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.rmo.XdtsExtractionConditionRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public final class XdtsExtractionConditionStub {

	private static final class SingletonHolder {
		private static final XdtsExtractionConditionStub instance = new XdtsExtractionConditionStub();
	}

	private XdtsExtractionConditionStub() {
	}

	public static XdtsExtractionConditionStub getInstance() {
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(String methodName, Object... dataArray) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsExtractionConditionRMO.class.getName());
		rmiReq.setMethodName(methodName);
		for (Object data : dataArray) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	public XdtsExtractionCondition getEntity(int entityId) throws Exception {
		RmiRespons rmiRes = invoke(XdtsExtractionConditionRMO.METHOD_getEntity, entityId);
		return (XdtsExtractionCondition) rmiRes.getData();
	}

	/**
	 * SQLを解析して抽出条件を作成（保存はしない）。
	 * @return 結果。userObject は作成した抽出条件
	 */
	public BcResult createExtractionCondition(int profileId, String sql) throws Exception {
		RmiRespons rmiRes = invoke(XdtsExtractionConditionRMO.Method.createExtractionCondition.getMethodName(), profileId, sql);
		return (BcResult) rmiRes.getData();
	}

	@SuppressWarnings("unchecked")
	public List<XdtsExtractionCondition> getList(int profileId) throws Exception {
		RmiRespons rmiRes = invoke(XdtsExtractionConditionRMO.Method.getList.getMethodName(), profileId);
		return (List<XdtsExtractionCondition>) rmiRes.getData();
	}

	/**
	 * @return 削除件数
	 */
	public int deleteEntity(List<Integer> entityIdList) throws Exception {
		RmiRespons rmiRes = invoke(XdtsExtractionConditionRMO.Method.deleteEntity.getMethodName(), entityIdList);
		return ((Number) rmiRes.getData()).intValue();
	}

	/**
	 * 抽出条件を複製してプロファイル・グループに登録。
	 * @return 複製した抽出条件
	 */
	@SuppressWarnings("unchecked")
	public List<XdtsExtractionCondition> copyQueryContext(int profileId, List<Integer> entityIdList, String group) throws Exception {
		RmiRespons rmiRes = invoke(XdtsExtractionConditionRMO.Method.copyQueryContext.getMethodName(), profileId, entityIdList, group);
		return (List<XdtsExtractionCondition>) rmiRes.getData();
	}

	public XdtsExtractionCondition putEntity(XdtsExtractionCondition extractionCondition) throws Exception {
		RmiRespons rmiRes = invoke(XdtsExtractionConditionRMO.METHOD_putEntity, extractionCondition);
		return (XdtsExtractionCondition) rmiRes.getData();
	}
}
