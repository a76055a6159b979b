/*
 * Inherited, runtime-retained type annotation that carries one key string, so subclasses of an
 * annotated class also carry it.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SignKey {
	/**
	 * Applied when the annotation omits a value.
	 */
	String value() default "add342dd88c0ef347b776f3f638c6363";
}
