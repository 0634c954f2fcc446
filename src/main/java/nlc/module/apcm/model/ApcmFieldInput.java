package nlc.module.apcm.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * エンティティのフィールドの入力定義
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApcmFieldInput {

	/** 必須入力 ("true" / "false") */
	String required() default "false";
}
