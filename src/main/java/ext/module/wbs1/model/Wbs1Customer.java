package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 顧客（wbs1_customer）
 */
@OrmPersistenceEntity(
		primaryKeyField = "ownerId,emailAddress",
		columnNameConvert = true
)
public class Wbs1Customer extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 3075222700616552468L;

	public long ownerId;	// 作成者ユーザID
	public String emailAddress;	// メールアドレス

	public Wbs1Customer() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		ownerId = -1;
		emailAddress = null;
	}
}
