package ext.module.xsod.rmo;

import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.dao.XsodMerchandiseDAO;
import ext.module.xsod.dao.XsodOrderDAO;
import ext.module.xsod.dao.XsodOrderSessionDAO;
import ext.module.xsod.dao.XsodSalesDAO;
import ext.module.xsod.dao.XsodSalesDetailDAO;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.model.XsodSalesDetail;
import ext.module.xsod.model.XsodSalesPack;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 注文のRMO(XsodOrderStub)。
 */
public class XsodOrderRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		putOrderCollection,
		getCurrentOrderList,
		bill_1,
		bill_2,
		updateOrder,
		;

		@Override
		public String getMethodName() {
			return name();
		}
	}

	/** 調理・配膳中の注文ステータス */
	static final short[] CURRENT_STATUSES = new short[] {
			XsodConstants.ORDER_STATUS_orderd,
			XsodConstants.ORDER_STATUS_creating,
			XsodConstants.ORDER_STATUS_created,
			XsodConstants.ORDER_STATUS_onDelivery,
	};

	/** 会計対象の注文ステータス(取消以外) */
	static final short[] BILL_STATUSES = new short[] {
			XsodConstants.ORDER_STATUS_orderd,
			XsodConstants.ORDER_STATUS_creating,
			XsodConstants.ORDER_STATUS_created,
			XsodConstants.ORDER_STATUS_onDelivery,
			XsodConstants.ORDER_STATUS_deliverd,
	};

	/**
	 * 注文を確定して登録します(未注文の注文に注文日時を設定)。
	 */
	public void putOrderCollection(RmiRmoArgument rmoArg) throws Exception {
		int sessionId = rmoArg.getRequest().getDataAsInteger();
		Collection<XsodOrder> orderCollection = (Collection<XsodOrder>) rmoArg.getRequest().getData();
		try (DtsSession dtsSession = createSession()) {
			getWorkingSession(dtsSession, sessionId);
			Calendar now = BcTimeUtil.createCalendar();
			for (XsodOrder order : orderCollection) {
				order.sessionId = sessionId;
				if (order.orderDateTime == null) {
					order.orderDateTime = now;
				}
				XsodUtil.setOrderStatus(order);
				XsodOrderDAO.getInstance().putEntity(dtsSession, order);
			}
			dtsSession.commit();
			rmoArg.getRespons().addData(orderCollection);
		}
	}

	/**
	 * 注文リストと注文セッションリストを返します。
	 * セッションID指定時はそのセッションの全注文、未指定時は稼働中セッションの調理・配膳中の注文。
	 */
	public void getCurrentOrderList(RmiRmoArgument rmoArg) throws Exception {
		XsodCondition condition = (XsodCondition) rmoArg.getRequest().getData();
		try (DtsSession dtsSession = createSession()) {
			List<XsodOrder> orderList;
			if (condition.sessionId > 0) {
				orderList = XsodOrderDAO.getInstance().getList(dtsSession, condition.sessionId);
			} else {
				orderList = XsodOrderDAO.getInstance().getList(dtsSession, -1, CURRENT_STATUSES);
			}
			List<XsodOrderSession> orderSessionList = XsodOrderSessionDAO.getInstance().getList(
					dtsSession, XsodOrderSessionDAO.MODE_ｗorking, condition.sessionId, null);
			// 会計済みのセッションの注文は厨房に渡さない
			Set<Integer> workingIds = new HashSet<>();
			for (XsodOrderSession orderSession : orderSessionList) {
				workingIds.add(orderSession.getDataId());
			}
			orderList.removeIf(order -> !workingIds.contains(order.sessionId));
			rmoArg.getRespons().addData(orderList);
			rmoArg.getRespons().addData(orderSessionList);
		}
	}

	/**
	 * 会計要求:注文から会計データ(消費税込み)を作成して返します。登録はしません。
	 */
	public void bill_1(RmiRmoArgument rmoArg) throws Exception {
		int sessionId = rmoArg.getRequest().getDataAsInteger();
		try (DtsSession dtsSession = createSession()) {
			XsodOrderSession orderSession = getWorkingSession(dtsSession, sessionId);
			rmoArg.getRespons().addData(createSalesPack(dtsSession, orderSession));
		}
	}

	/**
	 * 会計確定:会計データを売上・売上明細に登録し、注文セッションを終了します。
	 */
	public void bill_2(RmiRmoArgument rmoArg) throws Exception {
		int sessionId = rmoArg.getRequest().getDataAsInteger();
		try (DtsSession dtsSession = createSession()) {
			XsodOrderSession orderSession = getWorkingSession(dtsSession, sessionId);
			XsodSalesPack salesPack = createSalesPack(dtsSession, orderSession);
			Calendar now = BcTimeUtil.createCalendar();
			salesPack.sales.text2 = BcTimeUtil.toString(now, "yyyy/MM/dd HH:mm:ss");
			XsodSalesDAO.getInstance().putEntity(dtsSession, salesPack.sales);
			for (XsodSalesDetail salesDetail : salesPack.salesDetaiList) {
				salesDetail.salesId = salesPack.sales.getDataId();
				XsodSalesDetailDAO.getInstance().putEntity(dtsSession, salesDetail);
			}
			orderSession.endDateTime = now;
			XsodOrderSessionDAO.getInstance().putEntity(dtsSession, orderSession);
			dtsSession.commit();
			rmoArg.getRespons().addData(salesPack);
		}
	}

	/**
	 * 注文を次のステータスに進めます(ステータスに対応する日時を設定)。
	 */
	public void updateOrder(RmiRmoArgument rmoArg) throws Exception {
		XsodOrder order1 = (XsodOrder) rmoArg.getRequest().getData();
		short nextStatus = rmoArg.getRequest().getDataAsShort();
		try (DtsSession dtsSession = createSession()) {
			List<XsodOrder> orderList = XsodOrderDAO.getInstance().getList(dtsSession, order1.sessionId);
			XsodOrder order = XsodUtil.toOrderMap(orderList).get(order1.getDataId());
			if (order == null) {
				throw new Exception("注文が存在しません。id=" + order1.getDataId());
			}
			Calendar now = BcTimeUtil.createCalendar();
			switch (nextStatus) {
			case XsodConstants.ORDER_STATUS_orderd:
				order.orderDateTime = now;
				break;
			case XsodConstants.ORDER_STATUS_creating:
				order.createStartDateTime = now;
				break;
			case XsodConstants.ORDER_STATUS_created:
				order.createEndDateTime = now;
				break;
			case XsodConstants.ORDER_STATUS_onDelivery:
				order.deliveryStartDateTime = now;
				break;
			case XsodConstants.ORDER_STATUS_deliverd:
				order.deliveryEndDateTime = now;
				break;
			case XsodConstants.ORDER_STATUS_canceled:
				order.cancelDateTime = now;
				break;
			default:
				throw new Exception("ステータスが不正です。status=" + nextStatus);
			}
			XsodUtil.setOrderStatus(order);
			XsodOrderDAO.getInstance().putEntity(dtsSession, order);
			dtsSession.commit();
			rmoArg.getRespons().addData(order);
		}
	}

	//===================================================================================
	protected DtsSession createSession() throws Exception {
		return DtsSessionFactoryManegaer.getInstance().createSession(DtsSessionFactoryManegaer.DTS_NAME_main, this);
	}

	protected XsodOrderSession getWorkingSession(DtsSession dtsSession, int sessionId) throws Exception {
		XsodOrderSession orderSession = XsodOrderSessionDAO.getInstance().geById(dtsSession, sessionId);
		if (orderSession == null) {
			throw new Exception("稼働中の注文セッションが存在しません。sessionId=" + sessionId);
		}
		return orderSession;
	}

	protected XsodSalesPack createSalesPack(DtsSession dtsSession, XsodOrderSession orderSession) throws Exception {
		List<XsodOrder> orderList = XsodOrderDAO.getInstance().getList(dtsSession, orderSession.getDataId(), BILL_STATUSES);
		XsodSalesPack salesPack = XsodUtil.createSalesPack(orderList,
				XsodUtil.toMerchandiseMap(XsodMerchandiseDAO.getInstance().getList(dtsSession, null)));
		salesPack.sales.sessionId = orderSession.getDataId();
		salesPack.sales.text1 = orderSession.tableNumber;
		return salesPack;
	}
}
