/*
 * Loads an encrypted plugin apk into the running app, either from a file path or from the app's
 * assets. Both routes follow the same steps. First they skip the load if the category is recorded
 * and its apk is still on the class loader's dex list. Otherwise they decrypt the source and write
 * it to mPluginFolder as category.apk, unless a copy of equal length already exists. They then
 * register the copy as an asset path for resources, install its dex with optimized output in
 * mPluginOptFolder, and record the InstallPara under its category. PluginBase.install must run
 * first, because addAssetPath needs the activity thread it captures.
 */
package com.brivazo.commanager.internal;

import android.content.Context;

import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.commanager.MGJComLog;
import com.brivazo.utils.MGVegetaGlass;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该插件实现通过dex的方式加载外部若干apk, 并将这些apk从当前的ClassLoader中注入到系统ClassLoader中去。
 * 同时该插件将通过hook的方式来实现InstrumentationInterceptor。
 *
 */
class Plugin extends PluginBase {
    /**
     * Decryption key, read once when the class is initialized and passed by both load routes to
     * the Utils decrypt helpers.
     */
    private final static String ENCRYPT_KEY = MGPreferenceManager.getToken();

    void installPlugin(MGJComInstallMgr.PluginType pluginType, Context context, MGJComInstallMgr.InstallPara installPara) throws RuntimeException, InvocationTargetException, NoSuchMethodException, IOException, IllegalAccessException, NoSuchFieldException, ClassNotFoundException, InstantiationException {
        // Dispatches on the source type; any other value, including null, is rejected with a
        // RuntimeException.
        if (pluginType == MGJComInstallMgr.PluginType.FILE) {
            pluginByFile(context, installPara);
        } else if (pluginType == MGJComInstallMgr.PluginType.ASSET) {
            pluginByAsset(context, installPara);
        } else {
            throw new RuntimeException("Initialize plugin must have a plugin type!");
        }
    }

    /**
     * Returns the live map and not a copy, so callers see, and can change, the same records the
     * loaders use.
     */
    Map<String, MGJComInstallMgr.InstallPara> getLoadedPlugin(){
        return mLoadedPluginMap;
    }

    /**
     * 判断apk的com是否进行过pluginByFile、pluginByAsset的方式加载
     *
     * @param context
     * @param pluginType
     * @return
     * @throws RuntimeException
     */
    boolean isPluginLoaded(String category, Context context, MGJComInstallMgr.PluginType pluginType) throws RuntimeException {
        boolean successLoad = false;
        if (pluginType == null) {
            throw new IllegalArgumentException("Plugin " + mLoadedPluginMap.get(category).filePath + " doesn't have an plugin type!");
        }
        // A record alone is not trusted. The target path is rebuilt exactly as the loaders write
        // it, for example folder/cart.apk for category cart, and looked up among the class
        // loader's dex paths. If it is missing, the record is dropped and false is returned, so
        // the caller goes on to load the plugin again.
        if (mLoadedPluginMap.containsKey(category)) {

            // 做些异常处理, 防止有些插件加载后，可能由于某些原因需要被移除
            String pluginName = mPluginFolder.getAbsolutePath()
                    + "/" + category + PLUGIN_FILE_EXTENSION;
            List<String> installedList = getInstalledDex(context.getClassLoader());
            if (!installedList.contains(pluginName)) {
                // 说明这个dex文件应该是被移除的,从记录中清理一下
                mLoadedPluginMap.remove(category);
            } else {
                successLoad = true;
            }
        }
        return successLoad;
    }


