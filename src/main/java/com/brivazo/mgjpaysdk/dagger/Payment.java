package com.brivazo.mgjpaysdk.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the pay SDK's component: one instance of each binding per PayComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Payment {
}
