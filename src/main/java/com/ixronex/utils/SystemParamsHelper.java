/*
 * Builds one map of device and app parameters per process and hands it out through getParams. The
 * map holds device ids, network type, screen width, OS level, version, channel and a persistent
 * random id. The constructor gathers all values through the application context. The device id
 * comes from private preferences, then from MGInfo.getOld611Did, and otherwise is "default".
 * getParams re-reads that id at most twice while it is still a placeholder, writing into the
 * shared map. Before the random id is read, any id left in older preferences or an external file
 * is moved into EnhancedStorage, so the id survives upgrades.
 */
package com.ixronex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SystemParamsHelper {
    private static final String UUID_KEY = "key_uuid";
    private static final String DID2_KEY = "did2";
    private final Map<String, String> params;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SystemParamsHelper sInstance = null;
    /**
     * Counts how many times getParams has re-read the device id; it stops at 2.
     */
    private int failedCount = 0;
    private static final String DEVICE_ID_KEY = "__key_device_id__";

    // 兼容老版本的UUID数据
    private static final String UUID_FILE_EXTERNAL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/brivazo/uuid";

    @Deprecated
    public static SystemParamsHelper getInstance(Context ctx, String app) {
        return getInstance(app);
    }

    /**
     * Only the first call uses app; later calls return the existing instance whatever name they
     * pass.
     */
    public static SystemParamsHelper getInstance(String app) {
        if (sInstance == null) {
            synchronized (SystemParamsHelper.class) {
                if (sInstance == null) {
                    sInstance = new SystemParamsHelper(app);
                }
            }
        }
        return sInstance;
    }

    private String getDeviceId() {
        Context context = ApplicationContextGetter.instance().get();
        String deviceId = null;
        SharedPreferences sp = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        String deviceIdPref = sp.getString(DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(deviceIdPref)) {
            try {
                //此处做修改，尝试从611获取，果然有了，也保存到新的位置中去，下次就只从新的位置中获取了
                deviceId = MGInfo.getOld611Did(context);
                if (!TextUtils.isEmpty(deviceId)) {
                    sp.edit().putString(DEVICE_ID_KEY, deviceId).commit();
                }
            } catch (Exception e) {

            }
        } else {
            deviceId = deviceIdPref;
        }

        // Exceptions from the legacy lookup are swallowed, so any failure ends here with
        // "default", which getParams treats as a placeholder worth retrying.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "default";
        }
        return deviceId;
    }

    private SystemParamsHelper(String app) {
        failedCount = 0;
        Context context = ApplicationContextGetter.instance().get();
        String swidth = String.valueOf(ScreenTools.instance(context)
                .getScreenWidth());
        String deviceId = "";
        String network = "";
        boolean isWifi = SysInfo.isWifi(context);
        if (isWifi) {
            network = "2";
        } else {
            network = "1";
        }
        // 是wifi为2,否则为1
        deviceId = getDeviceId();
        String newDeviceId = "";
        // A failing lookup leaves _newdid empty instead of aborting construction.
        try {
            newDeviceId = MGInfo.getDeviceId(context);
        } catch (Exception e) {
            newDeviceId = "";
        }

        SysInfo.setAppName(app);
        String channel = ApkCheck.getChannel();
        params = new HashMap<String, String>();
        params.put("_atype", "android");
        params.put("_app", app != null ? app : "");
        params.put("_did", deviceId);
        params.put("_newdid", newDeviceId);
        params.put("_network", network);
        params.put("_fs", MGInfo.getFirstSource());
        params.put("_swidth", swidth);

        // 移动网络的话，节点模式是1
        params.put("_saveMode", network.equals("2") ? "0" : "1");
        params.put("_sdklevel", String.valueOf(Build.VERSION.SDK_INT));
        params.put("_msys", SysInfo.M_SYS);
        params.put("minfo", SysInfo.INFO);
        String appVersionName = MGInfo.getVersionName();
        params.put("_av", MGInfo.getSimpleVersion(appVersionName));
        params.put("_version", appVersionName);
        params.put("_channel", channel);
        // 读取统一后的did2
        migrateDid2ToEnhancedStorage();
        String did2 = EnhancedStorage.getValue(DID2_KEY);
        // A new random UUID is created only when neither storage nor a legacy copy has one, which
        // keeps _did2 the same across launches.
        if (TextUtils.isEmpty(did2)) {
            did2 = generateUUID();
            EnhancedStorage.saveValue(DID2_KEY, did2);
        }
        params.put("_did2", did2);

        // cps source
        String cpsSource = MGInfo.getCpsSource();
        // Unlike the other keys, _cpsSource is added only when it is non-empty.
        if(!TextUtils.isEmpty(cpsSource)){
            params.put("_cpsSource", cpsSource);
        }
    }


    @Deprecated
    public Map<String, String> getParams(Context context) {
        return getParams();
    }

    public Map<String, String> getParams() {
        String did = params.get("_did");
        // Example: with _did "default", the first two calls each re-read the device id; from the
        // third call on, the stored value is returned even if it is still a placeholder. The
        // returned map is the instance field itself, so every caller sees the same entries.
        if (failedCount < 2 && (TextUtils.isEmpty(did) || "default".equals(did) || "mgj_2012".equals(did))) {
            failedCount++;
            did = getDeviceId();
            params.put("_did", did);
        }
        return params;
    }

    private String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 兼容之前版本本地存储的uuid，将uuid存储在 EnhancedStorage中，并将之前存储在sharePreference或外部存储文件中的uuid拷贝过来
     */
    private void migrateDid2ToEnhancedStorage() {
        SharedPreferences sp = ApplicationContextGetter.instance().get().getSharedPreferences("uuid",
                Context.MODE_PRIVATE);
        String uuid = sp.getString(UUID_KEY, "");
        String uuid_external = "";
        BufferedReader reader = null;
        File externalUUIDFile = new File(UUID_FILE_EXTERNAL_DIR);
        // A missing or empty file is skipped; lines are joined without separators, and a read
        // error keeps whatever was read before it.
        if (externalUUIDFile.exists() && externalUUIDFile.length() != 0) {
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                        externalUUIDFile), "utf-8"));
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    uuid_external += temp;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(uuid) || !TextUtils.isEmpty(uuid_external)) { //已存在老版本的uuid
            //优先使用之前存在/data/data下面的uuid
            if (!TextUtils.isEmpty(uuid)) {
                uuid_external = uuid;
            }
            // Both legacy copies are removed after saving, so later constructions find none and
            // leave the stored value alone.
            EnhancedStorage.saveValue(DID2_KEY, uuid_external);
            sp.edit().remove(UUID_KEY).commit();
            externalUUIDFile.delete();

        }

    }
}
