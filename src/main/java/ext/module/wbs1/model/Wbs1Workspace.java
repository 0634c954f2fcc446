package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * ワークスペース（wbs1_workspace）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1Workspace extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 8432552943734329469L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;	// ワークスペースID

	public Wbs1Workspace() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
	}
}
