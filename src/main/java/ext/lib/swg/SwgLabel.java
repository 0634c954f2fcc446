package ext.lib.swg;

import javax.swing.JLabel;

/**
 * ラベルです。
 */
public class SwgLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public SwgLabel() {
		super();
	}

	public SwgLabel(String text) {
		super(text);
	}

	/**
	 * @param horizontalAlignment 水平位置(SwingConstants.LEFT, CENTER, RIGHT など)
	 */
	public SwgLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}
}
