package ext.module.xsod.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodSalesPack;
import ext.module.xsod.rmo.XsodOrderRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 注文のスタブ(XsodOrderRMO)。
 */
public class XsodOrderStub {

	private static final class SingletonHolder {
		private static final XsodOrderStub instance = new XsodOrderStub();
	}

	private XsodOrderStub() {
	}

	public static XsodOrderStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 注文を確定して登録します。
	 */
	public void putOrderCollection(int sessionId, Collection<XsodOrder> orderCollection) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName(XsodOrderRMO.Method.putOrderCollection.getMethodName());
		rmiReq.addData(Integer.valueOf(sessionId));
		rmiReq.addData(new ArrayList<XsodOrder>(orderCollection));
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * 注文リストと注文セッションリストを取得します。
	 *
	 * @return {List&lt;XsodOrder&gt;, List&lt;XsodOrderSession&gt;}
	 */
	public Object[] getCurrentOrderList(XsodCondition condition) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName(XsodOrderRMO.Method.getCurrentOrderList.getMethodName());
		rmiReq.addData(condition);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return new Object[] { rmiRes.getData(), rmiRes.getData() };
	}

	/**
	 * 会計要求(会計データを作成して返す)。
	 */
	public XsodSalesPack bill_1(int sessionId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName(XsodOrderRMO.Method.bill_1.getMethodName());
		rmiReq.addData(Integer.valueOf(sessionId));
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsodSalesPack) rmiRes.getData();
	}

	/**
	 * 会計確定(売上を登録し、注文セッションを終了する)。
	 */
	public XsodSalesPack bill_2(int sessionId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName(XsodOrderRMO.Method.bill_2.getMethodName());
		rmiReq.addData(Integer.valueOf(sessionId));
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsodSalesPack) rmiRes.getData();
	}

	/**
	 * 注文のステータスを進めます。
	 */
	public XsodOrder updateOrder(XsodOrder order, short nextStatus) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName(XsodOrderRMO.Method.updateOrder.getMethodName());
		rmiReq.addData(order);
		rmiReq.addData(Short.valueOf(nextStatus));
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XsodOrder) rmiRes.getData();
	}
}
