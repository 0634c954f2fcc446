package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * ファイルリソース（wbs1_file_resource）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1FileResource extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 2749172613486029943L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;	// ファイルID
	public String fileName;	// ファイル名１
	public String fileName2;	// ファイル名２
	public String fileName3;	// ファイル名３

	public Wbs1FileResource() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		fileName = null;
		fileName2 = null;
		fileName3 = null;
	}
}
