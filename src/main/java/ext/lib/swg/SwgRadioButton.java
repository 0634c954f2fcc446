package ext.lib.swg;

import javax.swing.JRadioButton;

/**
 * ラジオボタンです。
 */
public class SwgRadioButton extends JRadioButton {
	private static final long serialVersionUID = 1L;

	public SwgRadioButton(String text) {
		super(text);
	}
}
