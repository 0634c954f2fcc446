package ext.lib.swg;

import javax.swing.JScrollPane;

/**
 * スクロールペインです。
 */
public class SwgScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public SwgScrollPane() {
		super();
	}
}
