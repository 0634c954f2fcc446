package ext.lib.orm.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 永続化エンティティの定義。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OrmPersistenceEntity {

	/**
	 * 主キーとなるフィールド名（カンマ区切り）。
	 */
	String primaryKeyField() default "";

	/**
	 * 主キーとなるゲッターメソッド名（カンマ区切り）。
	 * メソッドには {@link OrmPersistenceField#columnName()} を指定すること。
	 */
	String primaryKeyMethod() default "";

	/**
	 * フィールド名をカラム名に変換（下線処理）するか。
	 */
	boolean columnNameConvert() default true;
}
