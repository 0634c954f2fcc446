package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 個人基本情報（wbs1_person_basic）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1PersonBasic extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 2696237081307881253L;

	public long id;	// 担当者ID

	public Wbs1PersonBasic() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
	}
}
