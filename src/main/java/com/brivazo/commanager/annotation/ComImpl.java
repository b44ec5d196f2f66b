/*
 * Kept at runtime and allowed only on fields, so it can be found by reflection while the entry
 * class is set up.
 */
package com.brivazo.commanager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在组件入口类的接口字段上，创建入口时注入implement指定的实现类（为空时为接口名+"Impl"）
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ComImpl {
    String implement() default "";
}
