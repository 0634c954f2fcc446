/*
 * Repeats run2 on this thread until stopped, calling sync on a per-instance BcMonitor before every
 * pass. startThread starts the thread the first time and later unlocks the monitor, and
 * suspendThread locks it. stopThread sets a flag that the loop checks right after sync;
 * threadStoped then runs and run returns. Exceptions from run2 go to handleException and the loop
 * goes on.
 */
package ext.base.thread;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggable;
import ext.base.log.BcLogger;

/**
 * BcThreadGroup内のスレッドとして、不明な例外を中継するThreadの拡張クラスです。(extends java.lang.Thread)
 *
 */
public abstract class BcThread extends Thread implements BcLoggable {

    /** ロガーです。 */
    private BcLogger logger = BcLogUtil.getDefaultLogger();

    @Override
    public BcLogger getLogger() {
        return this.logger;
    }

    @Override
    public void setLogger(BcLogger logger) {
        this.logger = logger;
    }

    /** モニタです。 */
    protected final BcMonitor threadMonitor = new BcMonitor();

    /** 停止状態(監視ループ停止)です。 */
    protected boolean isStop;

    /** 例外です。 */
    public Throwable throwable;

    /**
     * BcThreadGroup内で生成されたスレッドを表します。
     */
    public BcThread() {
        // Constructors without a group place the thread in BcThreadGroup.defaultThreadGroup.
        super(BcThreadGroup.defaultThreadGroup, "no name");
        initThread();
    }

    /**
     * BcThreadGroup内で生成されたスレッドを表します。
     * @param name スレッド名
     */
    public BcThread(String name) {
        super(BcThreadGroup.defaultThreadGroup, name);
        initThread();
    }

    public BcThread(ThreadGroup group, String name) {
        super(group, name);
        initThread();
    }

    public BcThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
        initThread();
    }

    /**
     * スレッドを初期化します。
     */
    protected void initThread() {
        // Called from every constructor, so an override runs before the subclass's own field
        // initialisers.
        this.setPriority(NORM_PRIORITY);
    }

    /**
     * このスレッドのロジックを実装します。
     */
    @Override
    public final void run() {

        threadStratted();
        for(;;) {

            threadMonitor.sync();
            if (isStop) {
                threadStoped();
                return;
            }

            // An Exception from one pass is handled and the next pass starts; an Error is not
            // caught and ends the thread without threadStoped.
            try {
                run2();
            } catch (Exception e) {
                handleException(e);
            }
        }
    }
    protected abstract void run2() throws Exception;

    /**
     * このスレッドを開始します。
     * ロック状態を解除し、デッドロック状態を解いて実行状態を再開します。
     */
    public void startThread() {

        // A started thread cannot be started twice, so a live one is resumed through the monitor;
        // on a thread that has already finished, start throws IllegalThreadStateException.
        if (this.isAlive()) {
            threadMonitor.unLock();
        } else {
            this.start();
        }
    }

    /**
     * このスレッドを停止します。
     * 監視ループを停止させます。
     * スレッドインスタンスを生成しなおすことで、スレッドの監視ループを再開できます。
     */
    public void stopThread() {

        // Takes effect only at the next loop check, after the current run2 returns and sync
        // passes.
        isStop = true;
    }

    /**
     * このスレッドを一時停止します。
     * スレッドはデッドロック状態となり、発行した各メソッドの処理が停止されます。
     * 再度処理を再開させるには、startThreadメソッドを発行します。
     */
    public synchronized void suspendThread() {
        // 生存チェック
        if (this.isAlive()) {
            // 停止中の場合
            if (isStop()) {
                BcLogUtil.debug(this.getName() + " is stopped.");
            // ロック済みの場合
            } else if (threadMonitor.isLock()) {
                BcLogUtil.debug("monitor is locked.");
            } else {
                // Locks only a live, unstopped, unlocked thread; the other cases are just logged
                // at debug level.
                threadMonitor.lock();
            }
        } else {
            BcLogUtil.debug(this.getName() + " is not alive.");
        }
    }

    /**
     * スレッドが停止状態となっているか(監視ループが停止しているか)を取得します。
     * @return スレッドが停止している場合...true
     */
    public boolean isStop() {
        return isStop;
    }

    /**
     * 例外が発生した場合の例外処理を行うメソッドです。
     * 親スレッドにまで例外を伝搬させない処理を行う場合に
     * 定義します。
     * @param e 例外
     */
    protected void handleException(Throwable e) {
        throwable = e;
        getLogger().error(e);
    }

    /**
     * スレッドが開始された時の処理を記述します。
     * 監視ループに入る前に呼び出されます。
     */
    protected void threadStratted() {;}

    /**
     * スレッドが終了となった時の処理を記述します。
     * 全てのループ処理が終了後に呼び出されます。 
     */
    protected void threadStoped() {;}
}
