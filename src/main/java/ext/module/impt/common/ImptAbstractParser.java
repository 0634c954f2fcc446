package ext.module.impt.common;

import ext.base.log.BcLoggableObject;
import ext.base.util.BcParseEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析処理の基底クラスです。
 * <p>
 * 解析の経過（開始、1行、終了、文字のデコード失敗）を、登録されたイベントハンドラへ通知します。
 * ページ番号と行番号は 1 開始、totalCnt は通知した行の通し番号（1 開始）です。
 */
public abstract class ImptAbstractParser extends BcLoggableObject
{
	private static final long serialVersionUID = 1L;

	/** イベントハンドラのリスト */
	protected transient List<BcParseEventHandler> eventHandlerList = new ArrayList<BcParseEventHandler>();

	/**
	 * イベントハンドラを追加します。
	 * @param eventHandler イベントハンドラ
	 */
	public void addEventHandler(BcParseEventHandler eventHandler)
	{
		eventHandlerList.add(eventHandler);
	}

	/**
	 * イベントハンドラを削除します。
	 * @param eventHandler イベントハンドラ
	 */
	public void removeEventHandler(BcParseEventHandler eventHandler)
	{
		eventHandlerList.remove(eventHandler);
	}

	protected void fireParseStarted() throws Exception
	{
		for(BcParseEventHandler eventHandler : eventHandlerList.toArray(new BcParseEventHandler[0]))
		{
			eventHandler.parseStarted();
		}
	}

	protected void fireParseFinished() throws Exception
	{
		for(BcParseEventHandler eventHandler : eventHandlerList.toArray(new BcParseEventHandler[0]))
		{
			eventHandler.parseFinished();
		}
	}

	protected void fireParsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception
	{
		for(BcParseEventHandler eventHandler : eventHandlerList.toArray(new BcParseEventHandler[0]))
		{
			eventHandler.parsedRow(page, row, totalCnt, valueList);
		}
	}

	protected void fireCharacterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception
	{
		for(BcParseEventHandler eventHandler : eventHandlerList.toArray(new BcParseEventHandler[0]))
		{
			eventHandler.characterDecodingException(page, row, totalCnt, columnIndex, bytes, throwable);
		}
	}
}
