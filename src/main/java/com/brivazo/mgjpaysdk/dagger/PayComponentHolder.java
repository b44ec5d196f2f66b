/*
 * Keeps one lazily built PayComponent in a static field and lets code in this package replace it.
 */
package com.brivazo.mgjpaysdk.dagger;

import android.app.Application;

import com.brivazo.mgjpaysdk.PFPaySdkInitializer;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;

public class PayComponentHolder {
    private static PayComponent sPayComponent;

    private static void init(Application app) {
    }

    public static PayComponent getPayComponent() {
        // The first call builds the component from BaseComponentHolder's component and a PayModule
        // holding PFPaySdkInitializer's application, so both must be ready by then. Later calls
        // reuse the same component.
        if (sPayComponent == null) {
            sPayComponent = DaggerPayComponent.builder()
                    .baseComponent(BaseComponentHolder.getBaseComponent())
                    .payModule(new PayModule(PFPaySdkInitializer.getApplication()))
                    .build();
        }
        return sPayComponent;
    }

    /**
     * Replaces the cached component. Passing null makes the next getPayComponent call build a new
     * one.
     */
    static void setPayComponent(PayComponent appComponent) {
        PayComponentHolder.sPayComponent = appComponent;
    }

}
