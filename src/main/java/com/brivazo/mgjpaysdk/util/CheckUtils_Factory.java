/*
 * Single-constant enum acting as the Dagger factory for CheckUtils. create always hands out that
 * one INSTANCE, while get builds a new CheckUtils on each call.
 */
package com.brivazo.mgjpaysdk.util;

import com.brivazo.hotpatch.BreakPreverified;

import dagger.internal.Factory;

public enum CheckUtils_Factory implements Factory<CheckUtils> {
    INSTANCE;

    CheckUtils_Factory() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    @Override
    public CheckUtils get() {
        return new CheckUtils();
    }

    public static Factory<CheckUtils> create() {
        return INSTANCE;
    }
}
