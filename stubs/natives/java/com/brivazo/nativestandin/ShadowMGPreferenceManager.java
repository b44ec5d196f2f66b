package com.brivazo.nativestandin;

import com.ixronex.utils.MGPreferenceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native getToken of the "params" library: the process's preference key. */
@Implements(MGPreferenceManager.class)
public class ShadowMGPreferenceManager {
    @Implementation
    protected static String getToken() {
        return NativeKeys.preferenceToken();
    }
}
