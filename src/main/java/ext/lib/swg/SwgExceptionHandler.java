package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcExceptionHandler;
import ext.base.util.BcWords;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Swing画面用の例外ハンドラです。
 * <br>
 * 例外をログに出力し、画面がある場合はエラーダイアログを表示します（発生元が画面部品の場合はその上に表示）。
 */
public class SwgExceptionHandler implements BcExceptionHandler {

	public SwgExceptionHandler() {
	}

	@Override
	public void handleException(Throwable throwable, Object source) {
		BcLogUtil.error(throwable);
		if (!GraphicsEnvironment.isHeadless()) {
			try {
				SwgOptionPane.showMessageDialog(source instanceof Component ? (Component) source : null, throwable,
						BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}
}
