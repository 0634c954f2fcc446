package ext.base.log;

/**
 * ログ関連の定数.
 *
 */
public final class BcLogConstants
{

	private BcLogConstants()
	{
	}

	/**
	 * ログレベル.
	 * <p>
	 * id が大きいほど詳細なレベルです(FATAL=1 ... ALL=7).
	 */
	public enum LogLevel
	{
		FATAL(1),
		ERROR(2),
		WARN(3),
		INFO(4),
		DEBUG(5),
		TRACE(6),
		ALL(7);

		/** レベル番号. */
		public final int id;

		private LogLevel(int id)
		{
			this.id = id;
		}
	}

	/**
	 * 設定ファイルのログ属性名(XMLタグ名).
	 */
	public enum LogAttribute
	{
		logLevel
	}
}
