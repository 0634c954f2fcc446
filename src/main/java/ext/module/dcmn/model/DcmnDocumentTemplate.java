package ext.module.dcmn.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * ドキュメントテンプレート（テーブル dcmn_document_template）
 * <p>
 * テンプレートのファイル（ワークブック）はファイルリソース（dcmn_file_resource）に保存します。
 */
@OrmPersistenceEntity(
		primaryKeyMethod = "getDataId",
		columnNameConvert = true
)
public class DcmnDocumentTemplate extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = 2946390658185342761L;

	/** コード */
	public String code;

	/** 名称 */
	public String name;

	/** 区分ID */
	public int classId;

	/** 表示No. */
	public int displayNo;

	/** 備考（note_） */
	public String note;

	/** ファイルリソースID（未登録は -1） */
	public int fileResourceId;

	public DcmnDocumentTemplate() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		code = null;
		name = null;
		classId = -1;
		displayNo = -1;
		note = null;
		fileResourceId = -1;
	}
}
