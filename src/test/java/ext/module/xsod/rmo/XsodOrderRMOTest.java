package ext.module.xsod.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.model.XsodSalesPack;
import ext.module.xsod.server.XsodTestServer;
import ext.module.xsod.stub.XsodMerchandiseStub;
import ext.module.xsod.stub.XsodOrderSessionStub;
import ext.module.xsod.stub.XsodOrderStub;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Selfy のサーバ（サブプロセス）: 客席ごとの注文セッション, 注文, キッチンの注文一覧とステータス, 会計（消費税）と会計確定
 */
class XsodOrderRMOTest {

	@TempDir
	static Path dir;

	static XsodTestServer server;

	@BeforeAll
	static void start() throws Exception {
		server = new XsodTestServer(dir);
		for (String[] m : new String[][] { { "A", "455" }, { "B", "130" } }) {
			XsodMerchandisePack pack = new XsodMerchandisePack();
			pack.merchandise = new XsodMerchandise();
			pack.merchandise.code = m[0];
			pack.merchandise.unitAmount = new BigDecimal(m[1]);
			XsodMerchandiseStub.getInstance().putMerchandisePack(pack);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	static XsodOrder order(String code, int quantity) {
		XsodOrder order = new XsodOrder();
		order.merchandiseCode = code;
		order.quantity = quantity;
		return order;
	}

	@Test
	void seatHasOneWorkingSession() throws Exception {
		XsodOrderSessionStub stub = XsodOrderSessionStub.getInstance();
		assertNull(stub.gettOrderSession("S1"));
		XsodOrderSession session = stub.createOrderSession("S1");
		assertEquals("S1", session.tableNumber);
		assertNotNull(session.startDateTime);
		assertEquals(session.getDataId(), stub.createOrderSession("S1").getDataId());
		assertEquals(session.getDataId(), stub.gettOrderSession("S1").getDataId());
		assertTrue(stub.createOrderSession("S2").getDataId() != session.getDataId());
	}

	@Test
	void ordersAreCookedBilledWithTaxAndFixed() throws Exception {
		XsodOrderStub stub = XsodOrderStub.getInstance();
		int id = XsodOrderSessionStub.getInstance().createOrderSession("T01").getDataId();
		int other = XsodOrderSessionStub.getInstance().createOrderSession("T02").getDataId();
		stub.putOrderCollection(id, List.of(order("A", 1), order("A", 1), order("B", 3), order("B", 1)));
		stub.putOrderCollection(other, List.of(order("B", 2)));

		// 客席の注文履歴はそのセッションの注文だけ（注文済み）, キッチンは稼働中の全セッション
		XsodCondition condition = new XsodCondition();
		condition.sessionId = id;
		List<XsodOrder> orders = (List<XsodOrder>) stub.getCurrentOrderList(condition)[0];
		assertEquals(4, orders.size());
		assertTrue(orders.stream().allMatch(o -> o.sessionId == id && o.status == XsodConstants.ORDER_STATUS_orderd && o.orderDateTime != null));
		// 注文履歴から「はい」で送り直した注文は注文日時を変えない
		Thread.sleep(20);
		stub.putOrderCollection(id, orders);
		assertEquals(orders.stream().map(o -> o.orderDateTime.getTimeInMillis()).toList(),
				((List<XsodOrder>) stub.getCurrentOrderList(condition)[0]).stream().map(o -> o.orderDateTime.getTimeInMillis()).toList());
		Object[] kitchen = stub.getCurrentOrderList(new XsodCondition());
		assertTrue(((List<XsodOrder>) kitchen[0]).stream().anyMatch(o -> o.sessionId == other));
		assertTrue(((List<XsodOrderSession>) kitchen[1]).stream().anyMatch(s -> s.getDataId() == id));

		// キッチン: 次のステータス(調理中)へ; 取消は会計にもキッチンにも出ない; 不正なステータスは拒む
		XsodOrder b3 = orders.stream().filter(o -> o.quantity == 3).findFirst().get();
		XsodOrder cooking = stub.updateOrder(b3, XsodUtil.getNextStatus(b3.status));
		assertEquals(XsodConstants.ORDER_STATUS_creating, cooking.status);
		assertNotNull(cooking.createStartDateTime);
		XsodOrder canceled = stub.updateOrder(orders.stream().filter(o -> o.merchandiseCode.equals("B") && o.quantity == 1).findFirst().get(),
				XsodConstants.ORDER_STATUS_canceled);
		assertEquals(XsodConstants.ORDER_STATUS_canceled, canceled.status);
		assertTrue(((List<XsodOrder>) stub.getCurrentOrderList(new XsodCondition())[0]).stream().noneMatch(o -> o.getDataId() == canceled.getDataId()));
		assertThrows(Exception.class, () -> stub.updateOrder(orders.get(0), (short) 7));

		// 会計要求: 明細ごとに税抜金額と消費税(10%, 円未満切捨て)
		XsodSalesPack bill = stub.bill_1(id);
		assertEquals(3, bill.salesDetaiList.size());
		assertEquals(455 + 455 + 390, bill.sales.amount);
		assertEquals(45 + 45 + 39, bill.sales.tax);
		assertEquals("T01", bill.sales.text1);

		// 会計確定: 売上を登録してセッションを終える（売上リストに出る）
		XsodSalesPack fixed = stub.bill_2(id);
		assertTrue(fixed.sales.getDataId() > 0);
		assertNotNull(fixed.sales.text2);
		assertNull(XsodOrderSessionStub.getInstance().gettOrderSession("T01"));
		assertThrows(Exception.class, () -> stub.bill_1(id));
		List<List> sales = server.list(XsodSalesListRMO.class, "salesList", null);
		assertTrue(sales.get(0).toString().contains("消費税"));
		assertEquals(List.of(fixed.sales.getDataId(), 1300L, 129L),
				List.of(((Number) sales.get(1).get(0)).intValue(), ((Number) sales.get(1).get(1)).longValue(), ((Number) sales.get(1).get(2)).longValue()));
	}
}
