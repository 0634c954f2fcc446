package ext.module.impt.server;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;

import java.util.List;

/**
 * 取込モジュールの基底クラスです。
 * <p>
 * ImptImportMainProcess.importModuleList に登録すると、取込処理がデータ行ごとに parsedRow を呼びます。
 * 行ごとにコミットし、例外を投げた場合はその行をロールバックします。
 * 列の値はマッピングから取得します（importDefine.getMapper(name).getValue(valueList)）。
 */
public abstract class ImptAbstractImportModule extends BcLoggableObject
{
	private static final long serialVersionUID = 1L;

	/** 取込処理のセッション */
	protected transient DtsSession dtsSession;

	/** 取込コンテキスト */
	protected ImptImportContext importContext;

	/** 取込定義（列の位置が設定されたもの） */
	protected ImptImportDefine importDefine;

	public void setDtsSession(DtsSession dtsSession)
	{
		this.dtsSession = dtsSession;
	}

	public void setImportContext(ImptImportContext importContext)
	{
		this.importContext = importContext;
	}

	public void setImportDefine(ImptImportDefine importDefine)
	{
		this.importDefine = importDefine;
	}

	/**
	 * 1データ行を取り込みます。
	 * @param totalCnt 行の通し番号（1開始）
	 * @param valueList 行の値
	 */
	public abstract void parsedRow(int totalCnt, List<String> valueList) throws Exception;
}
