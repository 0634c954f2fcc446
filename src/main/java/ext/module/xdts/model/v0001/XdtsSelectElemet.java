package ext.module.xdts.model.v0001;

import java.io.Serializable;

/** SQLの要素（元の文字列とテンプレート） */
public class XdtsSelectElemet implements Serializable {
	private static final long serialVersionUID = -6075380241960416284L;

	public String orign;		// 元の文字列
	public String template;		// テンプレート
}
