package ext.lib.orm.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 永続化フィールド（またはゲッターメソッド）の定義。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface OrmPersistenceField {

	/**
	 * カラム名。未指定の場合はフィールド名から作成する。
	 * 配列フィールドの場合は "?" をインデックスのワイルドカードとした1件、または各要素のカラム名。
	 */
	String[] columnName() default {};

	/**
	 * 自動採番の指定 {開始, 増分}。増分が0以下の場合は採番しない。
	 */
	long[] sequence() default {0L, 0L};

	/**
	 * データベースの現在日時関数で値を設定するか。
	 */
	boolean isTimestamp() default false;

	/**
	 * 配列フィールドの要素数。
	 */
	int arrayLength() default 0;

	/**
	 * 配列フィールドのカラム名に付ける番号の開始値。
	 */
	int baseNumber() default 0;

	/**
	 * 永続化の対象とするか。
	 */
	boolean enable() default true;
}
