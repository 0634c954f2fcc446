package ext.lib.html.common;

import ext.base.core.BcStringUtil;

import java.io.Serializable;

/**
 * タグの属性 (名前と値)<br>
 * 値が null の場合は名前だけの属性 (例: disabled)。<br>
 * 名前が null の場合は値をそのまま属性のテキストとして出力する (例: スクリプトの onclick="...")。
 */
public class HtmlTagAttribute implements Serializable {
	private static final long serialVersionUID = 3187062458105733921L;

	protected String key;
	protected Object value;

	public HtmlTagAttribute(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * 属性名 (名前が null の場合は値の文字列)
	 */
	public String getKey() {
		if (key == null) {
			return BcStringUtil.toString(value);
		}
		return key;
	}

	/**
	 * 属性値 (名前が null の場合は null)
	 */
	public Object getValue() {
		if (key == null) {
			return null;
		}
		return value;
	}
}
