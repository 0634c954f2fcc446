/*
 * Holds accounting words as public string fields and hands out one cached instance per language,
 * chosen by an ISO 639 code. Compound words are joined from earlier fields, and toRoundModeName
 * maps a rounding-mode value to its display name by position.
 */
package ext.libx.business.account;

import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * 勘定系単語定義
 */

public final class BsnAccountsWords implements Serializable {

	//---------------------------------------------------------------------------------------
	//メンバ変数

	/** SerialVersion UID */
	private static final long serialVersionUID = -7065287854221872526L;

	/** キャッシュ */
	private static final BsnAccountsWords en = new BsnAccountsWords();
	private static BsnAccountsWords ja = null;

	//---------------------------------------------------------------------------------------
	//インスタンス

	/* コンストラクタ */
	private BsnAccountsWords() {
		//言語別処理は必要に応じてコードを実装する
	}

	/**
	 * ロケールとキャッシュから必要なクラスを返却する
	 * 
	 * @param language 言語
	 * @return BsnAccountsWords
	 */
	public static BsnAccountsWords getInstance( String language ){
		BsnAccountsWords obj = en;
		// The code is compared ignoring case. Any other code, null included, falls back to the en
		// instance, and both cached instances come from the same constructor, so they hold the
		// same strings.
		if( BcISO.ISO_639.Japanese.code.equalsIgnoreCase(language) ){
			if( ja == null )
				ja = new BsnAccountsWords();
			obj = ja;
		}
		return (obj);
	}

	/**
	 * システム規定の言語でインスタンスを生成する
	 * 
	 * ・Event処理での言語依存処理はこのインスタンスを活用すること（BcLocale）
	 * 
	 * @return インスタンス
	 */
	public static BsnAccountsWords getInstance(){
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	//--------------------------------------------------------------------------------------
	//定義文字
	public String 年度 = "年度";
	public String 小計 = "小計";
	public String 合計 = "合計";
	/**
	 * Field initializers run in declaration order, so 合計 must stay above this line; 税込合計額 below is
	 * built the same way, as 税込 + 合計 + 額.
	 */
	public String 合計額 = 合計 + "額";
	public String 消費税 = "消費税";
	public String 消費税額 = 消費税 + "額";
	public String 税込 = "税込";
	public String 税込合計額 = 税込 + 合計額;

	public String 切り捨て = "切り捨て";
	public String 四捨五入 = "四捨五入";
	public String 切り上げ = "切り上げ";

	/**
	 * The array captures these three values at construction, and its order must match
	 * BsnAccountsConstants.roundModes entry by entry, because toRoundModeName pairs the two arrays
	 * by index.
	 */
	public String[] roundModeNames = {切り捨て, 四捨五入, 切り上げ};

	public String toRoundModeName( int roundMode ){
		for( int ii=0;ii<BsnAccountsConstants.roundModes.length;ii++ ){
			if( roundMode == BsnAccountsConstants.roundModes[ii]  ){
				return this.roundModeNames[ii];
			}
		}
		// Returned for any value not found in BsnAccountsConstants.roundModes.
		return "error";
	}
}
