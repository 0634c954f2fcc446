package ext.base.thread;

import java.io.Serializable;

/**
 * スレッドの待機と解放を行うモニタです。
 * <hr>
 * lockでロック状態にし、syncはロック状態の間待機します。unLockでロックを解除し、待機中のスレッドを再開させます。
 *
 */
public class BcMonitor implements Serializable {

    private static final long serialVersionUID = 1L;

    /** ロック状態です。 */
    private boolean isLock;

    /**
     * ロック状態にします。
     */
    public synchronized void lock() {
        isLock = true;
    }

    /**
     * ロックを解除し、待機中のスレッドを再開させます。
     */
    public synchronized void unLock() {
        isLock = false;
        notifyAll();
    }

    /**
     * ロック状態の間、待機します。
     * ロックされていない場合は直ちに戻ります。割り込まれた場合は割り込み状態を戻して終了します。
     */
    public synchronized void sync() {
        while (isLock) {
            try {
                wait();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * ロック状態かを取得します。
     * @return ロック状態の場合...true
     */
    public synchronized boolean isLock() {
        return isLock;
    }
}
