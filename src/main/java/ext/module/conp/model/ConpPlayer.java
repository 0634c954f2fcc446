package ext.module.conp.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 選手（conp_player）。
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class ConpPlayer extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 管理ID */
	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;

	/** 名称 */
	public String name;

	public ConpPlayer() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		name = null;
	}
}
