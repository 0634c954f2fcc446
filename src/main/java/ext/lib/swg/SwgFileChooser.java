package ext.lib.swg;

import javax.swing.JFileChooser;

/**
 * ファイル選択ダイアログです。
 */
public class SwgFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public SwgFileChooser() {
		super();
	}
}
