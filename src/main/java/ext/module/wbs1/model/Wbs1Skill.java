package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * スキル（wbs1_skill）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1Skill extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 2367739958074109168L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public int id;	// スキルID
	public int personId;	// 担当者ID

	public Wbs1Skill() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		personId = -1;
	}
}
