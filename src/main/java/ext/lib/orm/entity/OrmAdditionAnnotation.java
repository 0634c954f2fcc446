package ext.lib.orm.entity;

import java.lang.annotation.Annotation;

/**
 * {@link OrmPersistenceEntity} を指定していない {@link OrmAddition} エンティティの既定の定義。
 * <p>
 * 主キーはオブジェクトID（getObjectId → sy_oid）。
 */
public class OrmAdditionAnnotation implements OrmPersistenceEntity {

	@Override
	public Class<? extends Annotation> annotationType() {
		return OrmPersistenceEntity.class;
	}

	@Override
	public String primaryKeyField() {
		return "";
	}

	@Override
	public String primaryKeyMethod() {
		return "getObjectId";
	}

	@Override
	public boolean columnNameConvert() {
		return true;
	}
}
