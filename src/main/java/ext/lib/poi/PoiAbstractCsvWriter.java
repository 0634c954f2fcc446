package ext.lib.poi;

import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;

import java.io.Writer;

/**
 * CSV 出力の基底クラス<br>
 * 出力条件 (区切り文字、引用符の方針など) に従って値を書き出す。
 */
public abstract class PoiAbstractCsvWriter extends BcLoggableObject {
	private static final long serialVersionUID = 5409563471952837126L;

	/** 二重引用符 */
	protected static final String QUOTATION = "\"";

	/** 出力条件 */
	protected PoiExportCondition exportCondition = new PoiExportCondition();

	/**
	 * 文字列をそのまま書き出す (null は何もしない)
	 */
	protected void output(Writer writer, String str) throws Exception {
		if (str != null) {
			writer.write(str);
		}
	}

	/**
	 * フィールドの値を書き出す<br>
	 * 引用符の方針が always の場合、または値が区切り文字・引用符・改行を含む場合は引用符で囲み、
	 * 値の中の引用符は二重にする。null は何も出力しない。
	 *
	 * @param mmdField 列の定義 (null 可)
	 */
	protected void outputValue(Writer writer, String value, MmdField mmdField) throws Exception {
		if (value == null) {
			return;
		}
		boolean quote = exportCondition.quotationMarkPolicy == PoiConstants.QuotationMarkPolicy.always
				|| needsQuotation(value);
		if (quote) {
			writer.write(QUOTATION);
			writer.write(value.replace(QUOTATION, QUOTATION + QUOTATION));
			writer.write(QUOTATION);
		} else {
			writer.write(value);
		}
	}

	/**
	 * 引用符で囲む必要があるかどうか (区切り文字・引用符・改行を含む)
	 */
	protected boolean needsQuotation(String value) {
		String fieldSeparator = exportCondition.fieldSeparator;
		return (fieldSeparator != null && !fieldSeparator.isEmpty() && value.contains(fieldSeparator))
				|| value.indexOf('"') >= 0 || value.indexOf('\r') >= 0 || value.indexOf('\n') >= 0;
	}
}
