package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 連絡先（wbs1_contact）
 */
@OrmPersistenceEntity(
		primaryKeyField = "personId",
		columnNameConvert = true
)
public class Wbs1Contact extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 3527959486909627320L;

	public int personId;	// 担当者ID

	public Wbs1Contact() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		personId = -1;
	}
}
