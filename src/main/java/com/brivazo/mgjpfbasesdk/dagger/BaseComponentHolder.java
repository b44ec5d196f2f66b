/*
 * Holds one process-wide BaseComponent, built lazily on first request from a fresh BaseModule and
 * the shared CommonComponent, with a package-level setter to swap it out.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfcommon.dagger.CommonComponentHolder;

public class BaseComponentHolder {
    private static BaseComponent sBaseComponent;

    public BaseComponentHolder() {
        // Never true; only references BreakPreverified.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public static BaseComponent getBaseComponent(){
        if (sBaseComponent == null) {
            sBaseComponent = DaggerBaseComponent.builder()
                    .baseModule(new BaseModule())
                    .commonComponent(CommonComponentHolder.getComponent())
                    .build();
        }
        return sBaseComponent;
    }

    /**
     * Replaces the cached component for callers in this package. Passing null makes the next
     * getBaseComponent() build a new one, and objects already injected keep the instances they
     * were given.
     */
    static void setBaseComponent(BaseComponent component){
        sBaseComponent = component;
    }
}
