package com.brivazo.mgjpaysdk;

import android.app.Application;

import com.ixronex.utils.ApplicationContextGetter;
import com.brivazo.hotpatch.BreakPreverified;

/**
 * Holds the Application for the pay SDK, set through init or fetched lazily on first use.
 */
public class PFPaySdkInitializer {
    private static Application sApplication;

    public PFPaySdkInitializer() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static void init(Application application) {
        // Replaces any Application stored earlier; a later call wins.
        PFPaySdkInitializer.sApplication = application;
    }

    public static Application getApplication() {
        // Falls back to the shared context getter when init was never called, and keeps that
        // result for later calls.
        if (null == sApplication) {
            sApplication = ApplicationContextGetter.instance().get();
        }
        return sApplication;
    }
}
