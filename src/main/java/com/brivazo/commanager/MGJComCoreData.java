/*
 * Builds and keeps the in-memory table of component configs, keyed by category, and writes each
 * change through MGJComCorePre so it survives restarts. initData must run once after construction.
 * It compares the app version and asset timestamp stored in MGJComOtherPre with the current ones,
 * then does one of three things: seeds configs from the bundled asset list, wipes and reseeds, or
 * reloads the saved table. After that, addConfig and setConfig update memory and preferences
 * together, while getConfig and getAllConfig read only the in-memory map.
 */
package com.brivazo.commanager;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.commanager.internal.MGJComInstallMgr;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块管理的Data层
 */


class MGJComCoreData {
    static final String Tag = "MGJComCoreData";
    String appVersion;
    /**
     * 当前配置信息在内存中缓存
     */
    private ConcurrentHashMap<String, MGJComConfig> mComConfigs;
    /**
     * 持久化在本地
     */
    private MGJComCorePre mConfigPre;
    private MGJComOtherPre mOtherPre;

    private Context mContext;

    /*package*/ MGJComCoreData(Context ctx, String version) {
        // initForNormal later swaps this map for the one read back from preferences, so a
        // reference taken from getAllConfig before initData does not see changes made afterwards.
        mComConfigs = new ConcurrentHashMap<>();
        mContext = ctx;
        appVersion = version;
        mConfigPre = new MGJComCorePre(ctx);
        mOtherPre = new MGJComOtherPre(ctx);
    }

    /**
     * Returns the live internal map, not a copy; writing into it changes memory only and nothing
     * is persisted.
     */
    Map<String, MGJComConfig> getAllConfig() {
        return mComConfigs;
    }

    /**
     * Only replaces a config whose category is already present; an unknown category is logged and
     * dropped, so new categories must go through addConfig. The old entry is removed from memory
     * and preferences, then the new one is written under the same category key.
     */
    void setConfig(MGJComConfig config) {
        if (!mComConfigs.containsKey(config.getCatagory())) {
            MGJComLog.d(Tag, "setConfig:config not exist: package is " +
                             config.getPackageName());
            return;
        }

        String catagory = config.getCatagory();
        mComConfigs.remove(catagory);
        mConfigPre.removeConfig(catagory);

        mComConfigs.put(catagory, config);
        mConfigPre.saveConfig(config);
    }

    MGJComConfig getConfig(String catagory) {
        return mComConfigs.get(catagory);
    }

    /**
     * 按照category作为key来add配置，如果catagory已经存在，则不添加
     * @param comConfig Com Config
     */
    void addConfig(MGJComConfig comConfig) {
        if (mComConfigs.containsKey(comConfig.getCatagory())) {
            MGJComLog.d(Tag, "addConfig:config exist: catagor is " +
                             comConfig.getCatagory());
            return;
        }

        // Memory is updated first, then one committed preference write for this category follows.
        mComConfigs.put(comConfig.getCatagory(), comConfig);
        mConfigPre.saveConfig(comConfig);
    }

    /**
     * Seeds configs from the modules listed in the bundled asset JSON and marks each one as
     * installed from assets. Preferences are cleared first. So when the asset list is empty or
     * unreadable, the saved table ends up empty while the in-memory map is left as it was.
     */
    private void initForFirstTime() {
        mConfigPre.clearAllConfig();
        Map<String, MGJComInfo> map = MGJComDldMgr.
                instance(mContext).getComInfo();

        if (map.size() == 0) {
            MGJComLog.w(Tag, "initForFirstTime: com info find in apk");
        } else {
            for (MGJComInfo comInfo : map.values()) {
                MGJComConfig config = new MGJComConfig();
                initConfigByInfo(comInfo, config);
                // set apk file location
                config.setLocation(MGJComConfig.InstallLocation.LOCATION_ASSET);
                mComConfigs.put(config.getCatagory(), config);
            }
            // Every entry in the in-memory map is written, including any that were already there
            // before this call.
            mConfigPre.saveAllConfig(mComConfigs);
        }
    }

    /**
     * Runs when the app version or asset timestamp has changed. It clears the install and download
     * managers and calls the core's cleanApkFile before reseeding from assets.
     */
    private void initForUpgrade() {
        MGJComInstallMgr.instance().clear();
        MGJComDldMgr.instance(mContext).clear();
        MGJComManager.instance().mMGJComCore.cleanApkFile();
        initForFirstTime();
    }

