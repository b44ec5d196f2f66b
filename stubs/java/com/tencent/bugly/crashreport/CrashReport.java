// Stand-in for the Tencent Bugly crash report SDK (com.tencent.bugly, served by no registry).
// There is no Bugly server here: reports only go to the debug log; the app's own crash reporter
// (MGACRA/ErrorReporter) stays in charge.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.d(TAG, "init");
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "user " + userId);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void postCatchedException(Throwable error) {
        Log.d(TAG, "caught", error);
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setDeviceID(String deviceId) {
        }
    }
}
