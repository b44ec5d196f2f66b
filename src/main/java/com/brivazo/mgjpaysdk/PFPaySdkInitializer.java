package com.brivazo.mgjpaysdk;

import android.app.Application;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGInfo;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.sys.ClientAppInfoFactory;

/**
 * Holds the Application for the pay SDK, set through init or fetched lazily on first use; init
 * also builds the host's {@link com.brivazo.mgjpfbasesdk.utils.ClientAppInfo} through the factory.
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
        ClientAppInfoFactory.createAppInfo(application, MGInfo.getWeixinId());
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
