package ext.base.log;

import java.io.Serializable;

/**
 * ロガーを保持するオブジェクトの基底クラス.
 * <p>
 * ロガーは直列化しません(復元後はデフォルトロガーを使用します).
 *
 */
public class BcLoggableObject implements BcLoggable, Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * ロガー.
	 */
	private transient BcLogger logger = BcLogUtil.getDefaultLogger();

	/**
	 * ロガーを取得します.
	 * <p>
	 * 未設定の場合はデフォルトロガーを返します.
	 * @return ロガー
	 */
	@Override
	public BcLogger getLogger()
	{
		if (this.logger == null)
		{
			return BcLogUtil.getDefaultLogger();
		}
		return this.logger;
	}

	/**
	 * ロガーを設定します.
	 * @param logger ロガー
	 */
	@Override
	public void setLogger(BcLogger logger)
	{
		this.logger = logger;
	}
}
