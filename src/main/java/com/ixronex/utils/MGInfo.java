/*
 * Gathers device and app identity values: device IDs built from hardware identifiers, app version
 * name and code, install channel strings, and network and system facts handed off to SysInfo,
 * AMNetworkInfo and AMUtils. Most values are computed once and memoized in static fields; several
 * are also persisted in the shared app preference file, either directly through SharedPreferences
 * or through MGPreferenceManager, and getLocalDid and saveDid2Local additionally mirror IDs to a
 * key file from EnhancedStorage. Callers need ApplicationContextGetter to supply a context before
 * using the context-free methods.
 */
package com.ixronex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixronex.utils.FileUtils.MGJFileUtils;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.security.MGSoTool;

import java.net.URLEncoder;
import java.util.UUID;

public final class MGInfo {

    static {
        // Loads the native library that backs the native getters declared below; it runs once when
        // the class initializes, before any of them can be called.
        MGSoTool.loadLibrary("params");
    }

    /**
     * Placeholder ID that getOld611Did treats as if nothing were stored.
     */
    private static final String DEFAULT_DID = "mgj_2012";
    public static native String getQQId();

    public static native String getWeiboId();

    public static native String getWeixinId();

    public static final String CPS_CHANNEL_KEY = "cps_channle_key";

    @Deprecated
    public static final int SOURCE_TYPE_SOURCE = 1;

    @Deprecated
    public static final int SOURCE_TYPE_CPS = 2;

    private static String SOURCE = "";

    private static String CPS_SOURCE = "";

    private static final String CONFIG_FILENAME = "config.json";

    private static final String DID_KEY = "did_key";

    private static final String SYS_DID_KEY = "sys_did_key";

    private static String sDid;

    public MGInfo() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Deprecated
    public static String getSource(Context context) {
        return getSource(context, SOURCE_TYPE_SOURCE);
    }

    public static String getImei() {
         return SysInfo.getImei();
    }

    @Deprecated
    public static String getDeviceId(Context ctx) {
        return getDeviceId();
    }

