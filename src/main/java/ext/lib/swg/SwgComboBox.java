package ext.lib.swg;

import javax.swing.JComboBox;

/**
 * コンボボックスです。
 */
public class SwgComboBox extends JComboBox<Object> {
	private static final long serialVersionUID = 1L;

	public SwgComboBox() {
		super();
	}
}
