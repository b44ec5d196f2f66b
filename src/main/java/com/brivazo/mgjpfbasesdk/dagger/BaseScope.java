package com.brivazo.mgjpfbasesdk.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per BaseComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseScope {
}
