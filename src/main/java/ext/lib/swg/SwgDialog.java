package ext.lib.swg;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * ダイアログです。
 */
public class SwgDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public SwgDialog(Frame owner) {
		super(owner);
	}

	public SwgDialog(Dialog owner) {
		super(owner);
	}
}