    @Deprecated
    public static String getDeviceId() {
        // Reads and writes DID_KEY in plain form straight through SharedPreferences, not through
        // MGPreferenceManager's encrypted setString; MGPreferenceManager.getString can still read
        // it through its plain-key fallback.
        SharedPreferences sp = ApplicationContextGetter.instance().get().getSharedPreferences(MGPreferenceManager.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String did = sp.getString(DID_KEY, "");
        if (TextUtils.isEmpty(did)) {
            final String mac = SysInfo.getMacAddress();
            final String imei = SysInfo.getImei();
            final String info = SysInfo.INFO;
            StringBuffer sb = new StringBuffer();
            // Null parts append as the text "null", so a missing IMEI still yields a stable hash;
            // commit writes synchronously before the ID is returned.
            sb.append(mac).append(imei).append(info);
            did = EncryptUtil.instance().strToMD5(sb.toString());
            sp.edit().putString(DID_KEY, did).commit();
        }
        return did;
    }

    public static String getDid() {
        // Cached only in memory; each new process recomputes it from the device identifiers.
        if (!TextUtils.isEmpty(sDid)) {
            return sDid;
        }
        final Context ctx = ApplicationContextGetter.instance().get();
        sDid = generateDid(ctx);
        return sDid;
    }

    static String generateDid(Context ctx) {
        StringBuilder sb = new StringBuilder();
        String androidId = SysInfo.getAndroidId(ctx);
        String serialNumber = SysInfo.getSerialNumber();
        final String imei = SysInfo.getImei();
        final String mac = SysInfo.getMacAddress();
        final String info = getDeviceInfo();
        final String osVersion = getOSVersion();
        String did = null;
        // If all four hardware identifiers are empty, the result is a fresh random UUID, and
        // because getDid keeps it only in memory it differs in every process. Otherwise the MD5
        // covers all six values, so a change in osVersion also changes the ID.
        if (TextUtils.isEmpty(androidId) && TextUtils.isEmpty(serialNumber) && TextUtils.isEmpty(imei) && TextUtils.isEmpty(mac)) {
            //all the four infos are empty
            androidId = UUID.randomUUID().toString();
            did = androidId;
        } else {
            sb.append(androidId).append(serialNumber).append(imei).append(mac).append(info).append(osVersion);
            did = EncryptUtil.instance().strToMD5(sb.toString());
        }
        return did;
    }

    private static final String OLD_611_DID_KEY = "old_611_did";
    @Deprecated
    public static String getOld611Did(Context ctx) {
        return getOld611Did();
    }

    private static String sOld611Did = "";
    public static String getOld611Did() {
        final Context ctx = ApplicationContextGetter.instance().get();
        if (!TextUtils.isEmpty(sOld611Did)) {
            return sOld611Did;
        }
        // A stored ID from preferences or the key file is used before any hardware call.
        String strDid = getLocalDid(OLD_611_DID_KEY);
        if (DEFAULT_DID.equals(strDid)) {
            strDid = "";
        }
        if (!TextUtils.isEmpty(strDid)) {
            sOld611Did = strDid;
            return strDid;
        }

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        // getDeviceId throws SecurityException without the phone-state permission; the catch
        // leaves deviceId null so the MAC fallback runs.
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        // Fallback order: URL-encoded IMEI, then "mac" plus the MAC address, then a random UUID;
        // whichever wins is cached and saved to both stores so later calls and launches reuse it.
        if (deviceId != null && deviceId.length() > 0) {
            strDid = URLEncoder.encode(deviceId);
        } else {
            deviceId = SysInfo.getMacAddress();
            if (deviceId != null && deviceId.length() > 0) {
                strDid = "mac" + deviceId;
            } else {
                strDid = UUID.randomUUID().toString();
            }
        }
        sOld611Did = strDid;
        saveDid2Local(OLD_611_DID_KEY, strDid);
        return strDid;
    }

    /**
     * Preferences win over the key file: if both hold values that differ, the file is overwritten
     * with the preference value; if only the file has one, it is copied back into preferences.
     * Returns an empty string when neither holds a value.
     */
    public static String getLocalDid(String preferenceKey) {
        String did = MGPreferenceManager.instance().getString(preferenceKey);
        String sdcardDid = MGJFileUtils.readFileToString(EnhancedStorage.getKeyFile(preferenceKey));
        String localDid = "";

        if (!TextUtils.isEmpty(did)) {
            localDid = did;
            if (!did.equals(sdcardDid)) {
                MGJFileUtils.writeAllStringToFile(did, EnhancedStorage.getKeyFile(preferenceKey));
            }
        } else {
            if (!TextUtils.isEmpty(sdcardDid)) {
                localDid = sdcardDid;
                MGPreferenceManager.instance().setString(preferenceKey, sdcardDid);
            }
        }
        return localDid;
    }

    public static void saveLocalDid(String preferenceKey, String did) {
    }

    /**
     * An empty key writes nothing. Otherwise the value goes to preferences, encrypted by
     * setString, and to the key file, the two places getLocalDid reads.
     */
    public static void saveDid2Local(String preferenceKey, String did) {
        if (TextUtils.isEmpty(preferenceKey)) {
            return;
        }
        MGPreferenceManager.instance().setString(preferenceKey, did);
        MGJFileUtils.writeAllStringToFile(did, EnhancedStorage.getKeyFile(preferenceKey));
    }

    @Deprecated
    public static String getFirstSource(Context ctx) {
        return getFirstSource();
    }

    public static final String KEY_FIRST_SOURCE = "first_source";

    /**
     * The first computed source is stored and returned from then on, so later channel changes do
     * not alter it; an empty result is stored too but is recomputed on the next call.
     */
    public static String getFirstSource() {
        String source = "";
        Context context = ApplicationContextGetter.instance().get();
        SharedPreferences sp = context.getSharedPreferences(MGPreferenceManager.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        source = sp.getString(KEY_FIRST_SOURCE, "");
        if (TextUtils.isEmpty(source)) {
            source = getSource(SOURCE_TYPE_SOURCE);
            sp.edit().putString(KEY_FIRST_SOURCE, source).commit();
        }
        return source;
    }


    /**
     * Defaults to true until setIsInApp changes it; the value is not persisted.
     */
    private static boolean mIsInApp = true;


    public static boolean isInApp() {
        return mIsInApp;
    }


    public static void setIsInApp(boolean isInApp) {
        mIsInApp = isInApp;
    }

    @Deprecated
    public static String getCpsSource(Context context) {
        return getCpsSource();
    }

    public static String getCpsSource() {
        return ApkCheck.getCpsChannel();
    }

    /**
     * 100 doubles as the not-yet-computed marker: getVersionCode recomputes whenever the stored
     * value is 100 or less.
     */
    private static int VERSION_CODE = 100;

    @Deprecated
    public static int getVersionCode(Context context) {
        return getVersionCode();
    }

    public static int getVersionCode() {
        if (VERSION_CODE > 100) {
            return VERSION_CODE;
        } else {
            String versionName = getVersionName();
            // Example: versionName "8.4.0.1234" gives "840" and so 840; "8.4.0" gives the same;
            // "8.4" gives an empty string, parsing fails and 100 is used.
            final String simple = getSimpleVersion(versionName);

            int versionCode = 0;
            try {
                versionCode = Integer.parseInt(simple);
            } catch (Exception e) {
            }
            // Zero, negative or unparsable results fall back to 100, which leaves the next call to
            // try again.
            if (versionCode <= 0) {
                versionCode = 100;
            }
            VERSION_CODE = versionCode;
            return VERSION_CODE;
        }
    }

    private static String VERSION_NAME = "";
    @Deprecated
    public static String getVersionName(Context context) {
        return getVersionName();
    }

    public static String getOSVersion() {
        return String.valueOf(SysInfo.OSVersion());
    }

    public static boolean isRoot(){
        return SysInfo.isRoot();
    }

    public static String getProviderName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return AMNetworkInfo.getProvidersName(telephonyManager);
    }

    public static String getVersionName() {
        final Context ctx = ApplicationContextGetter.instance().get();
        // Only a non-empty name is cached; if the lookup fails or the name is empty, an empty
        // string is returned and the next call queries the package manager again.
        if (!TextUtils.isEmpty(VERSION_NAME)) {
            return VERSION_NAME;
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                VERSION_NAME = info.versionName;
            }
        } catch (Exception e) {
        }
        return VERSION_NAME;
    }

