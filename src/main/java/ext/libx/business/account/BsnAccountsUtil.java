package ext.libx.business.account;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 勘定系の計算 (明細金額、消費税額)<br>
 * 金額は円単位 (小数点以下は端数処理する)。
 */
public final class BsnAccountsUtil {

	private BsnAccountsUtil() {
	}

	/**
	 * 明細金額 (単価 × 数量) を端数処理した金額
	 *
	 * @param unitAmount 単価
	 * @param quantity 数量
	 * @param roundMode 端数処理 (BsnAccountsConstants.roundModes)
	 */
	public static BigDecimal calcDetailAmount(BigDecimal unitAmount, BigDecimal quantity, int roundMode) {
		if (unitAmount == null || quantity == null) {
			return BigDecimal.ZERO;
		}
		return round(unitAmount.multiply(quantity), roundMode);
	}

	/**
	 * 消費税額 (税抜き金額 × その日の消費税率) を端数処理した金額
	 *
	 * @param amount 税抜き金額
	 * @param yyyyMMdd 基準日 (締日・取引日)
	 * @param roundMode 端数処理 (BsnAccountsConstants.roundModes)
	 */
	public static BigDecimal calcConsumptionTax(BigDecimal amount, int yyyyMMdd, int roundMode) {
		if (amount == null) {
			return BigDecimal.ZERO;
		}
		BigDecimal tax = amount.multiply(BigDecimal.valueOf(getConsumptionTaxRate(yyyyMMdd))).movePointLeft(2);
		return round(tax, roundMode);
	}

	/**
	 * 基準日の消費税率 (%)
	 */
	public static int getConsumptionTaxRate(int yyyyMMdd) {
		int rate = 0;
		for (int i = 0; i < BsnAccountsConstants.consumptionTaxStartDates.length; i++) {
			if (yyyyMMdd >= BsnAccountsConstants.consumptionTaxStartDates[i]) {
				rate = BsnAccountsConstants.consumptionTaxRates[i];
			}
		}
		return rate;
	}

	/**
	 * 円未満を端数処理する (切り捨て・切り上げは 0 に近い側・遠い側)
	 */
	public static BigDecimal round(BigDecimal value, int roundMode) {
		RoundingMode roundingMode;
		switch (roundMode) {
		case BsnAccountsConstants.ROUND_MODE_halfUp:
			roundingMode = RoundingMode.HALF_UP;
			break;
		case BsnAccountsConstants.ROUND_MODE_up:
			roundingMode = RoundingMode.UP;
			break;
		default:
			roundingMode = RoundingMode.DOWN;
			break;
		}
		return value.setScale(0, roundingMode);
	}
}
