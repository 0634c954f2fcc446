package ext.scf.scheduler;

import ext.base.log.BcLogUtil;

import java.util.TimerTask;

/**
 * 例外をログに出して Timer を止めないタイマータスク。
 */
public abstract class ScfTimerTask extends TimerTask {

	@Override
	public void run() {
		try {
			run2();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * タスクの処理。
	 * @throws Exception
	 */
	protected abstract void run2() throws Exception;
}
