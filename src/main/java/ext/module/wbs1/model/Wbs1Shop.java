package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 店舗（wbs1_shop）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1Shop extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 6857426780479976139L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;	// 店舗ID
	public String area;	// 地域
	public String businessType;	// 業態
	public int priority;	// 優先順位

	public Wbs1Shop() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		area = null;
		businessType = null;
		priority = -1;
	}
}