    private void initForNormal() {

        try {
            // Any exception while reading lands in the catch, such as a stored JSON string that
            // Gson rejects. The catch empties the map and rebuilds everything from assets, as on
            // first launch.
            mComConfigs = mConfigPre.getAllConfig();
        } catch (Exception e) {
            MGJComLog.w(Tag, "initForNormal: read all config error");
            if (mComConfigs != null) {
                mComConfigs.clear();
            }
            MGJComInstallMgr.instance().clear();
            MGJComDldMgr.instance(mContext).clear();
            initForFirstTime();
        }

    }
    /**
     * 加载配置信息
     * @param isSupportDynamicRes 未使用
     */
    /*package*/void initData(boolean isSupportDynamicRes) {
        // Chooses one of three paths. An empty stored version means first launch. A stored version
        // or timestamp that differs from the current one means upgrade, for example stored "1.2"
        // against current "1.3". Otherwise the saved configs are loaded. The new version and
        // timestamp are saved only after the first two paths finish seeding.
        String comMgrAppVersion = mOtherPre.getAppVersion();
        String appVersion = getAppVersion();
        String preferenceTimestamp = mOtherPre.getAppTimestamp();
        // readAssetFile returns "" when the file is missing or unreadable, so that empty value is
        // what gets stored here and compared on the next start.
        String assetTimestamp =
                MGJComDldMgr.LoaderApi.readAssetFile(mContext, "timeStamp.txt");
        MGJComLog.d(Tag, "comMgrAppVersion:" + comMgrAppVersion
                         + " appVersion:" + appVersion);
        if (comMgrAppVersion.length() == 0) {
            //第一次启动初始化
            MGJComLog.d(Tag, "init the config fot the first time startup");
            initForFirstTime();
            mOtherPre.saveAppVersion(appVersion);
            mOtherPre.setAppTimestamp(assetTimestamp);
        } else if (!TextUtils.equals(comMgrAppVersion, appVersion) ||
                !TextUtils.equals(preferenceTimestamp, assetTimestamp)) {
            MGJComLog.d(Tag, "init the config when upgrade the config file");
            initForUpgrade();
            mOtherPre.saveAppVersion(appVersion);
            mOtherPre.setAppTimestamp(assetTimestamp);
        } else {
            MGJComLog.d(Tag, "init the config for normal situation");
            initForNormal();
        }
    }

    /*package*/String getAppVersion() {
        return this.appVersion;
    }

    /**
     * 从MGJComInfo生成MGJComConfig
     * @param comInfo  MGJComInfo
     * @param config   MGJComConfig
     */
    /*package*/static void initConfigByInfo(MGJComInfo comInfo,
                                            MGJComConfig config) {
        // Copies each descriptive field from comInfo into config and always marks it STATUS_VALID;
        // the caller must set the install location.
        config.setPackageName(comInfo.packageName);
        config.setVersion(comInfo.version);
        config.setFileName(comInfo.fileName);
        config.setFilePath(comInfo.filePath);
        config.setCatagory(comInfo.mCatagory);
        config.setProtocalVersion(comInfo.mProtocalVersion);
        config.setInstallStatus(MGJComConfig.InstallStatus.STATUS_VALID);
        config.setEntryName(comInfo.entryName);
        config.setType(comInfo.type);
        config.setServices(comInfo.services);
    }

    /**
     * for test
     */
    /*package*/MGJComCorePre testGetPre() {
        return mConfigPre;
    }

    /*package*/static class MGJComInfo {
        /**
         * Describes one component as read from the asset module list. String fields start as "" so
         * unset values never copy or print as null, but services may stay null.
         */
        String entryName = "";
        String packageName = "";//组件包名
        String version  = "";
        String fileName  = "";
        String filePath  = "";
        String mProtocalVersion  = "";//组件提供的协议版本号
        String mCatagory  = ""; //组件种类
        String type = ""; //类库组件：lib apk组件 : apk
        List<String> services;

        @Override
        public String toString() {
            return "MGJComInfo{" + "entryName='" + entryName + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", version='" + version + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", mProtocalVersion='" + mProtocalVersion + '\'' +
                    ", mCatagory='" + mCatagory + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
