/*
 * Installs a plugin, either from a file path or from an app asset, into the running app. It
 * decides whether to reuse the private copy already in the plugin folder or to make a fresh one.
 * Unless the copy is a bare .dex, it registers the copy's resources and native libraries. It then
 * merges the copy's dex into the class loader through DexInstaller and checks that the class
 * loader now lists it. The copy is named category_version.ext, and identifyPluginNeedInstall
 * parses that name back to compare the stored version, a LightingDebug suffix and the file size
 * against the new plugin. mLoadedPluginMap, inherited from PluginBase and keyed by category, gets
 * an entry only after that check passes, so a later install of the same category returns early.
 */
package com.brivazo.commanager.internal.plugin;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixronex.utils.MGDebug;
import com.brivazo.commanager.internal.MGJComInstallMgr;
import com.brivazo.commanager.internal.Utils;
import com.brivazo.dex.DexInstaller;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.MGVegetaGlass;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plugin extends PluginBase {

    /**
     * Marks a debug build when it is the text after the last '-' of a version, as in
     * "1.0-LightingDebug". Such a version on either side always forces a fresh copy.
     */
    public static final String LIGHTING_DEBUG_FLAG = "LightingDebug";
    /**
     * Event code reported with the plugin path and the error text whenever assertInstallError
     * fails.
     */
    private static final String DEX_INSTALL_ERROR = "19890500";
    /**
     * Event code reported with the file name when findOldPlugin deletes a file in the plugin
     * folder whose name has no '_'.
     */
    private static final String UNKNOWN_PLUGIN_FILE = "19890501";

    public Plugin() {
        // The condition is always false, so this body never runs; it only references
        // BreakPreverified.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 加载某个插件
     * 
     * @param pluginType
     * @param context
     * @param plugin
     */
    public synchronized void installPlugin(MGJComInstallMgr.PluginType pluginType, Context context,
            MGJComInstallMgr.InstallPara plugin)
            throws RuntimeException, InvocationTargetException, NoSuchMethodException,
            IOException, IllegalAccessException, NoSuchFieldException, ClassNotFoundException,
            InstantiationException {

        // Dispatches on the source kind. A null or any other type throws before anything is
        // copied.
        if (pluginType == MGJComInstallMgr.PluginType.FILE) {
            pluginByFile(context, plugin);
        } else if (pluginType == MGJComInstallMgr.PluginType.ASSET) {
            pluginByAsset(context, plugin);
        } else {
            throw new RuntimeException("Initialize plugin must have a plugin type!");
        }
    }

    public Map<String, MGJComInstallMgr.InstallPara> getLoadedPlugin() {
        // Returns the internal map itself, so callers see later installs and the emptying done by
        // clear().
        return mLoadedPluginMap;
    }

    /**
     * 插件是否已经加载
     * 
     * @param category
     * @param pluginType
     * @return
     * @throws RuntimeException
     */
    public boolean isPluginLoaded(String category, MGJComInstallMgr.PluginType pluginType) throws RuntimeException {

        // The type is only checked for null; otherwise whether the plugin counts as loaded depends
        // on the category key alone.
        if (pluginType == null) {
            throw new IllegalArgumentException("Plugin "
                    + mLoadedPluginMap.get(category).filePath
                    + " doesn't have an plugin type!");
        }

        return mLoadedPluginMap.containsKey(category);
    }

    /**
     * 通过文件方式安装插件
     * 
     * @param context
     * @param plugin
     * @throws RuntimeException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public void pluginByFile(Context context, MGJComInstallMgr.InstallPara plugin) throws RuntimeException,
            NoSuchMethodException, IllegalAccessException, NoSuchFieldException,
            InstantiationException, InvocationTargetException, ClassNotFoundException, IOException {

        if (plugin == null) {
            throw new IllegalArgumentException("Install plugin by file but have empty install para!");
        }
        List<IOException> suppressedExceptions = null;


        MGDebug.d(this.getClass().getName(), "Load from file!");
        String pluginPath = plugin.filePath;
        MGDebug.d(this.getClass().getName(), "pluginPath==>" + pluginPath);

        // 检查插件是否已经加载
        if (isPluginLoaded(plugin.category, MGJComInstallMgr.PluginType.FILE)) {
            MGDebug.d(this.getClass().getName(), "Plugin " + pluginPath
                    + " has already been loaded!");
            return;
        }
        MGDebug.d(this.getClass().getName(), "pluginPath==>" + pluginPath + " has not been loaded!");

        // 检查文件是否存在
        File plugFile = new File(pluginPath);
        // Only the file path is checked here; the asset path has no existence check before
        // copying.
        if (!plugFile.exists()) {
            MGDebug.d(this.getClass().getName(), "Plugin " + pluginPath + " does not exists!");
            throw new RuntimeException("Plugin " + pluginPath + " does not exists!");
        }
        MGDebug.d(this.getClass().getName(), "pluginPath==>" + pluginPath
                + " source file exists!");

        // 审定要install哪个插件, 有可能是old, 也有可能是new
        File target = identifyPluginNeedInstall(context, plugin, MGJComInstallMgr.PluginType.FILE);

        // 后缀为dex的插件只需要加载dex，跳过资源和so
        boolean onlyInstallDex = onlyInstallDex(target.getAbsolutePath());
        if (!onlyInstallDex) {
            // 加载插件资源
            boolean resInstallRet = addAssetPath(context, target.getAbsolutePath());
            if (!resInstallRet) {
                MGDebug.d(this.getClass().getName(), "Load plugin " + pluginPath
                        + " resource failed!");
                throw new RuntimeException("Load plugin " + pluginPath + " resource failed!");
            }
            MGDebug.d(this.getClass().getName(), "pluginPath==>" + pluginPath
                    + " resource load success!");

            //加载so
            boolean sharedLibCopyRet = MGJNativeLibraryHelper.installNativeLibrary(target.getAbsolutePath(), context);
            if (!sharedLibCopyRet) {
                MGDebug.d(this.getClass().getName(), "Load plugin " + plugin.filePath
                        + " shared library failed!");
                throw new RuntimeException("Load plugin " + plugin.filePath
                        + " shared library failed!");
            }
            MGDebug.d(this.getClass().getName(), "Load plugin " + plugin.filePath
                    + " shared library success!");
        } else {
            MGDebug.d(this.getClass().getName(), "only need to load pluginPath==>" + pluginPath
                    + " dex, so skip resource and .so!");
        }

        // installDex takes a list, so the single target is wrapped in a one-element list.
        ArrayList<File> loadList = new ArrayList<File>(1);
        loadList.add(target);
        long installDexStartTimeMillis = System.currentTimeMillis();
        // Only the dex step is timed, and the time is reported under the source path, not the
        // copy's path.
        suppressedExceptions = DexInstaller.installDex(context, mPluginOptFolder, loadList,
                DexInstaller.DexType.Plugin);
        Utils.reportPluginInstallTime(plugin.filePath, System.currentTimeMillis() - installDexStartTimeMillis);
        // Throws if the dex step failed or the class loader does not list the copy. The map entry
        // is written only after this passes, so a failed install can be retried.
        assertInstallError(suppressedExceptions, target.getAbsolutePath());
        // 记录到插件安装表
        mLoadedPluginMap.put(plugin.category, plugin);
    }

    /**
     * 通过assets加载插件
     *
     * @param context
     * @param plugin
     * @throws RuntimeException
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IOException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     */
    public void pluginByAsset(Context context, MGJComInstallMgr.InstallPara plugin) throws RuntimeException,
            NoSuchMethodException, NoSuchFieldException, IOException, IllegalAccessException,
            InvocationTargetException, InstantiationException, ClassNotFoundException {

        // Same sequence as pluginByFile, except that there is no check that the source exists: the
        // asset is read only when it is copied or its size is compared.
        if (plugin == null) {
            throw new IllegalArgumentException(
                    "Install plugin by asset but have empty install para!");
        }

        List<IOException> suppressedExceptions = null;
        String pluginPath = plugin.filePath;
        MGDebug.d(this.getClass().getName(), "Load from asset");

        if (isPluginLoaded(plugin.category, MGJComInstallMgr.PluginType.ASSET)) {
            MGDebug.d(this.getClass().getName(), "Plugin " + plugin.filePath
                    + " has already been loaded!");
            return;
        }

        // 审定要install哪个插件, 有可能是old, 也有可能是new
        File target = identifyPluginNeedInstall(context, plugin, MGJComInstallMgr.PluginType.ASSET);

        // 后缀为dex的插件只需要加载dex，跳过资源和so
        boolean onlyInstallDex = onlyInstallDex(target.getAbsolutePath());
        if (!onlyInstallDex) {
            // 加载插件资源
            boolean resInstallRet = addAssetPath(context, target.getAbsolutePath());
            if (!resInstallRet) {
                MGDebug.d(this.getClass().getName(), "Load plugin " + plugin.filePath
                        + " resource failed!");
                throw new RuntimeException("Load plugin " + plugin.filePath
                        + " resource failed!");
            }
            MGDebug.d(this.getClass().getName(), "pluginPath==>" + plugin.filePath
                    + " resource load success! ");

            boolean sharedLibCopyRet = MGJNativeLibraryHelper.installNativeLibrary(target.getAbsolutePath(), context);
            if (!sharedLibCopyRet) {
                MGDebug.d(this.getClass().getName(), "Load plugin " + plugin.filePath
                        + " shared library failed!");
                throw new RuntimeException("Load plugin " + plugin.filePath
                        + " shared library failed!");
            }
            MGDebug.d(this.getClass().getName(), "Load plugin " + plugin.filePath
                    + " shared library success!");
        } else {
            MGDebug.d(this.getClass().getName(), "only need to load pluginPath==>" + pluginPath
                    + " dex, so skip resource and .so!");
        }

        ArrayList<File> loadList = new ArrayList<File>(1);
        loadList.add(target);

        // Load dex
        long installDexStartTime = System.currentTimeMillis();
        suppressedExceptions = DexInstaller.installDex(context, mPluginOptFolder, loadList,
                DexInstaller.DexType.Plugin);
        Utils.reportPluginInstallTime(plugin.filePath, System.currentTimeMillis() - installDexStartTime);
        MGDebug.d(this.getClass().getName(), "pluginPath==>" + plugin.filePath
                + " dex load success! ");

        assertInstallError(suppressedExceptions, target.getAbsolutePath());
        mLoadedPluginMap.put(plugin.category, plugin);

    }


    /**
     * 获取后缀名
     * 
     * @param path
     * @return
     */
    private String getFileExtension(String path) {
        // Returns the text after the last '.', e.g. "plugins/im.apk" gives "apk". With no '.',
        // lastIndexOf gives -1, so the whole path is returned.
        return path.substring(path.lastIndexOf(".") + 1, path.length());
    }

    private String getPluginCopyFilePath(MGJComInstallMgr.InstallPara plugin, String copyFolder) {

        // For category "im", version "1.2.3" and filePath "plugins/im.apk", this gives
        // "<folder>/im_1.2.3.apk". findOldPlugin reads the category back as the text before the
        // first '_', and identifyPluginNeedInstall reads the version as the text between the first
        // '_' and the last '.'.
        return copyFolder + "/" + plugin.category + "_" + plugin.version + "."
                + getFileExtension(plugin.filePath);
    }

    /**
     * 是否为光速调试版本
     * 
     * @param version
     * @return
     */
    private boolean isLightingDebug(String version) {

        // "1.0-LightingDebug" yields the flag "LightingDebug" and returns true, "1.0-beta" returns
        // false, and a version with no '-' returns false. The comparison is case-sensitive.
        if (!version.contains("-")) {
            return false;
        }
        String flag = version.substring(version.lastIndexOf("-") + 1);
        return LIGHTING_DEBUG_FLAG.equals(flag);
    }

    /**
     * 找到已经拷贝在pluginDex目录中的插件文件
     * 
     * @param category
     * @return
     */
    private File findOldPlugin(String category) {

        String fileCategory;

        // Every entry in the plugin folder is checked. Entries with no '_' in their name are
        // deleted and reported as they are met, and the first entry whose prefix matches is
        // returned. File.listFiles gives no order, so if several entries match, which one is
        // returned is not fixed.
        File[] pluginFiles = mPluginFolder.listFiles();

        for (File file : pluginFiles) {
            fileCategory = "";
            if (file.getName().contains("_")) {
                fileCategory = file.getName().substring(0, file.getName().indexOf("_"));
            } else {
                file.delete();
                MGVegetaGlass.instance().event(UNKNOWN_PLUGIN_FILE,"files",file.getName());
            }
            if (category.equals(fileCategory)) {
                return file;
            }
        }

        return null;
    }

    /**
     * 删除插件和同名的dex文件
     * 
     * @param pluginFile
     */
    private void deletePluginWithOpt(File pluginFile) {
        // Swaps the extension for ".dex" in the same folder: ".../im_1.2.3.apk" gives
        // ".../im_1.2.3.dex". For a .dex plugin, both names point to the same file. The results of
        // the deletes are ignored.
        String oldPluginOptPath = pluginFile.getAbsolutePath().substring(0,
                pluginFile.getAbsolutePath().lastIndexOf(".")) + ".dex";

        pluginFile.delete();
        new File(oldPluginOptPath).delete();
    }

    /**
     * 版本比较 适用于 x.x.x.x...的版本号, 若newVersion比oldVersion新则返回true
     * 
     * @param newVersion
     * @param oldVersion
     * @return oldVersion和newVersion相同返回false
     */
    private boolean versionCompare(String newVersion, String oldVersion) {
        int newVersionNum, oldVersionNum;

        // Segments are compared as integers, so "1.10" against "1.9" gives 10 > 9, which is true.
        // Every compared segment must be a decimal integer, or Integer.valueOf throws
        // NumberFormatException.
        String[] newVersionSplitArray = newVersion.split("\\.");
        String[] oldVersionSplitArray = oldVersion.split("\\.");
        int length = Math.min(newVersionSplitArray.length, oldVersionSplitArray.length);
        for (int i = 0; i < length; i++) {

            newVersionNum = Integer.valueOf(newVersionSplitArray[i]);
            oldVersionNum = Integer.valueOf(oldVersionSplitArray[i]);

            if (newVersionNum != oldVersionNum) {
                // new版本号大于old则为true
                return newVersionNum > oldVersionNum;
            }
        }

        // When all shared segments are equal, the longer version wins: "1.2.1" against "1.2" is
        // true, while "1.2" against "1.2.0" and equal versions are false.
        return newVersionSplitArray.length > oldVersionSplitArray.length;
    }

    /**
     * 标记当前需要安装的文件
     * 
     * @param context
     * @param installPara 安装信息
     * @param pluginType 插件类型 file或assets
     * @return 要安装的文件
     */
    private File identifyPluginNeedInstall(Context context,
            MGJComInstallMgr.InstallPara installPara, MGJComInstallMgr.PluginType pluginType) {
        // Decision order: no old copy means a first copy. A LightingDebug version on the new side,
        // then on the old side, replaces the copy. A higher new version replaces it. Otherwise a
        // size difference replaces it, and only equal size keeps the old file. Each replacement
        // deletes the old copy and its .dex sibling first.
        File pluginFileNeedInstall = null;
        File oldPlugin = findOldPlugin(installPara.category);
        boolean checkResult = false;
        if (oldPlugin != null) {
            boolean isNewLightingDebug = isLightingDebug(installPara.version);
            if (isNewLightingDebug) {
                // 删除old（包括同名的dex文件）
                deletePluginWithOpt(oldPlugin);
                // oldPlugin ==>newPlugin
                pluginFileNeedInstall = copyPluginFile(context, installPara, pluginType);

            } else {
                // 从老插件文件名中获取版本号
                String oldVersion = oldPlugin.getName().substring(
                        oldPlugin.getName().indexOf("_") + 1,
                        oldPlugin.getName().lastIndexOf("."));

                boolean isOldLightingDebug = isLightingDebug(oldVersion);
                if (isOldLightingDebug) {
                    // 新插件非光速debug，但是老的插件文件是光速debug
                    // 删除old（包括同名的dex文件）
                    deletePluginWithOpt(oldPlugin);
                    // oldPlugin ==>newPlugin
                    pluginFileNeedInstall = copyPluginFile(context, installPara, pluginType);

                } else {
                    // 非光速版本
                    String newVersion = installPara.version;
                    checkResult = versionCompare(newVersion, oldVersion);
                    if (checkResult) {
                        // has upgraded!
                        // 删除old（包括同名的dex文件）
                        deletePluginWithOpt(oldPlugin);
                        // oldPlugin ==>newPlugin
                        pluginFileNeedInstall = copyPluginFile(context, installPara, pluginType);
                    } else {
                        // Reached for an equal or lower version, so a lower version whose size
                        // differs still replaces the copy.
                        checkResult = checkFileSizeModify(context, oldPlugin, installPara, pluginType);
                        if (checkResult) {
                            // 删除old（包括同名的dex文件）
                            deletePluginWithOpt(oldPlugin);
                            // oldPlugin ==>newPlugin
                            pluginFileNeedInstall = copyPluginFile(context, installPara, pluginType);
                        } else {
                            pluginFileNeedInstall = oldPlugin;
                        }
                    }
                }
            }
        } else {
            // 首次安装
            pluginFileNeedInstall = copyPluginFile(context, installPara, pluginType);
        }

        return pluginFileNeedInstall;
    }

    /**
     * 检查已拷贝的插件文件大小是否与新插件不同
     *
     * @param context
     * @param old
     * @param installPara
     * @param type
     * @return
     */
    private boolean checkFileSizeModify(Context context, File old, MGJComInstallMgr.InstallPara installPara,
            MGJComInstallMgr.PluginType type) {
        boolean needReload = false;
        // A file source is compared by its length on disk. An asset is compared by available() on
        // a freshly opened stream.
        if (type == MGJComInstallMgr.PluginType.FILE) {
            File newPlugin = new File(installPara.filePath);
            if (old.length() != newPlugin.length()) {
                needReload = true;
            } else {
                needReload = false;
            }
        } else {
            // Read file from assets
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().getAssets()
                        .open(installPara.filePath, AssetManager.ACCESS_UNKNOWN);
                if (inputStream.available() != old.length()) {
                    needReload = true;
                } else {
                    needReload = false;
                }
            } catch (IOException e) {

            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return needReload;
    }

    private File copyPluginFile(Context context, MGJComInstallMgr.InstallPara installPara,
            MGJComInstallMgr.PluginType pluginType) {

        // The name comes from the new category and version. The delete clears any file already
        // under that name, and its result is ignored because usually none exists.
        File target = new File(getPluginCopyFilePath(installPara, mPluginFolder.getAbsolutePath()));
        // 先删除已有的同名文件
        target.delete();

        boolean result;
        if (pluginType == MGJComInstallMgr.PluginType.FILE) {
            File targetFile = new File(installPara.filePath);

            result = Utils.copyFile(targetFile, target);
        } else if (pluginType == MGJComInstallMgr.PluginType.ASSET) {
            result = Utils.copyAsset(context, installPara.filePath, target);

        } else {
            throw new RuntimeException("Initialize plugin must have a plugin type!");
        }

        // On failure, any old copy has already been deleted by the caller, so the next attempt
        // takes the first-install path.
        if (!result) {
            MGDebug.d(this.getClass().getName(), "Can't copy plugin " + installPara.filePath
                    + " into plugin folder!");
            throw new RuntimeException("Can't copy plugin " + installPara.filePath
                    + " into plugin folder!");
        }
        return target;
    }

    private boolean onlyInstallDex(String path) {
        String suffix = getFileExtension(path);
        // Exact, case-sensitive match, so ".DEX" still goes through the resource and native
        // library steps.
        return "dex".equals(suffix);
    }

    /**
     * 检测是否加载插件成功
     * 
     * @param suppressedExceptions
     * @param pluginPath
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws IOException
     */
    private void assertInstallError(List<IOException> suppressedExceptions, String pluginPath)
            throws NoSuchMethodException,
            NoSuchFieldException, IllegalAccessException, InvocationTargetException, IOException {
        // Error handling
        if (suppressedExceptions != null && suppressedExceptions.size() > 0) {

            // Only throw the first exception
            IOException exception = suppressedExceptions.get(0);

            // When several dex errors were collected, only the first is reported and rethrown.
            Map<String, Object> params = new HashMap<>(2);
            params.put("apk", pluginPath);
            params.put("error", Utils.getStringFromException(exception));
            MGVegetaGlass.instance().event(DEX_INSTALL_ERROR, params);
            throw exception;
        }

        /*
         * Check that the plugin has been merged into the app's class loader
         */
        List<String> installedDexList = Utils.getLoadedFilesInClassLoader(getClass()
                .getClassLoader());
        // An empty list is treated as a failed install, not as a missing feature.
        if (installedDexList.size() == 0) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("apk", pluginPath);
            params.put("error", "Can't get installed dex files");
            MGVegetaGlass.instance().event(DEX_INSTALL_ERROR, params);
            throw new RuntimeException("Plugin " + pluginPath
                    + " install failed, can't get installed dex path from classloader");
        }

        // The match is an exact string comparison with the target's absolute path.
        if (!installedDexList.contains(pluginPath)) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("apk", pluginPath);
            params.put("error", "Install failed");
            MGVegetaGlass.instance().event(DEX_INSTALL_ERROR, params);
            throw new RuntimeException("Plugin " + pluginPath
                    + " install failed, plugin path is not contained in classloader");
        }
    }

}
