package ext.base.thread;

import ext.base.log.BcLogUtil;

/**
 * スレッドで捕捉されなかった例外をログに中継するスレッドグループです。(extends java.lang.ThreadGroup)
 *
 */
public class BcThreadGroup extends ThreadGroup {

    /** BcThreadの既定のスレッドグループです。 */
    public static final ThreadGroup defaultThreadGroup = new BcThreadGroup("BcThreadGroup");

    /**
     * @param name スレッドグループ名
     */
    public BcThreadGroup(String name) {
        super(name);
    }

    /**
     * 捕捉されなかった例外をログに出力します。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (BcLogUtil.getDefaultLogger() != null) {
            BcLogUtil.error("uncaught exception in " + thread.getName());
            BcLogUtil.error(throwable);
        } else {
            super.uncaughtException(thread, throwable);
        }
    }
}
