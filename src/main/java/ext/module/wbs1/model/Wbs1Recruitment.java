package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 求人（wbs1_recruitment）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1Recruitment extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 8460323438964811344L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;	// 求人ID
	public long personId;	// 担当者ID
	public long shopId;	// 店舗ID
	public String occupation;	// 職種

	public Wbs1Recruitment() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		personId = -1;
		shopId = -1;
		occupation = null;
	}
}
