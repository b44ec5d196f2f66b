package com.brivazo.nativestandin;

import com.brivazo.imsdk.utils.SecurityParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the "imsdk_params" library: the class loads no library, and its AES key is the
 * process's IM key.
 */
@Implements(value = SecurityParams.class, isInAndroidSdk = false)
public class ShadowSecurityParams {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String getAesKey() {
        return NativeKeys.imAesKey();
    }
}
