package ext.lib.swg;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * ボタンです。
 */
public class SwgButton extends JButton {
	private static final long serialVersionUID = 1L;

	public SwgButton() {
		super();
	}

	public SwgButton(String text) {
		super(text);
	}

	public SwgButton(Icon icon) {
		super(icon);
	}

	public SwgButton(String text, Icon icon) {
		super(text, icon);
	}
}
