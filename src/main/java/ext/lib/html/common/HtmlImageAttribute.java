package ext.lib.html.common;

import java.io.Serializable;

/**
 * img タグの属性
 */
public class HtmlImageAttribute implements Serializable {
	private static final long serialVersionUID = 5160523071466236713L;

	public String src;
	public String alt;
	public String width;
	public String height;
	public String name;
	/** usemap 属性のマップ名 ("#" は付けない) */
	public String mapName;
	public String border;
	/** 配置 0=center 1=top 2=left 3=bottom 4=right それ以外は指定無し */
	public int align = -1;
	public int hspace;
	public int vspace;
}
