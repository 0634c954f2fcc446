package ext.lib.datasource;

import ext.base.log.BcLoggableObject;

/**
 * セッションの基底クラス。try-with-resources で使える。
 */
public abstract class AbstractSession extends BcLoggableObject implements AutoCloseable {
	/** セッションの開始時刻（ミリ秒） */
	protected long startTime;
	/** セッションのオーナー */
	protected Object owner;
	/** 利用者が任意に保持するオブジェクト */
	protected Object userObject;

	/**
	 * セッションのオーナーを設定する。
	 */
	public void setOwner(Object owner) {
		this.owner = owner;
	}

	/**
	 * コミットする。
	 */
	public abstract void commit() throws Exception;

	/**
	 * ロールバックする。
	 */
	public abstract void rollback() throws Exception;

	/**
	 * セッションを閉じる。保持している参照を解放する。
	 */
	@Override
	public void close() throws Exception {
		owner = null;
		userObject = null;
	}
}
