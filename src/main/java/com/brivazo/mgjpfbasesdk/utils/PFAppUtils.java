package com.brivazo.mgjpfbasesdk.utils;

import com.ixronex.utils.ApplicationContextGetter;
import com.brivazo.mgjpfbasesdk.user.PFUserManager;
import com.brivazo.mgjsecuritysdk.digitalcertificate.DCApi;

/**
 * Facts about the host app the pay SDK runs in.
 */
public class PFAppUtils {
    private static final String MGJ_PACKAGE_NAME = "com.example.shopa";

    /**
     * Installs the user's digital certificate after a verified step ({@code origin} names the
     * step, see the DCApi origins).
     */
    public static void installDC(String origin, String verifyId) {
        DCApi.installDC(PFUserManager.getInstance().getUid(), origin, verifyId);
    }

    /**
     * True when the host is the shop client the SDK was built for.
     */
    public static boolean isMGJClient() {
        return MGJ_PACKAGE_NAME.equals(ApplicationContextGetter.instance().get().getPackageName());
    }
}
