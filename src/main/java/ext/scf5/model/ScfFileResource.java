package ext.scf5.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * ファイルリソース（ファイル本体はバイナリテーブルに、ID で対応付けて保存する）。
 */
@OrmPersistenceEntity(
		primaryKeyMethod = "getDataId",
		columnNameConvert = true
)
public class ScfFileResource extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = 8163290713554022093L;

	/** ファイル名 */
	public String fileName;

	public ScfFileResource() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		fileName = null;
	}
}
