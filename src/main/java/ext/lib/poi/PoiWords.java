/*
 * Supplies the export screens' word packs and message templates in English or Japanese. The
 * English instance is built once at class load. The Japanese one is built on the first request for
 * the Japanese ISO 639 code and then reused. Each getInstance overload reduces its input to a
 * language code and routes to the first one. setJapanese switches an instance's language and
 * rebuilds two word packs from the Japanese BcWords. The message strings are %s templates, meant
 * for String.format with the destination.
 */
package ext.lib.poi;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWordPack;
import ext.base.util.BcWords;

import java.io.Serializable;

public class PoiWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = -8782476558666149884L;

	/**
	 * Returned for every language code other than Japanese.
	 */
	private static final PoiWords en = new PoiWords();
	/**
	 * Created lazily by getInstance(String) and kept for all later Japanese requests.
	 */
	private static PoiWords ja = null;

	private PoiWords() {
		super();
		setIso639(BcISO.ISO_639.English);
	}

	/**
	 * Matching is case-insensitive. A null or unknown code fails equalsIgnoreCase and falls back
	 * to the English instance.
	 */
	public static PoiWords getInstance(String langageCode) {
		PoiWords words = en;
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja = new PoiWords();
				ja.setJapanese();
			}
			words = ja;
		}
		return words;
	}

	/**
	 * Reads the code from words.getIso639(), so words must not be null.
	 */
	public static PoiWords getInstance(BcAbstractWords words) {
		return getInstance(words.getIso639().code);
	}

	public static PoiWords getInstance() {
		// Picks the language from BcLocaleUtil's current ISO 639 code.
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	//=== word ===================================================================

	boolean lineBreak = true;
	/**
	 * lineBreak and connectWord must be declared before the pack fields: field initializers run in
	 * textual order, and each pack is built from their values.
	 */
	boolean connectWord = false;
	/** ヘッダー出力 */
	public BcWordPack header_output = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().header, BcWords.getInstance().output);
	/**
	 * Built from the default BcWords instance. For Japanese, setJapanese replaces it with packs
	 * built from the Japanese words.
	 */
	public BcWordPack constant_conversion = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().constant, BcWords.getInstance().conversion);
	public BcWordPack invisible_column_output = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().invisible, BcWords.getInstance().column, BcWords.getInstance().output);

	//=== message ===================================================================
	/** 出力中…_出力先=%s */
	public String Outputting_destination_$ = "Outputting．．．\ndestination=%s";
	/** 出力完了しました。_出力先=%s */
	public String Output_completed_destination_$ = "Output completed.\ndestination=%s";

	/**
	 * setIso639 must run first, because the language code read on the next line comes from it. The
	 * two packs then reuse the same lineBreak and connectWord flags.
	 */
	public void setJapanese() {
		super.setIso639(BcISO.ISO_639.Japanese);
		String langageCode = this.getIso639().code;
		header_output = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).header, BcWords.getInstance(langageCode).output);
		constant_conversion = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).constant, BcWords.getInstance(langageCode).conversion);
	}
}
