package ext.lib.html.common;

import ext.base.core.BcStringUtil;

import java.io.Serializable;

/**
 * data-* 属性 (名前は "data-" を除いた部分)
 */
public class HtmlDataAttribute implements Serializable {
	private static final long serialVersionUID = -6404718820592287136L;

	/** 名前 ("data-" の後ろ) */
	public String name;
	/** 値 */
	public Object value;

	/**
	 * 属性値の文字列
	 */
	public String toValueString() {
		return BcStringUtil.toString(value);
	}
}
