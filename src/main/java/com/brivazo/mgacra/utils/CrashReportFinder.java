/*
 * Keeps crash reports as JSON strings in the private "mgacra_reports" preferences file, one entry
 * per key. saveCrashReportKey writes an entry, getCrashReportKey lists the keys and
 * getCrashReportDataByKey reads one back. deleteKeyFromSp removes an entry. The single instance
 * uses the application context when there is one.
 */
package com.brivazo.mgacra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivazo.mgacra.collector.CrashReportData;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports that could not be sent, kept by key in the "mgacra_reports" preferences until a later
 * start sends them.
 */
public class CrashReportFinder {

    private static final String SP_NAME = "mgacra_reports";

    private static CrashReportFinder sInstance;

    private final SharedPreferences mSp;

    public static synchronized CrashReportFinder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CrashReportFinder(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return sInstance;
    }

    private CrashReportFinder(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveCrashReportKey(String key, CrashReportData crashReportData) {
        // commit writes to disk before returning, unlike apply.
        mSp.edit().putString(key, crashReportData.toJson()).commit();
    }

    public Set<String> getCrashReportKey() {
        // A copy of the key set, so entries can be deleted while looping over it. Every key in the
        // file counts as a report.
        return new HashSet<String>(mSp.getAll().keySet());
    }

    /**
     * Null when nothing readable is kept under the key.
     */
    public CrashReportData getCrashReportDataByKey(String key) {
        String json = mSp.getString(key, null);
        // Text that no longer parses as a JSON object also ends as null, through fromJson.
        return json == null ? null : CrashReportData.fromJson(json);
    }

    public void deleteKeyFromSp(String key) {
        mSp.edit().remove(key).commit();
    }
}
