package ext.lib.fx;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * テストの処理を FX アプリケーションスレッドで実行する
 */
public final class FxTestUtil {

	private FxTestUtil() {
	}

	/** FX スレッドで実行して結果を待つ。そこで失敗した検査はそのまま失敗として報告する。 */
	public static <T> T onFx(Callable<T> callable) throws Exception {
		FxPlatform.startup();
		CompletableFuture<T> future = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				future.complete(callable.call());
			} catch (Throwable th) {
				future.completeExceptionally(th);
			}
		});
		try {
			return future.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException ex) {
			if (ex.getCause() instanceof Error) {
				throw (Error) ex.getCause();
			}
			throw ex;
		}
	}
}
