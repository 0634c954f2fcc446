/*
 * Holds translated label strings for the XDTS screens, with one instance per language. getInstance
 * returns a shared English instance unless the language code is Japanese; in that case it builds a
 * Japanese instance on first use and then reuses it.
 */
package ext.module.xdts.common;

import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * XDTS ユーティリティー
 */
public class UtilWords implements Serializable {

	private static final long serialVersionUID = 196416231436186892L;
	/**
	 * 言語コード（ISO-639）に応じて訳語マップのインスタンスを返す。
	 * <p>
	 * 現在サポートしているのは主に日本語と英語のみ。
	 */
	public static UtilWords getInstance(String langageCode) {
		// Any code other than Japanese, including null, gets the English instance; the comparison
		// ignores case.
		UtilWords words = en;
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja = new UtilWords();
				ja.setJapanese();
			}
			words = ja;
		}
		return words;
	}

	private UtilWords() {
	}

	private static final UtilWords en = new UtilWords();
	private static UtilWords ja = null;

	public static UtilWords getInstance() {
		// Uses the language of the current locale.
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	public String クエリコード = "クエリコード";
	public String クエリ名 = "クエリ名";
	public String クエリ = "クエリ";
	
	/**
	 * 日本語のモードを設定する。
	 */
	public void setJapanese() {
		クエリコード = "クエリコード";
		クエリ名 = "クエリ名";
		クエリ = "クエリ";
	}
}
