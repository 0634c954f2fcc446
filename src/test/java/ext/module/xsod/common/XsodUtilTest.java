package ext.module.xsod.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.core.BcTimeUtil;
import ext.module.xsod.model.XsodOrder;

import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 注文ステータスの順序: 記録した日時から決まるステータス(setOrderStatus)がキッチンの「次へ」(getNextStatus)と一致する
 */
class XsodUtilTest {

	@Test
	void statusAdvancesOneStepPerRecordedTime() throws Exception {
		XsodOrder order = new XsodOrder();
		XsodUtil.setOrderStatus(order);
		assertEquals(XsodConstants.ORDER_STATUS_preparation, order.status);

		// 注文確定・調理開始・調理完了・配達開始・配達完了の日時を記録するごとに次のステータスになる
		Calendar now = BcTimeUtil.createCalendar();
		for (String field : List.of("orderDateTime", "createStartDateTime", "createEndDateTime", "deliveryStartDateTime", "deliveryEndDateTime")) {
			short next = XsodUtil.getNextStatus(order.status);
			XsodOrder.class.getField(field).set(order, now);
			XsodUtil.setOrderStatus(order);
			assertEquals(next, order.status, field);
		}
		assertEquals(XsodConstants.ORDER_STATUS_deliverd, order.status);

		// 取消はどの段階でも 9 で、順序の外
		XsodOrder canceled = new XsodOrder();
		canceled.orderDateTime = now;
		canceled.createStartDateTime = now;
		canceled.cancelDateTime = now;
		XsodUtil.setOrderStatus(canceled);
		assertEquals(XsodConstants.ORDER_STATUS_canceled, canceled.status);
		assertEquals(-1, XsodUtil.getStatusIndex(canceled.status));
	}
}
