/*
 * Runs the subclass work in run2 and sends any Exception it throws to handleException, so it does
 * not end the thread; by default the handler keeps it in throwable and logs it.
 */
package ext.base.thread;

import ext.base.log.BcLoggableObject;

/**
 * 例外処理を行う、Runnableの拡張クラスです。(except.BcLoggable)
 *
 */
public abstract class BcRunnable extends BcLoggableObject implements Runnable {

    public Throwable throwable;

    /**
     * 引数は受け取りません。
     * 発生した例外はhandleExceptionで処理します。
     */
    @Override
    public final void run() {
        try {
            run2();
        } catch (Exception e) {
            this.handleException(e);
        }
    }
    protected abstract void run2() throws Exception;

    /**
     * 例外が発生した場合の例外処理を行うメソッドです。
     * 親スレッドにまで例外を伝搬させない処理を行う場合に
     * 定義します。
     * @param e 例外
     */
    protected void handleException(Throwable e) {
        throwable = e;
        this.getLogger().error(e);
    }
}
