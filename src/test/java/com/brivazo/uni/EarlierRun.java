package com.brivazo.uni;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivazo.uni.basebiz.common.utils.UniPermissionUtil;
import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGPreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * What the launcher screen and an earlier run leave for the app's screens: the permissions it
 * obtained (without them every screen closes the process) and the route table the router otherwise
 * fetches first.
 */
public final class EarlierRun {

    private EarlierRun() {
    }

    /**
     * Returns the app's preferences, as read through the application the app's helpers hold.
     */
    public static SharedPreferences seed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(UniPermissionUtil.basicNeededPermission);
        // The preferences wrapper is made once per process; a fresh one reads what is seeded here.
        forget("sPreference", MGPreferenceManager.class);
        SharedPreferences prefs = ApplicationContextGetter.instance().get()
                .getSharedPreferences(MGPreferenceManager.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putString("RouterInfo", "{\"result\":{\"urlver\":0,\"data\":[]}}")
                .commit();
        return prefs;
    }

    /**
     * Drops what the static field of each class holds (a singleton made once per process), so that
     * the app makes it anew as a new process does.
     */
    public static void forget(String field, Class<?>... owners) throws ReflectiveOperationException {
        for (Class<?> owner : owners) {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
