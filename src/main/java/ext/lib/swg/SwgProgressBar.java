package ext.lib.swg;

import javax.swing.JProgressBar;

/**
 * プログレスバーです。進捗の文字列を表示します。
 */
public class SwgProgressBar extends JProgressBar {
	private static final long serialVersionUID = 1L;

	public SwgProgressBar() {
		super();
		setStringPainted(true);
	}
}