    static String getSimpleVersion(String versionName) {
        String versionCode = "";
        if (TextUtils.isEmpty(versionName)) {
            return versionCode;
        }
        try {
            // split takes a regex, so the dot is escaped. With four parts, the text up to the dot
            // before the last part is kept; with three, the whole name; any other count leaves an
            // empty string. The dots are then removed.
            String[] strs = versionName.split("\\.");
            if (strs.length == 4) {
                versionCode = versionName.substring(0,
                        versionName.lastIndexOf(strs[strs.length - 1]) - 1);
            }else if(strs.length == 3){
                versionCode = versionName;
            }
            if (versionCode != null) {
                versionCode = versionCode.replaceAll("\\.", "");
            }
        } catch (Exception e) {
        }
        return versionCode == null ? "" : versionCode;
    }

    @Deprecated
    public static String getSource(Context context, int sourceType) {
        return getSource(sourceType);
    }

    @Deprecated
    public static String getSource(int sourceType) {
        Context context = ApplicationContextGetter.instance().get();
        if (context == null) {
            return "";
        }

        String src = "";
        // Each type has its own cache; an unknown type skips the cache and recomputes on every
        // call.
        switch (sourceType) {
            case SOURCE_TYPE_CPS:
                if (!TextUtils.isEmpty(CPS_SOURCE)) {
                    return CPS_SOURCE;
                }
                break;
            case SOURCE_TYPE_SOURCE:
                if (!TextUtils.isEmpty(SOURCE)) {
                    return SOURCE;
                }
                break;
            default:
        }
        // The value is cached per type before the empty-string fallback below, so the fallback
        // itself is never cached.
        src = getChannel();
        MGDebug.d("ApkCheck", "MGInfo#getSource src = " + src);
        switch (sourceType) {
            case SOURCE_TYPE_CPS:
                CPS_SOURCE = src;
                break;
            case SOURCE_TYPE_SOURCE:
                SOURCE = src;
                break;
        }
        if (TextUtils.isEmpty(src)) {
            src = "NAMTest100";
        }
        return src;
    }

    @Deprecated
    public static String getChannel(Context context) {
        return getChannel();
    }

    @Deprecated
    public static String getChannel() {
        // Appends the numeric version code to the channel, e.g. channel "abc" and version code 840
        // give "abc840".
        String channelWithVersion = ApkCheck.getChannel() + getVersionCode();
        MGDebug.d("ApkCheck", "MGInfo#getChannel channelWithVersion = " + channelWithVersion);
        return channelWithVersion;
    }

    @Deprecated
    public static String readCpsChannelInfo() {
        String cpsChannel = ApkCheck.getCpsChannel();
        MGDebug.d("ApkCheck", "MGInfo#readCpsChannelInfo cpsChannel = " + cpsChannel);
        return cpsChannel;
    }

    public static boolean isWifi(Context ctx) {
        return SysInfo.isWifi();
    }

    public static boolean isWifi() {
        return SysInfo.isWifi();
    }

    public static String getDeviceSysVer() {
        return SysInfo.M_SYS;
    }

    public static String getDeviceInfo() {
        return SysInfo.INFO;
    }

    @Deprecated
    public static boolean isNetworkConnected(Context ctx) {
        return isNetworkConnected();
    }

    public static boolean isNetworkConnected() {
        return AMNetworkInfo.isNetworkConnected();
    }

    public static String getLocalIpAddress(Context ctx) {
        return AMUtils.getLocalIpAddress();
    }

    /**
     * Maps a given network type to its class through AMUtils; the no-argument overload instead
     * reports the current type from AMNetworkInfo.
     */
    public static int getNetworkClass(int networkType) {
        return AMUtils.getNetworkClass(networkType);
    }

    public static int getNetworkClass() {
        return AMNetworkInfo.getCurNetworkType();
    }

    public static void registerNetworkBroadcast(Context ctx) {
        AMNetworkInfo.registerNetworkBroadcast(ctx);
    }
}
