package ext.lib.html.common;

import java.io.Serializable;
import java.util.Collection;

/**
 * HTML のグローバル属性
 */
public class HtmlGlobalAttribute implements Serializable {
	private static final long serialVersionUID = -2370925618840719431L;

	/** class 属性 */
	public String clazz;
	/** id 属性 */
	public String id;
	/** style 属性 */
	public String style;
	/** title 属性 */
	public String title;
	/** lang 属性 */
	public String lang;
	/** dir 属性 (文字表記の方向) */
	public String dir;
	/** data-* 属性 */
	public Collection<HtmlDataAttribute> dataAttributeCollection;
}
