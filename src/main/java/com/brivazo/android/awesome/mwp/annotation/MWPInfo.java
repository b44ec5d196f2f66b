/*
 * Read by reflection at run time from a type or method. api and v are required; every other
 * element defaults to false, POST or the empty string.
 */
package com.brivazo.android.awesome.mwp.annotation;

import com.brivazo.mwpsdk.api.MethodEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The remote API a command or service method calls, and how.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface MWPInfo {
    String api();

    String v();

    boolean needSecurity() default false;

    boolean needLogin() default false;

    boolean needCache() default false;

    MethodEnum method() default MethodEnum.POST;

    String debugIp() default "";

    String bizDomain() default "";

    String customHostOnce() default "";
}
