package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 利用規約（wbs1_terms_of_service）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1TermsOfService extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 2390313854531058438L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;	// 利用規約ID

	public Wbs1TermsOfService() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
	}
}
