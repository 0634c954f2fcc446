package ext.module.xmmd.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * xmmd の単語一覧です。<br>
 * 既定値は英語で、日本語のインスタンスは setJapanese() で日本語に置き換えます。
 */
public class XmmdWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = -2319408860342188931L;

	private static final XmmdWords en = new XmmdWords();
	private static XmmdWords ja;

	private XmmdWords() {
		setIso639(BcISO.ISO_639.English);
	}

	public static XmmdWords getInstance(final String langageCode) {
		XmmdWords words = en;
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja = new XmmdWords();
				ja.setJapanese();
			}
			words = ja;
		}
		return words;
	}

	public static XmmdWords getInstance(final BcAbstractWords words) {
		return getInstance(words.getIso639().code);
	}

	public static XmmdWords getInstance() {
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	/** 表示列数 */
	public String 表示列数 = "Display Columns";
	/** 表示行数 */
	public String 表示行数 = "Display Rows";
	/** フォーマット */
	public String フォーマット = "Format";
	/** 表示用Javaクラス */
	public String 表示用Javaクラス = "Display Java Class";

	public void setJapanese() {
		setIso639(BcISO.ISO_639.Japanese);

		表示列数 = "表示列数";
		表示行数 = "表示行数";
		フォーマット = "フォーマット";
		表示用Javaクラス = "表示用Javaクラス";
	}
}
