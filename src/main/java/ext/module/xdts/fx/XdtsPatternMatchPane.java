package ext.module.xdts.fx;

import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.lib.sql.SqlConstants;
import ext.libx.fx.FxxRadioButtonControl;

/**
 * 文字列の一致方法（部分一致・完全一致・前方一致・後方一致）を選ぶペイン。既定は部分一致。
 */
public class XdtsPatternMatchPane extends FxxRadioButtonControl {

	public XdtsPatternMatchPane() throws Exception {
		super(true);
		SqlConstants.PatternMatch[] values = SqlConstants.PatternMatch.values();
		String[] keys = new String[values.length];
		String[] texts = new String[values.length];
		boolean isJapanese = BcLocaleUtil.getIso639() == BcISO.ISO_639.Japanese;
		for (int i = 0; i < values.length; i++) {
			keys[i] = values[i].name();
			texts[i] = isJapanese ? values[i].nameJp : values[i].nameEn;
		}
		setData(keys, texts);
		setPatternMatch(SqlConstants.PatternMatch.partialMatch);
	}

	public SqlConstants.PatternMatch getPatternMatch() {
		String name = getInputText();
		return name == null ? null : SqlConstants.PatternMatch.valueOf(name);
	}

	public void setPatternMatch(SqlConstants.PatternMatch patternMatch) {
		setInputText(patternMatch == null ? null : patternMatch.name());
	}
}
