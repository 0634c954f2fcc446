package ext.lib.fx;

import ext.base.log.BcLogUtil;

import javafx.application.Platform;

/**
 * JavaFX アプリケーションスレッドへの処理依頼。
 * <p>
 * FX アプリケーションスレッドの外(FX 起動前の Swing やサーバ処理など)から呼ばれても、
 * 必要ならツールキットを起動してから処理を依頼します。
 */
public final class FxPlatform {

	private static volatile boolean started;

	private FxPlatform() {
	}

	/**
	 * JavaFX ツールキットを起動します(起動済みの場合は何もしません)。
	 * <p>
	 * 本クラスが起動した場合は最後のウィンドウを閉じてもツールキットを終了しません。
	 */
	public static void startup() {
		if (started) {
			return;
		}
		synchronized (FxPlatform.class) {
			if (started) {
				return;
			}
			try {
				Platform.startup(() -> {
				});
				Platform.setImplicitExit(false);
			} catch (IllegalStateException ex) {
				// 既に起動済み(Application.launch や JFXPanel など)
			}
			started = true;
		}
	}

	/**
	 * FX アプリケーションスレッドで後から実行します。
	 * 例外はログに出力し、呼び出し元へは伝えません。
	 */
	public static void runLater(final Runnable runnable) {
		startup();
		Platform.runLater(() -> {
			try {
				runnable.run();
			} catch (Throwable th) {
				BcLogUtil.error(th);
			}
		});
	}
}
