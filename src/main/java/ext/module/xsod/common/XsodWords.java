/*
 * Supplies display word packs for the self-order screens, with one shared instance per supported
 * language. The English instance is built eagerly in the static block. The Japanese one is created
 * on the first request for that language, marked Japanese through setJapanese, and then reused.
 * All getInstance overloads go through the language-code version, which returns en for any code
 * other than Japanese. Each public EtcWordPack field is a label built from one or two Japanese
 * fragments.
 */
package ext.module.xsod.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO.ISO_639;
import ext.base.util.BcLocaleUtil;
import ext.libx.etc.util.EtcWordPack;

import java.io.Serializable;

/**
 * 画面などでの表示用の文言パック。
 */
public class XsodWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = 3874060029979550109L;

	/**
	 * Shared instance returned for every language code other than Japanese.
	 */
	private static final XsodWords en;

	static {
		en = new XsodWords();
	}

	/**
	 * Null until getInstance first receives the Japanese code, then kept for reuse.
	 */
	private static XsodWords ja;

	/**
	 * コンストラクタ。
	 */
	private XsodWords() {
	}

	/**
	  * インスタンスを取得します。
	  *
	  * @param langageCode	言語コード。
	  * @return XsodWords　インスタンス
	  */
	public static XsodWords getInstance(String langageCode) {
		XsodWords words = en;
		// The comparison is case-insensitive, and equalsIgnoreCase(null) is false, so a null code
		// returns en.
		if (ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja = new XsodWords();
				ja.setJapanese();
			}
			words = ja;
		}
		return words;
	}

	/**
	 * ワードイクテンスを取得します。
	 *
	 * @param words ワードインスタンス
	 * @return XsodWords インスタンス
	 */
	public static XsodWords getInstance(BcAbstractWords words) {
		// Returns the pack for the same language as another word pack; words must be non-null.
		return getInstance(words.getIso639().code);
	}

	/**
	 * インスタンスの取得
	 *
	 * @return XsodWords インスタンス
	 */
	public static XsodWords getInstance() {
		// Takes the ISO 639 code from BcLocaleUtil, so the result follows the current locale's
		// language.
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	/** ＜セルフオーダーシステム＞ */
	public EtcWordPack セルフオーダーシステム = new EtcWordPack(
			"セルフオーダー", "システム");
	
	/** ＜客席デスクトップ＞ */
	public EtcWordPack 客席デスクトップ = new EtcWordPack(
			"客席", "デスクトップ");

	/** ＜キッチンデスクトップ＞ */
	public EtcWordPack キッチンデスクトップ = new EtcWordPack(
			"キッチン", "デスクトップ");

	/** ＜商品ID＞ */
	public EtcWordPack 商品ID = new EtcWordPack(
			"商品", "ID");

	/** ＜商品コード＞ */
	public EtcWordPack 商品コード = new EtcWordPack(
			"商品", "コード");

	/** ＜品名＞ */
	public EtcWordPack 品名 = new EtcWordPack(
			"品名");

	/** ＜単価＞ */
	public EtcWordPack 単価 = new EtcWordPack(
			"単価");

	/** ＜商品リスト＞ */
	public EtcWordPack 商品リスト = new EtcWordPack(
			"商品", "リスト");

	/** ＜商品編集＞ */
	public EtcWordPack 商品編集 = new EtcWordPack(
			"商品", "編集");

	/** ＜カテゴリ１＞ */
	public EtcWordPack カテゴリ１ = new EtcWordPack(
			"カテゴリ１");

	/** ＜カテゴリ２＞ */
	public EtcWordPack カテゴリ２ = new EtcWordPack(
			"カテゴリ２");
	
	/** ＜カテゴリリスト＞ */
	public EtcWordPack カテゴリリスト = new EtcWordPack(
			"カテゴリ", "リスト");

	/** ＜説明＞ */
	public EtcWordPack 説明 = new EtcWordPack(
			"説明");

	/** ＜画像ファイル名＞ */
	public EtcWordPack 画像ファイル名 = new EtcWordPack(
			"画像ファイル名");

	/** ＜トップ＞ */
	public EtcWordPack トップ = new EtcWordPack(
			"トップ");

	/** ＜戻る＞ */
	public EtcWordPack 戻る = new EtcWordPack(
			"戻る");

	/** ＜注文リスト＞ */
	public EtcWordPack 注文リスト = new EtcWordPack(
			"注文リスト");

	/** ＜注文予定＞ */
	public EtcWordPack 注文予定 = new EtcWordPack(
			"注文予定");

	/** ＜注文する＞ */
	public EtcWordPack 注文する = new EtcWordPack(
			"注文する");

	/** ＜注文をやめる＞ */
	public EtcWordPack 注文をやめる = new EtcWordPack(
			"注文をやめる");

	/** ＜注文履歴＞ */
	public EtcWordPack 注文履歴 = new EtcWordPack(
			"注文履歴");

	/** ＜お会計＞ */
	public EtcWordPack お会計 = new EtcWordPack(
			"お会計");

	/** ＜お会計確定＞ */
	public EtcWordPack お会計確定 = new EtcWordPack(
			"お会計確定");

	/** ＜店員を呼ぶ＞ */
	public EtcWordPack 店員を呼ぶ = new EtcWordPack(
			"店員を呼ぶ");

	/** ＜プラス＞ */
	public EtcWordPack プラス = new EtcWordPack(
			"+");

	/** ＜マイナス＞ */
	public EtcWordPack マイナス = new EtcWordPack(
			"-");

	/** ＜閉じる＞ */
	public EtcWordPack 閉じる = new EtcWordPack(
			"閉じる");

	/** ＜注文リストに追加＞ */
	public EtcWordPack 注文リストに追加 = new EtcWordPack(
			"注文リストに追加");

	/** ＜数量＞ */
	public EtcWordPack 数量 = new EtcWordPack(
			"数量");

	/** ＜客席＞ */
	public EtcWordPack 客席 = new EtcWordPack(
			"客席");

	/** ＜客席番号＞ */
	public EtcWordPack 客席番号 = new EtcWordPack(
			"客席番号");

	/** ＜その他＞ */
	public EtcWordPack その他 = new EtcWordPack(
			"その他");

	/** ＜注文日時＞ */
	public EtcWordPack 注文日時 = new EtcWordPack(
			"注文日時");

	/** ＜調理開始＞ */
	public EtcWordPack 調理開始 = new EtcWordPack(
			"調理開始");

	/** ＜調理終了＞ */
	public EtcWordPack 調理終了 = new EtcWordPack(
			"調理終了");

	/** ＜配達開始＞ */
	public EtcWordPack 配達開始 = new EtcWordPack(
			"配達開始");

	/** ＜配達終了＞ */
	public EtcWordPack 配達終了 = new EtcWordPack(
			"配達終了");

	/** ＜取消日時＞ */
	public EtcWordPack 取消日時 = new EtcWordPack(
			"取消日時");

	/** ＜売上ID＞ */
	public EtcWordPack 売上ID = new EtcWordPack(
			"売上", "ID");

	/** ＜売上金額税抜＞ */
	public EtcWordPack 売上金額税抜 = new EtcWordPack(
			"売上金額", "税抜");

	/** ＜消費税＞ */
	public EtcWordPack 消費税 = new EtcWordPack(
			"消費税");

	/** ＜売上リスト＞ */
	public EtcWordPack 売上リスト = new EtcWordPack(
			"売上", "リスト");
	
	/** ＜税別＞ */
	public EtcWordPack 税別 = new EtcWordPack(
			"税別");
	
	/** ＜はい＞ */
	public EtcWordPack はい = new EtcWordPack(
			"はい");

	/** ＜いいえ＞ */
	public EtcWordPack いいえ = new EtcWordPack(
			"いいえ");
	
	/** ＜次の注文を確定しますか＞ */
	public EtcWordPack 次の注文を確定しますか = new EtcWordPack(
			"次の注文を確定しますか？");

	/** ＜スタッフをお呼びしますか＞ */
	public EtcWordPack スタッフをお呼びしますか = new EtcWordPack(
			"スタッフをお呼びしますか？");
	
	/** ＜WEBカメラ＞ */
	public EtcWordPack WEBカメラ = new EtcWordPack(
			"WEBカメラ");

	/**
	 * 日本語をセットします。
	 */
	protected void setJapanese() {
		// Sets this instance's language to Japanese; only the ja instance calls this, and en never
		// does.
		setIso639(ISO_639.Japanese);
		String langageCode = getIso639().code;
	}
}
