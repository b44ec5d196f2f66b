package com.ixronex.utils;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brivazo.uni.EarlierRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class MGInfoTest {

    /**
     * A first start with no stored id, on a system that hands ordinary apps no telephony device
     * id, still gets a device id (the user agent of the user manager is built from it).
     */
    @Test
    public void old611DidWithoutTelephonyDeviceId() throws Exception {
        // The start stored an id already: drop it from memory, preferences and the key file.
        EarlierRun.forget("sPreference", MGPreferenceManager.class);
        EarlierRun.forget("sOld611Did", MGInfo.class);
        MGPreferenceManager.instance().setString("old_611_did", "");
        EnhancedStorage.getKeyFile("old_611_did").delete();
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setReadPhoneStatePermission(false);
        try {
            assertFalse(TextUtils.isEmpty(MGInfo.getOld611Did()));
        } finally {
            shadowOf(tm).setReadPhoneStatePermission(true);
        }
    }
}
