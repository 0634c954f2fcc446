package ext.lib.fx.layout;

import ext.lib.swg.SwgUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

/**
 * ペインの基底になる BorderPane。
 * <p>
 * ボタンなどに {@link #actionEventHandler} を設定すると、イベントは
 * {@link #actionPerformed(ActionEvent)} に届きます。発生した例外は
 * {@link #handleException(Throwable)} で処理します。
 */
public class FxBorderPane extends BorderPane {

	/**
	 * 汎用的に利用できるイベントハンドラです。イベント処理は actionPerformed 内に実装してください。
	 */
	protected EventHandler<ActionEvent> actionEventHandler = ev -> {
		try {
			actionPerformed(ev);
		} catch (Exception ex) {
			handleException(ex);
		}
	};

	/**
	 * マウスの出入り、押下、解放、クリックを {@link #mouseEvent(MouseEvent)} に伝えます。
	 */
	protected EventHandler<MouseEvent> mouseEventHandler = ev -> {
		try {
			mouseEvent(ev);
		} catch (Exception ex) {
			handleException(ex);
		}
	};

	public FxBorderPane() {
		super();
		addEventHandler(MouseEvent.MOUSE_ENTERED, mouseEventHandler);
		addEventHandler(MouseEvent.MOUSE_EXITED, mouseEventHandler);
		addEventHandler(MouseEvent.MOUSE_PRESSED, mouseEventHandler);
		addEventHandler(MouseEvent.MOUSE_RELEASED, mouseEventHandler);
		addEventHandler(MouseEvent.MOUSE_CLICKED, mouseEventHandler);
	}

	/**
	 * actionEventHandler で呼び出されます。イベント処理はこのメソッドをオーバーライドしてください。
	 * @param ev イベント
	 * @throws Exception イベント処理で予期しない事態が発生した場合
	 */
	protected void actionPerformed(ActionEvent ev) throws Exception {
	}

	/**
	 * マウスイベントで呼び出されます(オーバーライド用)。
	 * @param ev イベント
	 * @throws Exception イベント処理で予期しない事態が発生した場合
	 */
	protected void mouseEvent(MouseEvent ev) throws Exception {
	}

	/**
	 * 例外を処理します。既定はアプリケーションの例外ハンドラに渡します。
	 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
