package nlc.module.apcm.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * エンティティのフィールドの画面定義 (項目名、データサイズ、配置)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApcmFieldAnnotation {

	/** 項目名 */
	String name();

	/** データサイズ (数値の文字列) */
	String dataSize() default "";

	/** 配置 ("1" は直前の項目と同じグループに並べる) */
	String arrangement() default "";
}
