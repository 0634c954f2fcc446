package ext.module.xsod.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.core.BcTimeUtil;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodSalesDetail;
import ext.module.xsod.model.XsodSalesPack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 注文ステータスの順序(キッチンの「次へ」)と会計データ(明細ごとの金額・消費税と合計)
 */
class XsodUtilTest {

	static XsodOrder order(int id, String merchandiseCode, int quantity) {
		XsodOrder order = new XsodOrder();
		order.setDataId(id);
		order.merchandiseCode = merchandiseCode;
		order.quantity = quantity;
		return order;
	}

	static XsodMerchandise merchandise(String code, String unitAmount) {
		XsodMerchandise merchandise = new XsodMerchandise();
		merchandise.code = code;
		merchandise.unitAmount = new BigDecimal(unitAmount);
		return merchandise;
	}

	@Test
	void statusAdvancesOneStepPerRecordedTime() throws Exception {
		XsodOrder order = order(1, "M1", 1);
		XsodUtil.setOrderStatus(order);
		assertEquals(XsodConstants.ORDER_STATUS_preparation, order.status);

		// 注文確定から配達完了まで、日時を記録するごとに getNextStatus の次のステータスになる
		Calendar now = BcTimeUtil.createCalendar();
		List<String> steps = List.of("orderDateTime", "createStartDateTime", "createEndDateTime", "deliveryStartDateTime", "deliveryEndDateTime");
		for (String step : steps) {
			short next = XsodUtil.getNextStatus(order.status);
			XsodOrder.class.getField(step).set(order, now);
			XsodUtil.setOrderStatus(order);
			assertEquals(next, order.status, step);
		}
		assertEquals(XsodConstants.ORDER_STATUS_deliverd, order.status);

		// 取消はどの段階でも 9 で、順序の外
		XsodOrder canceled = order(2, "M1", 1);
		canceled.orderDateTime = now;
		canceled.createStartDateTime = now;
		canceled.cancelDateTime = now;
		XsodUtil.setOrderStatus(canceled);
		assertEquals(XsodConstants.ORDER_STATUS_canceled, canceled.status);
		assertEquals(-1, XsodUtil.getStatusIndex(canceled.status));
	}

	@Test
	void billRoundsTheTaxOfEachLine() throws Exception {
		List<XsodMerchandise> merchandiseList = List.of(merchandise("M1", "105"), merchandise("M2", "205"), merchandise("M3", "300"));
		List<XsodOrder> orderList = new ArrayList<>(List.of(order(11, "M1", 1), order(12, "M2", 1), order(13, "M3", 2)));
		XsodSalesPack salesPack = XsodUtil.createSalesPack(orderList, XsodUtil.toMerchandiseMap(merchandiseList));

		// 消費税 10%、明細ごとに円未満切り捨て (10.5 -> 10, 20.5 -> 20, 60)
		StringBuilder sb = new StringBuilder();
		for (XsodSalesDetail detail : salesPack.salesDetaiList) {
			sb.append(detail.orderId).append(':').append(detail.merchandiseCode).append(' ').append(detail.unitAmount).append('x')
					.append(detail.quantity).append('=').append(detail.amount).append('+').append(detail.tax).append(';');
		}
		assertEquals("11:M1 105x1=105+10;12:M2 205x1=205+20;13:M3 300x2=600+60;", sb.toString());
		assertEquals(910L, salesPack.sales.amount);
		assertEquals(90L, salesPack.sales.tax);

		// 注文が無ければ 0 円
		XsodSalesPack empty = XsodUtil.createSalesPack(new ArrayList<>(), XsodUtil.toMerchandiseMap(merchandiseList));
		assertEquals(0, empty.salesDetaiList.size());
		assertEquals(0L, empty.sales.amount + empty.sales.tax);
	}
}
