package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 個人識別情報（wbs1_personal_identification）
 */
@OrmPersistenceEntity(
		primaryKeyField = "personId",
		columnNameConvert = true
)
public class Wbs1PersonalIdentification extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 228320339099462638L;

	public long personId;	// 担当者ID
	public Calendar judgementDatetime;	// 判定日時

	public Wbs1PersonalIdentification() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		personId = -1;
		judgementDatetime = null;
	}
}
