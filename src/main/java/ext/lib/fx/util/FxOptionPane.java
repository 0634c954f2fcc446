package ext.lib.fx.util;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;

import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Window;

/**
 * JOptionPane に倣ったメッセージ・確認ダイアログ(モーダル)。
 * <p>
 * messageType は JOptionPane の *_MESSAGE(ERROR=0, INFORMATION=1, WARNING=2, QUESTION=3, PLAIN=-1)です。
 * owner には Window、Node(そのウィンドウが親になります)または null を指定できます。
 * FX アプリケーションスレッド以外から呼ばれた場合は FX スレッドで表示し、閉じるまで待ちます。
 * 表示できなかった場合は例外をログに出力し、確認ダイアログは -1 を返します。
 */
public final class FxOptionPane {

	private FxOptionPane() {
	}

	/** メッセージを表示します。 */
	public static void showMessageDialog(Object owner, Object message, String title, int messageType) {
		show(owner, message, title, JOptionPane.DEFAULT_OPTION, messageType);
	}

	/** 親ウィンドウなしでメッセージを表示します。 */
	public static void showMessageDialog(Object message, String title, int messageType) {
		showMessageDialog(null, message, title, messageType);
	}

	/**
	 * OK/取消の確認ダイアログを表示します。
	 * @return OK は 0(JOptionPane.OK_OPTION)、取消は 2、閉じた場合は -1
	 */
	public static int showConfirmDialog(Object owner, Object message, String title, int messageType) {
		return show(owner, message, title, JOptionPane.OK_CANCEL_OPTION, messageType);
	}

	/** 親ウィンドウなしで確認ダイアログを表示します。 */
	public static int showConfirmDialog(Object message, String title, int messageType) {
		return showConfirmDialog(null, message, title, messageType);
	}

	private static int show(Object owner, Object message, String title, int optionType, int messageType) {
		try {
			if (Platform.isFxApplicationThread()) {
				return show_L2(owner, message, title, optionType, messageType);
			}
			FxPlatform.startup();
			FutureTask<Integer> task = new FutureTask<>(() -> show_L2(owner, message, title, optionType, messageType));
			Platform.runLater(task);
			return task.get();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			return JOptionPane.CLOSED_OPTION;
		}
	}

	private static int show_L2(Object owner, Object message, String title, int optionType, int messageType) throws Exception {
		FxOptionPaneWork work = new FxOptionPaneWork() {
			@Override
			public void playAudio() {
				// 通知音が無い環境でもダイアログは表示する
				try {
					super.playAudio();
				} catch (Exception ex) {
					BcLogUtil.debug("playAudio: " + ex);
				}
			}
		};
		work.optionType = optionType;
		work.messageType = messageType;
		work.image = FxImageHelper.getImage(toImageName(messageType));
		work.textArea.setText(BcStringUtil.toString(message));
		work.build();

		Window ownerWindow = toWindow(owner);
		if (ownerWindow != null) {
			work.stage.initOwner(ownerWindow);
			work.stage.initModality(Modality.WINDOW_MODAL);
		} else {
			work.stage.initModality(Modality.APPLICATION_MODAL);
		}
		if (title != null) {
			work.stage.setTitle(title);
		}
		work.stage.showAndWait();
		return work.selectetOption;
	}

	private static Window toWindow(Object owner) {
		if (owner instanceof Window) {
			return (Window) owner;
		}
		if (owner instanceof Node) {
			Scene scene = ((Node) owner).getScene();
			return scene == null ? null : scene.getWindow();
		}
		return null;
	}

	private static String toImageName(int messageType) {
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			return AwtImageHelper.error_64x64;
		case JOptionPane.WARNING_MESSAGE:
			return AwtImageHelper.sign_warning_64x64;
		case JOptionPane.QUESTION_MESSAGE:
			return AwtImageHelper.question_64x64;
		default:
			return AwtImageHelper.information_64x64;
		}
	}
}
