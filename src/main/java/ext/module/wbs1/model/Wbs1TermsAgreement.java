package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 利用規約の同意（wbs1_terms_agreement）
 */
@OrmPersistenceEntity(
		primaryKeyField = "personId,termsId",
		columnNameConvert = true
)
public class Wbs1TermsAgreement extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 4793910065681248786L;

	public long personId;	// 担当者ID
	public long termsId;	// 利用規約ID
	public Calendar agreementDatetime;	// 同意日時

	public Wbs1TermsAgreement() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		personId = -1;
		termsId = -1;
		agreementDatetime = null;
	}
}
