package ext.scf.rmi.server;

import ext.scf.common.ScfHandleImpl;

/**
 * 処理中かどうかを問い合わせられるハンドル（ScfHandleRMO.isProcessing）。
 */
public class RmiProcessHandle extends ScfHandleImpl {

	/** 処理中なら true */
	public volatile boolean processing;

	/** 処理状況のメッセージ */
	public volatile String message;

	public boolean isProcessing() {
		return processing;
	}

	public String getMessage() {
		return message;
	}
}
