/*
 * Field annotation kept at runtime so reflection can read it; it carries an alias and a deprecated
 * implement value.
 */
package com.brivazo.msh.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MSHRuntime {
	@Deprecated
	String implement() default "";
	
	/**
	 * @return 'alias'
	 */
	String alias() default "";
}
