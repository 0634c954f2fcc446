package ext.lib.swg;

import javax.swing.JCheckBox;

/**
 * チェックボックスです。
 */
public class SwgCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;

	public SwgCheckBox() {
		super();
	}
}
