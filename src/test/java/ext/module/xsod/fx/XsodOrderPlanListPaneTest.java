package ext.module.xsod.fx;

import static ext.lib.fx.FxTestUtil.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * 客席の注文予定: 商品の選択(XsodController)で同じ商品は1行にまとめ、増減・上限・確定画面への受け渡し
 */
class XsodOrderPlanListPaneTest {

	static void addMerchandise(XsodMenuData menuData, String code, String name, String unitAmount) {
		XsodMerchandisePack pack = new XsodMerchandisePack();
		pack.merchandise = new XsodMerchandise();
		pack.merchandise.code = code;
		pack.merchandise.namses[0] = name;
		pack.merchandise.unitAmount = new BigDecimal(unitAmount);
		menuData.merchandiseMap.put(code, pack);
	}

	static String rows(XsodOrderPlanListPane pane) {
		StringBuilder sb = new StringBuilder();
		for (XsodOrderRowPane rowPane : pane.orderRowPaneList) {
			sb.append(rowPane.nameLabel.getText()).append(' ').append(rowPane.quantityLabel.getText()).append(';');
		}
		return sb.toString();
	}

	@Test
	void sameMerchandiseIsMergedIntoOneRow() throws Exception {
		onFx(() -> {
			XsodController controller = XsodController.getInstance();
			XsodMenuData menuData = new XsodMenuData();
			addMerchandise(menuData, "M1", "まぐろ", "300");
			addMerchandise(menuData, "M2", "サーモン", "250");
			controller.setMenuData(menuData);
			// 客席の注文セッションは取得済み(サーバに問い合わせない)
			controller.orderSession = new XsodOrderSession();
			controller.orderSession.tableNumber = "T01";
			XsodCustomerPane customerPane = new XsodCustomerPane();
			XsodDesktop.getInstance().customerPane = customerPane;
			XsodOrderPlanListPane planPane = customerPane.orderPlanListPane;
			assertTrue(planPane.nextButton.isDisable() && planPane.cancelButton.isDisable());

			controller.merchandiseSelected("M1");
			controller.merchandiseSelected("M2");
			controller.merchandiseSelected("M1");
			assertEquals("まぐろ x2;サーモン x1;", rows(planPane));
			assertTrue(!planPane.nextButton.isDisable());

			// 数量1で減らすと行を取り除き、増やすと同じ注文の数量が増える
			planPane.orderRowPaneList.get(1).minusButton.fire();
			planPane.orderRowPaneList.get(0).plusButton.fire();
			assertEquals("まぐろ x3;", rows(planPane));

			// 「注文する」で同じ注文を確定画面に渡してポップアップを出し、「いいえ」で閉じる
			planPane.nextButton.fire();
			XsodOrderPlanFixPane fixPane = customerPane.orderPlanFixPane;
			assertEquals(1, fixPane.orderRowPaneList.size());
			assertTrue(fixPane.orderRowPaneList.get(0).order == planPane.orderRowPaneList.get(0).order);
			assertEquals("x3", fixPane.orderRowPaneList.get(0).quantityLabel.getText());
			assertTrue(customerPane.stackPane.getChildren().contains(customerPane.popupStackPane));
			fixPane.cancelButton.fire();
			assertTrue(!customerPane.stackPane.getChildren().contains(customerPane.popupStackPane));

			// 行数は orderPlanMax まで。上限でも既にある商品は数量をまとめる
			int max = XsodUiFactory.getInstance().orderPlanMax;
			for (int i = 0; i < max + 2; i++) {
				XsodOrder order = new XsodOrder();
				order.merchandiseCode = "X" + i;
				order.quantity = 1;
				controller.addOrderPlan(order);
			}
			assertEquals(max, planPane.orderRowPaneList.size());
			controller.merchandiseSelected("M1");
			assertEquals(4, planPane.orderRowPaneList.get(0).order.quantity);

			// 「注文をやめる」で空にする
			planPane.cancelButton.fire();
			assertEquals("", rows(planPane));
			assertTrue(planPane.nextButton.isDisable());
			return null;
		});
	}
}
