package ext.module.xdts.fx;

import ext.base.util.BcExceptionUtil;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 例外を投げるハンドラを javafx の EventHandler に包む。例外はアプリケーションの例外ハンドラに渡す。
 */
public final class Y_FxErrorHandle {

	private Y_FxErrorHandle() {
	}

	/** 例外を投げてよいイベントハンドラ */
	public interface Silent<T extends Event> {
		void handle(T ev) throws Exception;
	}

	public static <T extends Event> EventHandler<T> wrap(final Silent<T> handler) {
		return new EventHandler<T>() {
			@Override
			public void handle(T ev) {
				try {
					handler.handle(ev);
				} catch (Exception ex) {
					BcExceptionUtil.getExceptionHandler().handleException(ex, handler);
				}
			}
		};
	}
}
