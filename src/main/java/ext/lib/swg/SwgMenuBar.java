package ext.lib.swg;

import javax.swing.JMenuBar;

/**
 * メニューバーです。
 */
public class SwgMenuBar extends JMenuBar {
	private static final long serialVersionUID = 1L;

	public SwgMenuBar() {
		super();
	}
}
