package ext.base.util;

/**
 * 例外ハンドラ。
 */
public interface BcExceptionHandler{

	/** 例外を処理する */
	void handleException(Throwable throwable, Object source);
}
