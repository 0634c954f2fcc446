package ext.libx.business.account;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * BsnAccountsUtil: 明細金額と消費税額の端数処理
 */
class BsnAccountsUtilTest {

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
	}
}
