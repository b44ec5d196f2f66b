/*
 * Looks up one value in the application's manifest meta-data.
 */
package com.ixronex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's meta-data from the manifest.
 */
public final class MetaDataReader {
    private MetaDataReader() {
    }

    /**
     * "" when the key is absent.
     */
    public static String readStringMetaDataFromApplication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data into text, so an integer 3 comes back
                // as "3" and a boolean as "true"; lookup errors fall through to the empty string.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
