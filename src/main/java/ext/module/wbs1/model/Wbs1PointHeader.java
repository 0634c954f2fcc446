package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * ポイント見出し（wbs1_point_header）
 */
@OrmPersistenceEntity(
		primaryKeyField = "personId",
		columnNameConvert = true
)
public class Wbs1PointHeader extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 5884264983831805013L;

	public long personId;	// 担当者ID

	public Wbs1PointHeader() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		personId = -1;
	}
}