    /**
     * 通过从SDCard中进行com的加载
     *
     * @param context
     * @param plugin
     * @throws RuntimeException
     */
    public void pluginByFile(Context context, MGJComInstallMgr.InstallPara plugin) throws RuntimeException, NoSuchMethodException, IllegalAccessException, NoSuchFieldException, InstantiationException, InvocationTargetException, ClassNotFoundException, IOException {
        if (plugin == null) {
            throw new IllegalArgumentException("Install plugin by file but have empty install para!");
        }

        long start, end;

        MGJComLog.d(getClass().getName(), "Load from file!");

        String pluginPath = plugin.filePath;

        MGJComLog.d(getClass().getName(), "pluginPath==>" + pluginPath);

        if (isPluginLoaded(plugin.category, context, MGJComInstallMgr.PluginType.FILE)) {
            MGJComLog.d(getClass().getName(), "Plugin " + pluginPath + " has already been loaded!");
            return;
        }

        MGJComLog.d(getClass().getName(), "pluginPath==>" + pluginPath + " has not been loaded!");

        File pluginFile = new File(pluginPath);
        if (!pluginFile.exists()) {
            MGJComLog.d(getClass().getName(), "Plugin " + pluginPath + " does not exists!");
            throw new RuntimeException("Plugin " + pluginPath + " does not exists!");
        }

        MGJComLog.d(getClass().getName(), "pluginPath==>" + pluginPath + " source file exists!");

        File file = new File(mPluginFolder.getAbsolutePath()
                + "/" + plugin.category + PLUGIN_FILE_EXTENSION);

        // 解密apk
        byte[] fileRaw = Utils.getDecryptRawViaFile(pluginFile, ENCRYPT_KEY);
        // Length is the only staleness test. An existing copy of 10240 bytes is kept when the
        // decrypted data is also 10240 bytes. It is deleted and rewritten when the decrypted data
        // is 9800 bytes. A copy with the same length but different content is kept.
        if (file.exists() && fileRaw.length != file.length()) {
            file.delete();
        }
        if (!file.exists()) {
            boolean r = Utils.writeRawToFile(fileRaw, file);
            if (!r) {
                MGJComLog.d(getClass().getName(), "Can't copy plugin " + pluginPath + " into plugin folder!");
                throw new RuntimeException("Can't copy plugin " + pluginPath + " into plugin folder!");
            }
        }

        // Resources are added before the dex is installed. A failure here throws and leaves the
        // category unrecorded, while the written copy stays in the plugin folder.
        boolean r = addAssetPath(context, file.getAbsolutePath());
        if (!r) {
            MGJComLog.d(getClass().getName(), "Load plugin " + pluginPath + " resource failed!");
            throw new RuntimeException("Load plugin " + pluginPath + " resource failed!");
        }

        MGJComLog.d(getClass().getName(), "pluginPath==>" + pluginPath + " resource load success!");

        ArrayList<File> fileList = new ArrayList<File>(1);
        fileList.add(file);

        start  = System.currentTimeMillis();

        // Installs the single copied apk, with the optimized output going to mPluginOptFolder.
        DexInstaller.installDex(context, mPluginOptFolder, fileList);

        end = System.currentTimeMillis();

        MGJComLog.d(DexInstaller.class.getName(), "Load plugin " + plugin.filePath + " use time " + (end - start));


        // Recorded only after every step above has succeeded. An exception anywhere earlier leaves
        // the category unrecorded, so a later call retries the whole load.
        mLoadedPluginMap.put(plugin.category, plugin);
    }

    /**
     * 通过从asset中进行com的加载
     *
     * @param context
     * @param plugin
     * @throws RuntimeException
     */
    public void pluginByAsset(Context context, MGJComInstallMgr.InstallPara plugin) throws RuntimeException, NoSuchMethodException, NoSuchFieldException, IOException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException {
        if (plugin == null) {
            throw new IllegalArgumentException("Install plugin by asset but have empty install para!");
        }

        long start, end;

        byte[] fileRaw;

        MGJComLog.d(getClass().getName(), "Load from asset");

        if (isPluginLoaded(plugin.category, context, MGJComInstallMgr.PluginType.ASSET)) {
            MGJComLog.d(getClass().getName(), "Plugin " + plugin.filePath + " has already been loaded!");
            return;
        }

        InputStream is = null;
        // Opening the asset only checks that it exists. The stream is closed at once in finally,
        // and the decrypt helper below is given the path, not this stream.
        try {
            is = context.getResources().getAssets().open(plugin.filePath, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            MGJComLog.d(getClass().getName(), "pluginPath==>" + plugin.filePath + " not exists! ");
            throw new RuntimeException("Plugin " + plugin.filePath + " does not exists!");
        } finally {
            if (is != null) is.close();
        }

        File file = new File(mPluginFolder.getAbsolutePath()
                + "/" + plugin.category + PLUGIN_FILE_EXTENSION);

        // 解密apk
        fileRaw = Utils.getDecryptRawViaAsset(context, plugin.filePath, ENCRYPT_KEY);

        if (file.exists() && fileRaw.length != file.length()) {
            file.delete();
        }
        if (!file.exists()) {
            boolean r = Utils.writeRawToFile(fileRaw, file);

            if (!r) {
                MGJComLog.d(getClass().getName(), "Can't copy plugin " + plugin.filePath + " into plugin folder!");
                throw new RuntimeException("Can't copy plugin " + plugin.filePath + " into plugin folder!");
            }
        }

        boolean r = addAssetPath(context, file.getAbsolutePath());
        if (!r) {
            MGJComLog.d(getClass().getName(), "Load plugin " + plugin.filePath + " resource failed!");
            throw new RuntimeException("Load plugin " + plugin.filePath + " resource failed!");
        }

        MGJComLog.d(getClass().getName(), "pluginPath==>" + plugin.filePath + " resource load success! ");

        ArrayList<File> fileList = new ArrayList<File>(1);
        fileList.add(file);

        start = System.currentTimeMillis();

        DexInstaller.installDex(context, mPluginOptFolder, fileList);

        end = System.currentTimeMillis();

        MGJComLog.d(DexInstaller.class.getName(), "Load plugin " + plugin.filePath + " use time " + (end - start));

        // Passes the asset path and the milliseconds elapsed since the dex install began to
        // MGVegetaGlass under a fixed event id; only the asset route does this.
        Map<String, Object> mt = new HashMap<>(2);
        mt.put("apk", plugin.filePath);
        mt.put("time", String.valueOf(System.currentTimeMillis() - start));
        MGVegetaGlass.instance().event("19890420", mt);

        MGJComLog.d(getClass().getName(), "pluginPath==>" + plugin.filePath + " dex load success! ");

        mLoadedPluginMap.put(plugin.category, plugin);
    }

}
