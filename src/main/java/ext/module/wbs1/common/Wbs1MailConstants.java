package ext.module.wbs1.common;

/**
 * 　Wbs1メールの定数
 *
 */
public final class Wbs1MailConstants {

	private Wbs1MailConstants() {
	}

	/**
	 * 　メールカテゴリ（カテゴリごとのテーブル）
	 */
	public static enum MailCategory {
		mail("wbs1_mail");

		/** テーブル名 */
		public final String tableName;

		private MailCategory(String tableName) {
			this.tableName = tableName;
		}
	}

	/**
	 * 　メールの状態
	 * <p>
	 * Draft:清書日時なし、Unsent:清書済み・送信完了日時なし、NotOpened:送信済み・開封日時なし、Opened:開封済み、NULL:指定なし
	 */
	public static enum MailStatus {
		NULL,
		Draft,
		Unsent,
		NotOpened,
		Opened;
	}
}
