/*
 * Holds the fixed label strings and position names shared by the wbs1 module. One English-keyed
 * instance is built when the class loads, and a Japanese one is built the first time a caller asks
 * for Japanese. Callers get an instance from getInstance and then read its public fields, or turn
 * a position id into a name with toPositionNames.
 */
package ext.module.wbs1.common;

import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * 　Wbs1共通単語
 *
 */
public class Wbs1Words implements Serializable {

	/** シリアルＩＤ */
	private static final long serialVersionUID = 32256453077157981L;

	/**
	 * Built when the class loads and returned for every language code that is not Japanese.
	 */
	private static final Wbs1Words en = new Wbs1Words();

	/**
	 * Created only on the first Japanese request, then reused.
	 */
	private static Wbs1Words ja;

	private Wbs1Words() {
	}

	/**
	 * 　Wbs1Wordsインスタンス
	 * @param langageCode
	 * @return Wbs1Words
	 */
	public static Wbs1Words getInstance(String langageCode) {

		Wbs1Words words = en;
		// The test is case-insensitive, and a null code fails it, so null falls back to the
		// English instance.
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja = new Wbs1Words();
				ja.setJapanese();
			}
			words = ja;
		}
		return words;
	}
	/**
	 * 　Wbs1Wordsインスタンス
	 * @return Wbs1Words
	 */
	public static Wbs1Words getInstance() {
		// Uses the current locale's ISO 639 code to choose the instance.
		return Wbs1Words.getInstance(BcLocaleUtil.getIso639().code);
	}

	public String 利用規約に同意して進む = "利用規約に同意して進む";
	public String 登録日 = "登録日";
	public String 題目 = "題目";
	public String 本文 = "本文";
	public String 配置 = "配置";
	public String 記事 = "記事";
	public String 記事リスト = "記事リスト";
	public String 記事登録フォーム = "記事登録フォーム";
	public String リンク登録フォーム = "リンク登録フォーム";
	public String リンク先URL = "リンク先URL";
	public String リンク先サイト名 = "リンク先サイト名";
	public String 広告登録フォーム = "広告登録フォーム";
	public String 広告URL = "広告URL";
	public String 業態 = "業態";
	public String 職種 = "職種";
	public String 送信メッセージ = "送信メッセージ";
	public String 受信メッセージ = "受信メッセージ";
	public String 返信する = "返信する";
	public String プロフィール検索 = "プロフィール検索";
	public String プロフィール審査 = "プロフィール審査";
	public String 審査 = "審査";


	/**
	 * Read by index in step with Wbs1Constants.positionIds, so both arrays must keep the same
	 * order and length.
	 */
	public final String[] positionNames = {"NULL", "TOP", "BOTTOM", "LEFT", "RIGHT"};

	/**
	 * positionを文字列に変換
	 * <p>
	 * @param positionId
	 * @return
	 */
	public String toPositionNames(int positionId) {
		String resValue = null;
		// The loop does not stop at a match, so if an id appears twice the last match wins, and an
		// unknown id returns null.
		for (int i = 0; i < ext.module.wbs1.common.Wbs1Constants.positionIds.length; i++) {

			if (ext.module.wbs1.common.Wbs1Constants.positionIds[i] == positionId) {
				resValue = positionNames[i];
			}
		}
		return resValue;
	}

	/**
	 *　日本語辞書
	 */
	public void setJapanese() {
	}
}
