package ext.module.impt.common;

import ext.module.impt.model.ImptImportDefine;

import java.io.InputStream;
import java.util.List;

/**
 * データソース（ファイル）をレコード単位に解析する処理の基底クラスです。
 * <p>
 * doParse は入力ストリームを最後に閉じます。解析中に stop() が呼ばれると次の行から解析を中断します。
 * イベントハンドラが stop() を呼んでから例外を投げた場合は、その例外を投げずに解析を終了します
 * （中断は呼出し側が記録済みのため）。
 */
public abstract class ImptAbstractRecordParser extends ImptAbstractParser
{
	private static final long serialVersionUID = 1L;

	/** 中断要求 */
	protected volatile boolean stopRequested;

	/**
	 * 解析を行います。
	 * @param importDefine 取込定義
	 * @param is 入力ストリーム（解析後に閉じる）
	 */
	public abstract void doParse(ImptImportDefine importDefine, InputStream is) throws Exception;

	/**
	 * 解析の中断を要求します。
	 */
	public void stop()
	{
		stopRequested = true;
	}

	/**
	 * 1行を通知します。
	 * @return 解析を続ける場合 true
	 */
	protected boolean notifyRow(int page, int row, int totalCnt, List<String> valueList) throws Exception
	{
		try
		{
			fireParsedRow(page, row, totalCnt, valueList);
		}
		catch(Exception ex)
		{
			if(!stopRequested)
			{
				throw ex;
			}
			getLogger().debug("parse stopped: page=" + page + " row=" + row + " totalCnt=" + totalCnt + " " + ex);
		}
		return !stopRequested;
	}
}
