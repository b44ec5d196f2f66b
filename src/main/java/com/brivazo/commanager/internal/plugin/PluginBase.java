/*
 * Holds the state shared by plugin installers. This is a map of loaded plugins keyed by category
 * and two folders under the app's files directory: pluginDex for plugin copies and pluginOpt for
 * optimized dex output. The constructor creates both folders, so MGJComInstallMgr.peekContext()
 * must already return a context when a subclass is constructed. clear() empties both folders and
 * the map.
 */
package com.brivazo.commanager.internal.plugin;

import android.content.Context;

import com.brivazo.commanager.internal.MGJComInstallMgr;
import com.brivazo.commanager.internal.Utils;
import com.brivazo.commanager.internal.hack.HackEntrance;
import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class PluginBase implements IPlugin {

    // 插件后缀名
    public static final String PLUGIN_FILE_EXTENSION = ".apk";

    // 插件安装表
    protected Map<String, MGJComInstallMgr.InstallPara> mLoadedPluginMap;

    // 插件pluginDex目录
    protected File mPluginFolder;

    // 插件优化文件存放地址, 用来存放odex文件
    protected File mPluginOptFolder;


    PluginBase() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        // Keyed by category, so one plugin per category is tracked.
        mLoadedPluginMap = new HashMap<String, MGJComInstallMgr.InstallPara>(1);

        Context context = MGJComInstallMgr.peekContext();

        // The folder is created when missing. A failed mkdirs is not checked here.
        mPluginFolder = new File(context.getFilesDir() + "/pluginDex");
        if (!mPluginFolder.exists()) {
            mPluginFolder.mkdirs();
        }
        mPluginOptFolder = new File(context.getFilesDir() + "/pluginOpt");
        if (!mPluginOptFolder.exists()) {
            mPluginOptFolder.mkdirs();
        }
    }

    @Override
    public void install() throws RuntimeException {
    }

    /**
     * 把资源放进framework里
     * 
     * @param context
     * @param apkPath
     * @throws RuntimeException
     */
    protected boolean addAssetPath(Context context, String apkPath) throws RuntimeException {
        // Returns false or throws. A missing activity thread fails with a RuntimeException, not a
        // false return.
        Object activityThread = HackEntrance.getInstance().getActivityThread();
        if (activityThread == null) {
            throw new RuntimeException(
                    "Can't find activity thread. Ensure that you call the install method before!");
        }

        return MGJResources.getInstance().addAssetPath(context, apkPath, activityThread);
    }

    @Override
    public void clear() {
        // Deletes the contents of both folders and empties the map, so the next install of any
        // category copies and installs it again.
        Utils.deleteFolderFile(mPluginFolder);
        Utils.deleteFolderFile(mPluginOptFolder);
        mLoadedPluginMap.clear();
    }


}
