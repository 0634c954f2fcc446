/*
 * Holds words shared across systems as public fields and keeps one cached instance per language.
 * The default instance keeps the English initializers, while the Japanese one is created on first
 * request and then overwritten by setJapanese.
 */
package ext.libx.business.general;

import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * システム間共通単語定義
 */
public final class BsnGeneralWords implements Serializable {

	/** Serial Version UID */
	private static final long serialVersionUID = -5566454540197088814L;

	/** キャッシュ */
	private static final BsnGeneralWords en = new BsnGeneralWords();
	private static BsnGeneralWords ja = null;

	/**
	 * 言語別インスタンス取得
	 * 
	 * @param language 言語
	 * @return 言語に対応するインスタンス
	 */
	public static BsnGeneralWords getInstance( String language ){
		BsnGeneralWords obj = en;
		// Any code other than the Japanese ISO 639 code (compared ignoring case), null included,
		// gets the default instance.
		if( BcISO.ISO_639.Japanese.code.equalsIgnoreCase(language) ){
			if( ja == null ){
				ja = new BsnGeneralWords();
				ja.setJapanese();
			}
			obj = ja;
		}
		return (obj);
	}

	/**
	 * システム規定の言語でインスタンスを取得する
	 * Event処理での言語依存処理はこのインスタンスを活用すること
	 * 
	 * @return 現在の言語設定にもとづいたインスタンス
	 */
	public static BsnGeneralWords getInstance(){
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	//--------------------------------------------------------------------------------------
	//
	//クラスの構築
	//
	//--------------------------------------------------------------------------------------

	/* コンストラクタ */
	private BsnGeneralWords() {
	}

	/**
	 * 日本語設定
	 */
	public void setJapanese(){
		// Both instances are shared by every caller, so calling this on the default instance would
		// change its words for all users.
		this.department = "所属";
		this.occupation = "職種";
	}

	//--------------------------------------------------------------------------------------
	//
	//定義文字
	//
	//--------------------------------------------------------------------------------------

	/**所属*/
	public String department = "Department";
	/**職種*/
	public String occupation = "Occupation";

	/*
	 * MessageID
	 */

	/**0または1に誤りがあるか登録されていません*/
	public String MSG_0_または_1_に誤りがあるか登録されていません = "{0}または{1}に誤りがあるか、登録されていません。";
}
