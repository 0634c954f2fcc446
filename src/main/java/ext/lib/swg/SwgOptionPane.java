package ext.lib.swg;

import ext.base.log.BcLogUtil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * メッセージダイアログ、確認ダイアログを表示します。
 * <br>
 * メッセージには文字列、画面部品、例外を指定できます。例外はスタックトレースを表示します。
 */
public final class SwgOptionPane {

	/** これを超える長さの文字列はスクロール表示します。 */
	static final int LONG_MESSAGE_LENGTH = 400;

	private SwgOptionPane() {
	}

	/**
	 * メッセージダイアログを表示します。
	 * @param parentComponent 親の部品(null可)
	 * @param message メッセージ(文字列、部品、例外)
	 * @param title タイトル
	 * @param messageType JOptionPane.ERROR_MESSAGE など
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(parentComponent, toMessageObject(message), title, messageType);
	}

	/**
	 * 確認ダイアログを表示します。
	 * @param optionType JOptionPane.YES_NO_OPTION など
	 * @return 選択されたボタン(JOptionPane.YES_OPTION = 0 など)
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) {
		return JOptionPane.showConfirmDialog(parentComponent, toMessageObject(message), title, optionType);
	}

	/**
	 * ダイアログに表示するオブジェクトに変換します。例外と長い文字列はスクロールするテキストにします。
	 */
	static Object toMessageObject(Object message) {
		String text = null;
		if (message instanceof Throwable) {
			text = BcLogUtil.convertMessage(message);
		} else if (message instanceof CharSequence && message.toString().length() > LONG_MESSAGE_LENGTH) {
			text = message.toString();
		}
		if (text == null) {
			return message;
		}
		JTextArea textArea = new JTextArea(text);
		textArea.setEditable(false);
		textArea.setCaretPosition(0);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(640, 320));
		return scrollPane;
	}
}
