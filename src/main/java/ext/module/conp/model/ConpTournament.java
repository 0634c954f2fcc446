package ext.module.conp.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * トーナメント（conp_tournament）。
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class ConpTournament extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 管理ID */
	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;

	/** 名称 */
	public String name;

	public ConpTournament() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		name = null;
	}
}
