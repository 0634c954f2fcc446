package ext.base.log;

/**
 * ロガーを保持するオブジェクト.
 *
 */
public interface BcLoggable
{

	/**
	 * ロガーを取得します.
	 * @return ロガー
	 */
	public BcLogger getLogger();

	/**
	 * ロガーを設定します.
	 * @param logger ロガー
	 */
	public void setLogger(BcLogger logger);
}
