package com.brivazo.mgjpfbindcard.injector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One object per CardComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CardScope {
}
