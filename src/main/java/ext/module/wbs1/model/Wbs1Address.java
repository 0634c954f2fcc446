package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 住所（wbs1_address）
 */
@OrmPersistenceEntity(
		primaryKeyField = "personId",
		columnNameConvert = true
)
public class Wbs1Address extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 3072391421275451623L;

	public long personId;	// 担当者ID

	public Wbs1Address() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		personId = -1;
	}
}
