package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * アカウント（wbs1_account）
 */
@OrmPersistenceEntity(
		primaryKeyField = "personId",
		columnNameConvert = true
)
public class Wbs1Account extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 7028846629863152490L;

	public long personId;	// 担当者ID
	public String loginId;	// ログインID
	public String temporaryId;	// 一時ID
	public String sexCode;	// 性別コード（PsnPersonConstants.Sex.code）

	public Wbs1Account() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		personId = -1;
		loginId = null;
		temporaryId = null;
		sexCode = null;
	}
}
