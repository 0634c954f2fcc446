package ext.libx.business.account;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * BsnAccountsUtil: 明細金額と消費税額 (XsodUtil.createSalesPack と同じ呼び方), 税率の適用日と端数処理
 */
class BsnAccountsUtilTest {

	@Test
	void calculatesSalesDetailsLikeTheSalesPack() {
		int roundMode = 0;
		int cutOffDate = 20240401;
		BigDecimal[][] orders = { { new BigDecimal("198"), new BigDecimal("3") }, { new BigDecimal("450"), new BigDecimal("1") } };
		BigDecimal amountSum = BigDecimal.ZERO;
		BigDecimal taxSum = BigDecimal.ZERO;
		for (BigDecimal[] order : orders) {
			BigDecimal amount = BsnAccountsUtil.calcDetailAmount(order[0], order[1], roundMode);
			BigDecimal tax = BsnAccountsUtil.calcConsumptionTax(amount, cutOffDate, roundMode);
			amountSum = amountSum.add(amount);
			taxSum = taxSum.add(tax);
		}
		// 594 + 450, 59.4 -> 59, 45
		assertEquals(1044L, amountSum.longValue());
		assertEquals(104L, taxSum.longValue());
		assertEquals(BigDecimal.ZERO, BsnAccountsUtil.calcDetailAmount(null, BigDecimal.ONE, roundMode));
		assertEquals(BigDecimal.ZERO, BsnAccountsUtil.calcConsumptionTax(null, cutOffDate, roundMode));
	}

	@Test
	void taxRateChangesOnTheStartDates() {
		BigDecimal amount = new BigDecimal("1000");
		assertEquals(new BigDecimal("0"), BsnAccountsUtil.calcConsumptionTax(amount, 19890331, 0));
		assertEquals(new BigDecimal("30"), BsnAccountsUtil.calcConsumptionTax(amount, 19890401, 0));
		assertEquals(new BigDecimal("30"), BsnAccountsUtil.calcConsumptionTax(amount, 19970331, 0));
		assertEquals(new BigDecimal("50"), BsnAccountsUtil.calcConsumptionTax(amount, 19970401, 0));
		assertEquals(new BigDecimal("80"), BsnAccountsUtil.calcConsumptionTax(amount, 20190930, 0));
		assertEquals(new BigDecimal("100"), BsnAccountsUtil.calcConsumptionTax(amount, 20191001, 0));
	}

	@Test
	void roundsByTheRoundMode() {
		BigDecimal unit = new BigDecimal("10.5");
		BigDecimal three = new BigDecimal("3");
		// 31.5, 返品 (数量がマイナス) は 0 に近い側が切り捨て
		int[] modes = BsnAccountsConstants.roundModes;
		String[] expected = { "31", "32", "32" };
		String[] expectedReturn = { "-31", "-32", "-32" };
		String[] expectedTax = { "47", "48", "48" };
		for (int i = 0; i < modes.length; i++) {
			assertEquals(new BigDecimal(expected[i]), BsnAccountsUtil.calcDetailAmount(unit, three, modes[i]));
			assertEquals(new BigDecimal(expectedReturn[i]), BsnAccountsUtil.calcDetailAmount(unit, three.negate(), modes[i]));
			// 594 x 8% = 47.52
			assertEquals(new BigDecimal(expectedTax[i]), BsnAccountsUtil.calcConsumptionTax(new BigDecimal("594"), 20190930, modes[i]));
		}
		assertEquals("四捨五入", BsnAccountsWords.getInstance("ja").toRoundModeName(BsnAccountsConstants.ROUND_MODE_halfUp));
		assertEquals("切り上げ", BsnAccountsWords.getInstance("ja").toRoundModeName(BsnAccountsConstants.ROUND_MODE_up));
	}
}
