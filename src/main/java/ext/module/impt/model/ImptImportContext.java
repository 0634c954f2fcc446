package ext.module.impt.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 取込コンテキスト（取込歴 impt_import_context）です。
 * endTime が null の取込は中断されたものとしてレジュームの対象になります。
 */
@OrmPersistenceEntity(
		primaryKeyMethod = "getDataId",
		columnNameConvert = true
)
public class ImptImportContext extends OrmDataIdImpl implements Serializable
{
	private static final long serialVersionUID = 4432902318813524006L;

	/** 取込名 */
	public String name;

	/** ソースURL */
	public String sourceUrl;

	/** ソース保存先URL */
	public String sourcePreserveUrl;

	/** ファイルの最終更新日時 */
	public Calendar fileLastModified;

	/** ファイルサイズ(byte) */
	public long fileSize;

	/** 定義ファイル名 */
	public String defineFileName;

	/** 開始日時 */
	public Calendar startTime;

	/** 終了日時（未完了の場合は null） */
	public Calendar endTime;

	/** 処理モードID */
	public int processModeId;

	/** 取込開始データNo. */
	public int startDataNo;

	/** 取込終了データNo. */
	public int endDataNo;

	/** 完了行 */
	public int completeRow;

	/** ユーザID */
	public int userId;

	/** 備考 */
	public String note;

	public ImptImportContext()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();
		name = null;
		sourceUrl = null;
		sourcePreserveUrl = null;
		fileLastModified = null;
		fileSize = -1;
		defineFileName = null;
		startTime = null;
		endTime = null;
		processModeId = 0;
		startDataNo = -1;
		endDataNo = -1;
		completeRow = 0;
		userId = -1;
		note = null;
	}
}
