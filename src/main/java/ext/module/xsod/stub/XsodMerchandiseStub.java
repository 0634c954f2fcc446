package ext.module.xsod.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.rmo.XsodCategoryRMO;
import ext.module.xsod.rmo.XsodMerchandiseRMO;
import ext.scf.client.ScfClientContainer;

/**
 * 商品・商品カテゴリーのスタブ(XsodMerchandiseRMO, XsodCategoryRMO)。
 */
public class XsodMerchandiseStub {

	private static final class SingletonHolder {
		private static final XsodMerchandiseStub instance = new XsodMerchandiseStub();
	}

	private XsodMerchandiseStub() {
	}

	public static XsodMerchandiseStub getInstance() {
		return SingletonHolder.instance;
	}

	public XsodMerchandisePack getMerchandisePack(String merchandiseCode) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodMerchandiseRMO.class.getName());
		rmiReq.setMethodName(XsodMerchandiseRMO.Method.getMerchandisePack.getMethodName());
		rmiReq.addData(merchandiseCode);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsodMerchandisePack) rmiRes.getData();
	}

	public XsodMerchandisePack putMerchandisePack(XsodMerchandisePack merchandisePack) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodMerchandiseRMO.class.getName());
		rmiReq.setMethodName(XsodMerchandiseRMO.Method.putMerchandisePack.getMethodName());
		rmiReq.addData(merchandisePack);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsodMerchandisePack) rmiRes.getData();
	}

	public XsodCategory getMerchandiseCategory(String categoryCode) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodCategoryRMO.class.getName());
		rmiReq.setMethodName(XsodCategoryRMO.Method.getMerchandiseCategory.getMethodName());
		rmiReq.addData(categoryCode);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsodCategory) rmiRes.getData();
	}

	public XsodCategory putMerchandiseCategory(XsodCategory category) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodCategoryRMO.class.getName());
		rmiReq.setMethodName(XsodCategoryRMO.Method.putMerchandiseCategory.getMethodName());
		rmiReq.addData(category);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsodCategory) rmiRes.getData();
	}
}
