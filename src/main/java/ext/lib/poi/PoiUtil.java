/*
 * Static helper with no instances. It holds a shared list of charset names, built once when the
 * class loads. It also writes the default export settings into a PoiExportCondition.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *　POIユーティリティクラス
 */
public final class PoiUtil {
	/**
	 * The list is public and mutable, so any caller can change what later readers see.
	 */
	public static List<String> charsetListDefault = new ArrayList<String>();
	static {
		charsetListDefault.add("UTF-8");
		charsetListDefault.add("MS932");
		charsetListDefault.add("SJIS");
		charsetListDefault.add("EUC-JP");
		charsetListDefault.add("windows-31j");
		// Charset.name() gives the canonical name, and contains() is an exact, case-sensitive
		// match. A JVM whose default is UTF-8 adds nothing, because "UTF-8" is already first. Any
		// other default not already listed is appended as the sixth entry.
		Charset defaultCharset = Charset.defaultCharset();
		if (!charsetListDefault.contains(defaultCharset.name())) {
			charsetListDefault.add(defaultCharset.name());
		}
	}

	private PoiUtil() {
	}

	/**
	 * エクスポートConditionのデフォルトを設定します。<br>
	 * @param exportCondition エクスポートCondition<br>
	 */
	public static void setDefault(PoiExportCondition exportCondition) {

		exportCondition.headerEnabled = true;
		exportCondition.fieldSeparator = PoiConstants.FieldSeparator.COMMA.separator;
		// BcStringUtil.lineSeparator is read on each call, so every condition gets the value it
		// holds at that moment.
		exportCondition.lineSeparator = BcStringUtil.lineSeparator;
		exportCondition.lineSeparatorLast = true;
		exportCondition.quotationMarkPolicy = PoiConstants.QuotationMarkPolicy.necessary;
		exportCondition.encoding = "UTF-8";
		exportCondition.bomEnabled = true;
		// Locale.getDefault() is captured when defaults are applied. A later change to the JVM
		// default does not reach existing conditions.
		exportCondition.locale = Locale.getDefault();
		exportCondition.codeMapEnabled = true;
		exportCondition.notVisibleEnabled = false;
	}

	/**
	 * デフォルトのExportCondition取得します。<br>
	 * @return ExportCondition<br>
	 */
	public static PoiExportCondition createExportCondition() throws Exception {
		// The constructor already applies these same defaults through clear().
		PoiExportCondition exportCondition = new PoiExportCondition();
		setDefault(exportCondition);
		return exportCondition;
	}

}
