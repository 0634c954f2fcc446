/*
 * Static helper that shows a modal Yes/No dialog naming the application and titled with the shared
 * confirmation word, and reports whether the user chose to exit.
 */
package ext.scf4.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.util.BcWords;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class HswgClientUtil {
	//############################################################################
	//# constructor
	//############################################################################

	private HswgClientUtil() {
	}

	//############################################################################
	//# public methods
	//############################################################################

	public static boolean confirmExit(Component parentComponent) {
		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		//ユーザに終了確認メッセージダイアログを表示する-----------
		String msg = applicationContext.appName + "を終了しますか？";
		int ret = JOptionPane.showConfirmDialog(parentComponent, msg,
			BcWords.getInstance().confirmation, JOptionPane.YES_NO_OPTION);
		// Only Yes returns true; No or closing the dialog returns false.
		if (ret == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}
}
