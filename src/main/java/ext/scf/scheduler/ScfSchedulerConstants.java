package ext.scf.scheduler;

/**
 * スケジューラの定数。
 */
public final class ScfSchedulerConstants {

	/**
	 * トリガID（ScfSchedulerWords.triggerNames と同じ順）。<br>
	 * 未設定, ミリ秒, 秒, 毎日, 毎週, 毎月, 毎年, システム起動時
	 */
	public static final int[] triggerIds = { -1, 11, 12, 21, 22, 23, 24, 31 };

	private ScfSchedulerConstants() {
	}
}
