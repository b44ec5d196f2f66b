/*
 * Wraps one private SharedPreferences file holding two string values. Each value reads as an empty
 * string when it was never saved.
 */
package com.brivazo.commanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * MGJComCore 的其他持久化数据：上次初始化时的app版本和assets时间戳
 */
class MGJComOtherPre {
    static final String OtherPreference = "MGJComOtherPreference";
    static final String KEY_APP_VERSION = "key_app_version";
    static final String KEY_APP_TIMESTAMP = "key_app_timestamp";

    private SharedPreferences mPreference;

    /*package*/MGJComOtherPre(Context ctx) {
        mPreference = ctx.getSharedPreferences(OtherPreference, Context.MODE_PRIVATE);
    }

    public synchronized void saveAppVersion(String version) {
        // commit writes synchronously and blocks the calling thread. The methods are synchronized
        // so that saves and reads on this object do not interleave.
        mPreference.edit().putString(KEY_APP_VERSION, version).commit();
    }

    public synchronized String getAppVersion() {
        return mPreference.getString(KEY_APP_VERSION, "");
    }

    public synchronized void setAppTimestamp(String timestamp) {
        mPreference.edit().putString(KEY_APP_TIMESTAMP, timestamp).commit();
    }

    public synchronized String getAppTimestamp() {
        return mPreference.getString(KEY_APP_TIMESTAMP, "");
    }
}
