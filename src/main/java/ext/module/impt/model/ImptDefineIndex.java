package ext.module.impt.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * データ取込定義のインデックス（impt_define_index）です。
 * 定義ファイル本体はファイルリソース（fileResourceId）に保存します。
 */
@OrmPersistenceEntity(
		primaryKeyMethod = "getDataId",
		columnNameConvert = true
)
public class ImptDefineIndex extends OrmDataIdImpl implements Serializable
{
	private static final long serialVersionUID = -3016271466236935905L;

	/** コード */
	public String code;

	/** 名称 */
	public String name;

	/** 定義ファイルのファイルリソースID */
	public int fileResourceId;

	/** 区分ID */
	public int classId;

	/** 表示順位 */
	public int displayNo;

	/** 備考 */
	public String note;

	/** 処理ID（取込コンテキストの処理モードIDになる） */
	public int processId;

	public ImptDefineIndex()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();
		code = null;
		name = null;
		fileResourceId = -1;
		classId = -1;
		displayNo = -1;
		note = null;
		processId = 0;
	}
}
