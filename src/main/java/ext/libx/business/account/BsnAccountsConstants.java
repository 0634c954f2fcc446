package ext.libx.business.account;

/**
 * 勘定系の定数
 */
public final class BsnAccountsConstants {

	private BsnAccountsConstants() {
	}

	/** 端数処理: 切り捨て */
	public static final int ROUND_MODE_down = 0;
	/** 端数処理: 四捨五入 */
	public static final int ROUND_MODE_halfUp = 1;
	/** 端数処理: 切り上げ */
	public static final int ROUND_MODE_up = 2;

	/** 端数処理の種類 (BsnAccountsWords.roundModeNames と同じ並び) */
	public static final int[] roundModes = { ROUND_MODE_down, ROUND_MODE_halfUp, ROUND_MODE_up };

	/** 消費税率の適用開始日 (yyyyMMdd、昇順) */
	public static final int[] consumptionTaxStartDates = { 19890401, 19970401, 20140401, 20191001 };

	/** 消費税率 (%、consumptionTaxStartDates と同じ並び。最初の開始日より前は 0%) */
	public static final int[] consumptionTaxRates = { 3, 5, 8, 10 };
}
