package ext.lib.swg;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * メニュー項目です。
 */
public class SwgMenuItem extends JMenuItem {
	private static final long serialVersionUID = 1L;

	public SwgMenuItem(String text) {
		super(text);
	}

	public SwgMenuItem(String text, Icon icon) {
		super(text, icon);
	}
}
