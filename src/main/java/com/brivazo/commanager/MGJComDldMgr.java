/*
 * Reads the bundled component list from assets and turns each module into an MGJComInfo keyed by
 * category, which MGJComCoreData then converts into configs. The instance is created lazily from
 * the application context and makes a loader directory under the app's files dir for downloaded
 * component files. LoaderApi holds the static helpers: reading asset text, parsing the module JSON
 * with Gson, and downloading a file over HTTP through a temporary file. updateDebugCom builds a
 * debug component entry and hands it to the core.
 */
package com.brivazo.commanager;

import android.content.Context;

import com.ixronex.utils.AMUtils;
import com.google.gson.Gson;
import com.brivazo.commanager.MGJComCoreData.MGJComInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于管理各个组件：各个组件的本地的数据版本如何初始化
 */

public class MGJComDldMgr {
    /**
     * volatile so that the double-checked locking in instance only ever publishes a fully built
     * object.
     */
    private static volatile MGJComDldMgr mgjComDldMgr = null;

    Context mCtx;
    private String mCacheDir;
    volatile boolean mIsStartDownload = false;
    boolean mIsUseCom = false;


    private MGJComDldMgr(Context ctx) {
        // Keeping the application context rather than the caller's keeps the long-lived instance
        // from holding on to an Activity.
        mCtx = ctx.getApplicationContext();
        mCacheDir = mCtx.getFilesDir().getPath() + "/loader";
        File cacheFile = new File(mCacheDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
    }

    /**
     * Only the context passed on the first call is used; contexts from later calls are ignored.
     */
    public static MGJComDldMgr instance(Context ctx) {
        if (mgjComDldMgr == null) {
            synchronized (MGJComDldMgr.class) {
                if (mgjComDldMgr == null) {
                    mgjComDldMgr = new MGJComDldMgr(ctx);
                }
            }
        }

        return mgjComDldMgr;
    }

    void clear() {
    }

    void startUpgrade(Map<String, MGJComConfig> oldConfig, OnUpgradeFinish updateFinish) {
    }
    /*package*/ Map<String, MGJComInfo> getComInfo() {
        // A module whose category repeats overwrites the earlier one, so the map holds the last
        // module per category. A missing or unparsable asset file yields an empty map.
        Map<String, MGJComInfo> map = new HashMap<>();
        Modules modules = LoaderApi.getConfigFromAssets(mCtx);
        if (modules != null && modules.result != null) {
            for (Modules.Module module : modules.result.getModules()) {
                MGJComInfo comInfo = format2ComConfig(module, true);
                map.put(comInfo.mCatagory, comInfo);
            }
        }
        return map;
    }

    public boolean isUseCom() {
        // Debug builds always report true, whatever mIsUseCom holds.
        return AMUtils.isDebug(mCtx) ? true : mIsUseCom;
    }

    private void configSuccess(Map<String, MGJComConfig> oldConfig,
                               Modules modules, OnUpgradeFinish onUpgradeFinish) {

    }

    /**
     * Asset modules point at a .dex under components/, others at an .apk in the loader directory.
     * For module id "a.b" that gives "components/a.b.dex" or "<files>/loader/a.b.apk". The entry
     * class name is always "ComEntry".
     */
    private MGJComInfo format2ComConfig(Modules.Module module, boolean isAsset) {
        MGJComInfo comInfo = new MGJComInfo();
        comInfo.packageName = module.id;
        comInfo.version = module.version;
        if (isAsset) {
            comInfo.fileName = module.id + ".dex";
            comInfo.filePath = "components/" + comInfo.fileName;
        } else {
            comInfo.fileName = module.id + ".apk";
            comInfo.filePath =  mCacheDir + "/" + comInfo.fileName;
        }
        comInfo.mProtocalVersion = module.msgVersion;
        comInfo.mCatagory = module.category;
        comInfo.entryName = "ComEntry";
        comInfo.type = module.type;
        comInfo.services = module.services;
        return comInfo;
    }

    /**
     * Builds one entry named after the app package plus the category, with a fixed debug version
     * and an apk path in the loader directory. The type is copied from the current config, so a
     * config for this category must already exist before the call.
     */
    void updateDebugCom(String category) {
        List<MGJComInfo> comInfos = new ArrayList<>();
        MGJComInfo comInfo = new MGJComInfo();
        comInfo.packageName = MGJComManager.instance().getAppPackageName() + "." + category;
        comInfo.version = "1.0.0-LightingDebug";
        comInfo.fileName = comInfo.packageName + ".apk";
        comInfo.filePath = mCacheDir + "/" + comInfo.fileName;
        comInfo.mProtocalVersion = "";
        comInfo.mCatagory = category;
        comInfo.entryName = "ComEntry";
        Map<String, MGJComConfig> configs = MGJComManager.instance().getComCore().testGetAllConfig();
        MGJComConfig config = configs.get(category);
        comInfo.type = config.getType();

        comInfos.add(comInfo);
        MGJComManager.instance().getComCore().updateDebugCom(comInfos);
    }

    //---------------------------------
    public static class LoaderApi {
        private final static String API_DY_CONFIG = "http://api.example/mobile_module/combine";

        interface OnDownloadListener {
            void onFail();
            void onSuccess();
        }
        /**
         * 读取Assets文件
         * @param ctx Context
         * @param fileName 文件名称
         * @return 文件的内容
         */
        static String readAssetFile(Context ctx, String fileName) {
            // Lines are joined with no separator, so line breaks are lost. Any failure, including
            // a missing asset, returns "".
            BufferedReader bufReader = null;
            InputStreamReader inputReader = null;
            try {
                inputReader = new InputStreamReader(ctx.getAssets().open(fileName));
                bufReader = new BufferedReader(inputReader);
                StringBuilder sb = new StringBuilder();
                String line;

                while((line = bufReader.readLine()) != null) {
                    sb.append(line);
                }

                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputReader != null) {
                    try {
                        inputReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return "";
        }

        /**
         * Returns null when the JSON cannot be parsed, and also when the asset text is empty,
         * since Gson yields null for empty input.
         */
        public static Modules getConfigFromAssets(Context ctx) {
            String config = readAssetFile(ctx, "dynamic/plugin_config.json");
            Gson gson = new Gson();
            Modules assetConfig = null;

            try {
                assetConfig = gson.fromJson(config, Modules.class);
            } catch (Exception e) {

            }

            return assetConfig;
        }
        /**
         * Writes to a ".tmp" sibling of apk and renames it onto apk only after the whole stream is
         * copied; on any failure the partial file is deleted. The result reports whether the copy
         * finished, not whether the rename succeeded. Connecting times out after 20 seconds, and a
         * stalled read after 30.
         */
        public static boolean downloadApk(String urlStr, File apk) {
            File tmpdFile = new File(apk.getParentFile(), apk.getName() + ".tmp");
            FileOutputStream fos = null;
            InputStream is = null;
            boolean isFinish = false;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(30000);
                is = conn.getInputStream();
                fos = new FileOutputStream(tmpdFile);
                byte[] buffer = new byte[4096];
                int read = -1;
                while((read = is.read(buffer, 0, buffer.length)) != -1) {
                    fos.write(buffer, 0, read);
                }
                fos.flush();
                isFinish = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (!isFinish) {
                tmpdFile.delete();
            } else {
                tmpdFile.renameTo(apk);
            }
            return isFinish;

        }
    }
    /**
     * Callback that receives the component infos produced by an upgrade.
     */
    public static interface OnUpgradeFinish {
        void onFinish(List<MGJComInfo> comInfos);
    }
}
