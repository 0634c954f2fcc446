/*
 * Holds the settings for one text export: header, separators, quoting policy, charset, BOM, locale
 * and column options. The constructor and clear() both reset all ten fields through
 * PoiUtil.setDefault, so the default values live in one place.
 */
package ext.lib.poi;

import java.io.Serializable;
import java.util.Locale;

/**
 *　出力条件格納クラス
 */
public class PoiExportCondition implements Serializable, Cloneable {
	private static final long serialVersionUID = 2830665005842209804L;

	/** ヘッダーあり */
	public boolean headerEnabled;
	/** フィールド区切り文字 */
	public String fieldSeparator;
	/** 改行コード */
	public String lineSeparator;
	/** 行末に改行コードを出力 */
	public boolean lineSeparatorLast;
	/** 引用符(") ポリシー */
	public PoiConstants.QuotationMarkPolicy quotationMarkPolicy;
	/** 文字セット */
	public String encoding;
	/** BOMをつける */
	public boolean bomEnabled;
	/** ロケール */
	public Locale locale;
	/** コードマップ有効 */
	public boolean codeMapEnabled;
	/** 非表示列も出力 */
	public boolean notVisibleEnabled;

	/**
	 * コンストラクタ。
	 */
	public PoiExportCondition() {
		clear();
	}

	/**
	 * 内部変数をクリアします。<br>
	 */
	public void clear() {
		PoiUtil.setDefault(this);
	}

	/**
	 * Object.clone makes a shallow copy, so the String and Locale fields are shared between
	 * copies; both types are immutable, so either copy can reassign them without touching the
	 * other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
