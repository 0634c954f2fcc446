package ext.base.util;

import ext.base.log.BcLogUtil;

/**
 * 例外のユーティリティ。アプリケーションの例外ハンドラを保持する。
 */
public final class BcExceptionUtil{

	/** 既定はログ出力のみ */
	private static volatile BcExceptionHandler exceptionHandler = (throwable, source) -> BcLogUtil.error(throwable);

	private BcExceptionUtil(){
	}

	public static BcExceptionHandler getExceptionHandler(){
		return exceptionHandler;
	}

	public static void setExceptionHandler(BcExceptionHandler exceptionHandler){
		BcExceptionUtil.exceptionHandler = exceptionHandler;
	}

	/**
	 * 根本の原因（cause を辿った最後）を取得する。
	 */
	public static Throwable getRoot(Throwable throwable){
		Throwable root = throwable;
		while(root != null && root.getCause() != null && root.getCause() != root){
			root = root.getCause();
		}
		return root;
	}
}
