package ext.scf6.fx;

import ext.scf4.swg.HswgTableDisplayContextPanel;
import ext.scf4.table.ScfDisplayContext;

import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.stage.Window;

import javax.swing.SwingUtilities;

/**
 * テーブル表示設定ダイアログ（JavaFX の画面から Swing の表示設定画面を表示する）
 * <p>
 * 表示設定画面（HswgTableDisplayContextPanel）を Swing のモーダルダイアログで表示し、閉じられるまで待ちます。
 * JavaFX アプリケーションスレッドから呼ばれた場合は、待つ間も JavaFX のイベントを処理します。
 */
public class JfxDisplayContextPane {

	/** 表示設定画面 */
	public HswgTableDisplayContextPanel tableDisplayContextPanel;

	public JfxDisplayContextPane() throws Exception {
		tableDisplayContextPanel = new HswgTableDisplayContextPanel();
	}

	/**
	 * 表示します。
	 * @param owner 親ウィンドウ（表示中は操作できなくします）
	 * @return 適用された表示設定（適用されなかった場合は null）
	 */
	public ScfDisplayContext show(Window owner) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<Object>();

		if (!Platform.isFxApplicationThread()) {
			SwingUtilities.invokeAndWait(() -> result.set(showAsDialog()));
			return toDisplayContext(result.get());
		}

		final Object loopKey = new Object();
		if (owner != null && owner.getScene() != null) {
			owner.getScene().getRoot().setDisable(true);
		}
		try {
			SwingUtilities.invokeLater(() -> {
				Object res = showAsDialog();
				Platform.runLater(() -> Platform.exitNestedEventLoop(loopKey, res));
			});
			result.set(Platform.enterNestedEventLoop(loopKey));
		} finally {
			if (owner != null && owner.getScene() != null) {
				owner.getScene().getRoot().setDisable(false);
			}
		}
		return toDisplayContext(result.get());
	}

	/**
	 * Swing のダイアログで表示します（イベントディスパッチスレッドで呼ばれます）。
	 * @return 表示設定、null、または発生した例外
	 */
	protected Object showAsDialog() {
		try {
			return tableDisplayContextPanel.showAsDialog(null);
		} catch (Exception ex) {
			return ex;
		}
	}

	protected ScfDisplayContext toDisplayContext(Object result) throws Exception {
		if (result instanceof Exception) {
			throw (Exception) result;
		}
		return (ScfDisplayContext) result;
	}
}
