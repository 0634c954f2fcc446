package ext.lib.swg;

import java.awt.FlowLayout;

/**
 * ボタンなどのコントロールを左から並べるパネルです。
 * <br>
 * コントロールのイベントは actionListener を登録し、actionPerformed2 で処理してください。
 */
public class SwgControlPanel extends SwgPanel {
	private static final long serialVersionUID = 1L;

	public SwgControlPanel() {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT));
	}
}
