package ext.lib.swg;

import javax.swing.JMenu;

/**
 * メニューです。
 */
public class SwgMenu extends JMenu {
	private static final long serialVersionUID = 1L;

	public SwgMenu(String text) {
		super(text);
	}
}
