/*
 * Manages components whose settings come from MGJComCoreData: it installs plugin packages through
 * MGJComInstallMgr, then loads and creates each component's entry class by reflection. Each
 * created entry is kept in mEntryMap under its category. init() must run first, because
 * testSupportPlugin sets the dynamic-class and dynamic-resource flags and initData and startDld
 * read them. Remote module lists are downloaded into the cache directory, checked by MD5 and
 * turned into MGJComInfo records. These records reach the shared config through an UpgradeCommand
 * posted to MGJComHandler, whose exec adds new categories or replaces existing ones and asks
 * MGJComManager to kill the process.
 */
package com.brivazo.commanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.MGDebug;
import com.ixronex.utils.RefInvoker;
import com.brivazo.commanager.MGJComCoreData.MGJComInfo;
import com.brivazo.commanager.annotation.ComImpl;
import com.brivazo.commanager.internal.MGJComInstallMgr;
import com.brivazo.commanager.internal.Utils;
import com.brivazo.commanager.service.MGServiceFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Component container
 */
@SuppressWarnings({"rawtypes"})
class MGJComCore {
    // Log tag shared by the container and by the nested MGJEntryInfo, which uses the enclosing
    // class's static field.
    static final String tag = "MGJComCore";

    private Context mContext;
    // Both flags are written only by testSupportPlugin; the resource flag is later passed to
    // initData and gates startDld.
    boolean mIsSupportDynamicRes = false;
    boolean mIsSupportDynamicClass = false;
    final String testPluginCate = "testPluginCate";
    MGJComCoreData mMGJComCoreData;
    MGJServiceCore mMGJServiceCore;
    // Is false while init() is running and true once the config data is loaded; ifInit() reports
    // it.
    private AtomicBoolean ifInit = new AtomicBoolean(false);
    // Maps category to its created entry. addRef writes to it, and nothing in this class removes
    // an entry, so an entry lasts as long as the container.
    private Map<String, MGJEntryInfo> mEntryMap = new ConcurrentHashMap<String, MGJEntryInfo>();
    // Lock held by addRef so two threads cannot both miss the map and create two entries for one
    // category.
    private final Object syncForRef = new Object();
    // Directory for downloaded module packages, named <module id>.apk; format2ComConfig points
    // non-asset configs here and cleanApkFile empties it.
    private String mCacheDir;

    // The service core receives this container, so it must be built after mMGJComCoreData is set.
    MGJComCore(Context context, String version) {

        this.mContext = context;
        this.mMGJComCoreData = new MGJComCoreData(context, version);
        this.mMGJServiceCore = new MGJServiceCore(this);

        // Resolves to <app files dir>/loader and is created with its parents if absent, so
        // downloads in updateConfig have a place to be written.
        mCacheDir = context.getFilesDir().getPath() + "/loader";
        File file = new File(mCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * test if support the plugin
     * if the no execption is throwed, it means that support plugin
     * or else not support
     */
    void testSupportPlugin() {
        // Probes dynamic class loading: it installs a bundled test dex from assets under its own
        // category, then looks up a class that only that dex contains; the flag becomes true only
        // if both steps succeed.
        try {
            MGJComInstallMgr.InstallPara installPara = new MGJComInstallMgr.InstallPara();

            installPara.category = "testPluginDexCate";
            installPara.version = "1.0.0";
            installPara.filePath = "dynamic/plugintest.dex";
            MGJComInstallMgr.instance().installFromAsset(installPara, mContext);
            Class.forName("com.brivazo.plugintest.ComEntry");
            mIsSupportDynamicClass = true;
        } catch (Exception e) {
            MGJComLog.d(tag, "the phone does not support dynamic class");
            Utils.printException(e, "6666", "testIfSupportPlug");
            mIsSupportDynamicClass = false;
        }

        // Nothing in this block can throw, so after this method mIsSupportDynamicRes is always
        // true.
        try {
            mIsSupportDynamicRes = true;
        } catch (Exception e) {
            MGJComLog.d(tag, "the phone does not support dynamic resource");
            Utils.printException(e, "7777", "testIfSupportPlug");
            mIsSupportDynamicRes = false;
        }
    }

    public boolean isSupportDynamicClass() {
        return mIsSupportDynamicClass;
    }

    public boolean isSupportDynamicRes() {
        return mIsSupportDynamicRes;
    }

    // Returns null for any category whose addRef has not yet completed successfully.
    MGJEntryInfo getEntryByCate(String cate) {
        return mEntryMap.get(cate);
    }

    MGJComConfig getConfigByCate(String cate) {
        MGJComLog.d(tag, "getConfigByCate:" + cate);
        return mMGJComCoreData.getConfig(cate);
    }

    // Only types "plugin", "sdk_plugin" and "com" are accepted; any other type throws
    // PACKAGE_NOT_EXIST, and an unknown category (null config) returns without doing anything.
    void addRef(String cate) throws MGJComException {
        synchronized (syncForRef) {
            MGJComConfig config = mMGJComCoreData.getConfig(cate);
            if (config != null) {
                if (config.getType().equals("plugin")
                        || config.getType().equals("sdk_plugin")
                        || config.getType().equals("com")) {

                    if (config.getType().equals("plugin")
                            || config.getType().equals("sdk_plugin")) {
                        MGJComLog.d(tag, "install for plugin category:" + cate);
                        // Installing before the class lookup lets MGJEntryInfo.init find the entry
                        // class inside the plugin package; "com" types skip this because their
                        // classes need no install.
                        preparePkg(cate);
                    }
                    MGJEntryInfo entryInfo = mEntryMap.get(cate);
                    // The entry goes into the map only after init and addRef both succeed, so a
                    // failure leaves no entry and a later call tries again. A repeat call for a
                    // known category does not raise the entry's ref count.
                    if (entryInfo == null) {
                        entryInfo = new MGJEntryInfo(config.getPackageName(), cate,
                                config.getEntryName(), mContext);
                        entryInfo.init();
                        entryInfo.addRef();
                        mEntryMap.put(cate, entryInfo);
                        MGJComLog.d(tag, "add category:" + cate + " to the entry info map");
                    }
                } else {
                    throw new MGJComException(MGJComException.ErrorCode.PACKAGE_NOT_EXIST,
                            "package:" + cate + " is not com or plugin type");
                }
            }
        }
    }

    // Null or empty categories give false without a map lookup.
    boolean ifCateInited(String cate) {
        return !TextUtils.isEmpty(cate) && mEntryMap.get(cate) != null;
    }

    // Entries and their created instances therefore stay in mEntryMap after release.
    void releaseRef(String catagory) throws MGJComException {
        // 新的容器不做引用计数
        MGJComLog.d(tag, "release ref do nothing");
    }

    /**
     * 判断是否支持插件分类
     */
    boolean ifSupportPlugCategory(String cate) {
        // When dynamic class loading works, the whole block is skipped and the method returns
        // false at the end.
        if (!mIsSupportDynamicClass) { // 假如不支持动态加载，则判断插件包是否已经被加载
            MGJComConfig config = mMGJComCoreData.getConfig(cate);
            if (config == null || config.getInstallStatus() == MGJComConfig.InstallStatus.STATUS_INVALID) {
                return false;
            }

            MGJComInstallMgr.PluginType pluginType = null;
            MGJComConfig.InstallLocation location = config.getLocation();
            // Maps the config location to the installer's plugin type; any location other than
            // file system or asset gives false.
            if (location == MGJComConfig.InstallLocation.LOCATION_FILE_SYSTEM) {
                pluginType = MGJComInstallMgr.PluginType.FILE;
            } else if (location == MGJComConfig.InstallLocation.LOCATION_ASSET) {
                pluginType = MGJComInstallMgr.PluginType.ASSET;
            } else {
                return false;
            }

            if (MGJComInstallMgr.instance().ifInstalled(config.getCatagory(), pluginType)) {
                return true;
            } else {
                // Not yet installed: addRef installs plugin types via preparePkg and creates the
                // entry; any exception is logged and turns into false.
                try {
                    addRef(config.getCatagory());
                    return true;
                } catch (Exception e) {
                    Utils.printException(e, "78788989", "ifSupportCategory installError");
                }
                return false;
            }
        }
        return false;
    }

    // Checks run in order: an unknown category throws PACKAGE_NOT_EXIST, an invalid install status
    // throws PACKAGE_UNINSTALLED, and a missing location throws INSTALL_PLUGIN_EXCEPTION. A
    // package that is already installed is left as is.
    void preparePkg(String cate) throws MGJComException {
        MGJComConfig config = mMGJComCoreData.getConfig(cate);
        if (config == null) {
            throw new MGJComException(MGJComException.ErrorCode.PACKAGE_NOT_EXIST,
                                      "package:" + cate + " is not exst");
        }

        if (config.getInstallStatus() == MGJComConfig.InstallStatus.STATUS_INVALID) {
            throw new MGJComException(MGJComException.ErrorCode.PACKAGE_UNINSTALLED,
                                      "package:" + cate + " is uninstalled");
        }

        MGJComInstallMgr.PluginType pluginType = null;
        MGJComConfig.InstallLocation location = config.getLocation();
        if (location == MGJComConfig.InstallLocation.LOCATION_FILE_SYSTEM) {
            pluginType = MGJComInstallMgr.PluginType.FILE;
        } else if (location == MGJComConfig.InstallLocation.LOCATION_ASSET) {
            pluginType = MGJComInstallMgr.PluginType.ASSET;
        } else {
            throw new MGJComException(MGJComException.ErrorCode.INSTALL_PLUGIN_EXCEPTION, "Plugin " + config.filePath + " doesn't have location type!");
        }

        if (!MGJComInstallMgr.instance().ifInstalled(config.getCatagory(), pluginType)) {
            MGJComInstallMgr.InstallPara installPara = new MGJComInstallMgr.InstallPara();
            installPara.category = config.getCatagory();
            installPara.version = config.getVersion();
            // A file-system install uses the config's full filePath, while an asset install uses
            // only fileName, which the installer reads from the app assets; installer failures are
            // wrapped with their cause.
            if (location == MGJComConfig.InstallLocation.LOCATION_FILE_SYSTEM) {
                installPara.filePath = config.getFilePath();
                try {
                    MGJComInstallMgr.instance().installFromFile(installPara, mContext);
                } catch (Exception e) {
                    throw new MGJComException(MGJComException.ErrorCode.INSTALL_PLUGIN_EXCEPTION, "install plugin error for category:" + cate, e);
                }
            } else if (location == MGJComConfig.InstallLocation.LOCATION_ASSET) {
                installPara.filePath = config.getFileName();
                try {
                    MGJComInstallMgr.instance().installFromAsset(installPara, mContext);
                } catch (Exception e) {
                    throw new MGJComException(MGJComException.ErrorCode.INSTALL_PLUGIN_EXCEPTION, "install plugin error for category:" + cate, e);
                }
            } else {
                MGJComLog.d(tag, "preparePkg: invalid location for the category:" + config.getCatagory());
                throw new MGJComException(MGJComException.ErrorCode.PACKAGE_NOT_EXIST,
                                          "package:" + cate + " is not exst");
            }
        }
    }

    // The flag is cleared first so callers polling ifInit() see false during a re-init; the probe
    // must run before initData because it sets mIsSupportDynamicRes.
    void init() {
        ifInit.set(false);
        testSupportPlugin();
        MGJComLog.d(tag, "start init the config info ");
        this.mMGJComCoreData.initData(mIsSupportDynamicRes);
        ifInit.set(true);
    }

    void startDld() {
        // Only when dynamic resources are supported: the download manager receives all current
        // configs, and its finished list is applied on MGJComHandler as an UpgradeCommand.
        if (mIsSupportDynamicRes) {
            MGJComDldMgr.instance(mContext).startUpgrade(this.mMGJComCoreData.getAllConfig(),
                                                new MGJComDldMgr.OnUpgradeFinish() {
                                                    @Override
                                                    public void onFinish(List<MGJComInfo> list) {
                                                        UpgradeCommand command = new UpgradeCommand();
                                                        command.setList(list);
                                                        MGJComHandler.sendMsg(command);
                                                    }
                                                });
        }
    }

    public void updateConfig(Modules modules) {
        // The config snapshot is taken on the calling thread before the null checks; the downloads
        // and MD5 checks then run on a new background thread.
        final Map<String, MGJComConfig> oldConfig = this.mMGJComCoreData.getAllConfig();
        if ((modules == null) || (modules.result == null) || (modules.result.getModules() == null)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MGJComInfo> newConfig = new ArrayList<MGJComInfo>();
                for (Modules.Module module : modules.result.getModules()) {

                    MGJComConfig existConfig = oldConfig.get(module.category);
                    // Unchanged modules are skipped: with an existing config at "1.2.0", a module
                    // at "1.2.0" is ignored and one at "1.3.0" is downloaded. A category not seen
                    // before is always downloaded.
                    if ((existConfig != null) && (existConfig.version.equals(module.version))) {
                        continue;
                    }

                    // The file is named after the module id, and format2ComConfig builds the same
                    // path, so the config points at this file.
                    File saveFile = new File(mCacheDir, module.id + ".apk");

                    // A failed download drops the module for this round with no retry.
                    boolean success = MGJComDldMgr.LoaderApi.downloadApk(module.url, saveFile);
                    if (!success) {
                        continue;
                    }

                    // The timing only feeds the debug log of how long hashing took.
                    long md5s = System.currentTimeMillis();
                    String md5 = EncryptUtil.instance().fileToMD5(saveFile);
                    long md5e = System.currentTimeMillis();
                    MGDebug.d("*** md5 time ***", md5e - md5s + "");
                    // A hash mismatch drops the module; the downloaded file is not deleted here.
                    if (!module.md5.equals(md5)) {
                        continue;
                    }

                    MGJComInfo info = format2ComConfig(module, false);
                    newConfig.add(info);
                }

                // Posted even when the list is empty; UpgradeCommand.exec returns early for an
                // empty list.
                updateConfig(newConfig);
            }
        }).start();
    }

    // Wraps the verified list in an UpgradeCommand so the config change runs on MGJComHandler
    // instead of the download thread.
    private void updateConfig(List<MGJComInfo> list) {
        UpgradeCommand command = new UpgradeCommand();
        command.setList(list);
        MGJComHandler.sendMsg(command);
    }

    // Builds paths from the module id. For id "abc", an asset module gives fileName "abc.dex" and
    // path "components/abc.dex"; otherwise it gives "abc.apk" under mCacheDir. The entry name is
    // fixed, so addRef later loads "<id>.ComEntry".
    private MGJComInfo format2ComConfig(Modules.Module module, boolean isAsset) {
        Modules.Module remoteConfig = module;
        MGJComInfo newConfig = new MGJComInfo();
        newConfig.packageName = remoteConfig.id;
        newConfig.version = remoteConfig.version;
        if (isAsset) {
            newConfig.fileName = remoteConfig.id + ".dex";
            newConfig.filePath = "components/" + newConfig.fileName;
        } else {
            newConfig.fileName = remoteConfig.id + ".apk";
            newConfig.filePath = mCacheDir + "/" + newConfig.fileName;
        }
        newConfig.mProtocalVersion = remoteConfig.msgVersion;
        newConfig.mCatagory = remoteConfig.category;
        newConfig.entryName = "ComEntry";
        newConfig.type = remoteConfig.type;
        newConfig.services = remoteConfig.services;
        return newConfig;
    }

    // Applies the given list directly, with no version comparison, download or MD5 check.
    void updateDebugCom(List<MGJComInfo> list) {
        UpgradeCommand command = new UpgradeCommand();
        command.setList(list);
        MGJComHandler.sendMsg(command);
    }

    boolean ifInit() {
        return ifInit.get();
    }

    public Map<String, MGJComConfig> getAllConfig() {
        return mMGJComCoreData.getAllConfig();
    }

    //------------------------------------- for unit test
    Map<String, MGJComConfig> testGetAllConfig() {
        return this.mMGJComCoreData.getAllConfig();
    }

    MGJComCoreData testGetCoreData() {
        return mMGJComCoreData;
    }

    // Inner (non-static) class so exec can reach the enclosing container's mMGJComCoreData; it is
    // run through MGJComHandler.
    class UpgradeCommand implements MGJComBaseCommand {

        List<MGJComCoreData.MGJComInfo> list;

        UpgradeCommand() {
        }

        public void setList(List<MGJComCoreData.MGJComInfo> list) {
            this.list = list;
        }

        @Override
        public void exec() {

            // A null or empty list changes nothing and does not set the kill-process flag.
            if (list == null || list.size() == 0) {
                return;
            }

            Map<String, MGJComConfig> allConfig = mMGJComCoreData.getAllConfig();
            for (MGJComInfo info : list) {
                // Records without a category are skipped.
                if (!TextUtils.isEmpty(info.mCatagory)) {
                    MGJComConfig comConfig = allConfig.get(info.mCatagory);
                    // Both branches build a fresh config from the record and force the file-system
                    // location, so preparePkg later installs from its filePath. Each one also
                    // marks the process to be killed. mEntryMap is not touched, so an entry
                    // already created keeps its loaded class.
                    if (comConfig == null) {
                        MGJComLog.d(tag, "add com config:" + info);
                        comConfig = new MGJComConfig();
                        MGJComCoreData.initConfigByInfo(info, comConfig);
                        comConfig.setLocation(MGJComConfig.InstallLocation.LOCATION_FILE_SYSTEM);
                        mMGJComCoreData.addConfig(comConfig);
                        MGJComManager.instance().setIfKillProcess(true);
                    } else {
                        MGJComLog.d(tag, "set com config:" + info);
                        comConfig = new MGJComConfig();
                        MGJComCoreData.initConfigByInfo(info, comConfig);
                        comConfig.setLocation(MGJComConfig.InstallLocation.LOCATION_FILE_SYSTEM);
                        mMGJComCoreData.setConfig(comConfig);
                        MGJComManager.instance().setIfKillProcess(true);
                    }
                }
            }
        }
    }

    // Holds one component's entry class and its instance, both created by reflection; the ref
    // count decides when the instance is created and destroyed.
    static class MGJEntryInfo {
        String mCatagory = "";
        String mPkgName = "";
        String mEntryName = "";
        /**
         * Instance is created on the 0 to 1 step of this count and destroyed on the 1 to 0 step.
         */
        AtomicInteger mRef = new AtomicInteger(0);

        /**
         * Method names looked up on the entry class by reflection, so they must match the entry
         * class's methods exactly.
         */
        static final String INIT_FUNC = "init";
        static final String DESTORY_FUNC = "destory";
        static final String ServiceProviderFunc = "provideService";

        Class mClazz;
        Object mEntry;
        Context mContext;
        private String mCacheDir;
        /**
         * Stays null unless the entry class declares provideService(String) with a return type
         * assignable to MGServiceFactory.
         */
        Method mServiceProvider; // ServiceProvider.provideService(String)

        /**
         * Only stores values; the class is loaded by init and the instance is made on the first
         * addRef.
         */
        MGJEntryInfo(String pkgName, String category, String entryName, Context con) {
            this.mEntryName = entryName;
            this.mContext = con;
            this.mCatagory = category;
            this.mPkgName = pkgName;
            this.mEntry = null;
            this.mClazz = null;
        }

        /**
         * Loads the class named "<package>.<entry>", for example package "com.x.y" with entry
         * "ComEntry" gives "com.x.y.ComEntry"; a missing class throws ENTRY_CLASS_NOT_EXIST.
         */
        void init() throws MGJComException {
            try {
                mClazz = Class.forName(mPkgName + "." + mEntryName);
                Log.d(tag, "crate class for the entry : " + mPkgName + "." + mEntryName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                throw new MGJComException(MGJComException.ErrorCode.ENTRY_CLASS_NOT_EXIST,
                                          e.getMessage(), e);
            }
        }

        private void createEntry() throws MGJComException {
            if (mClazz == null) {
                throw new MGJComException(MGJComException.ErrorCode.ENTRY_CLASS_NOT_EXIST,
                                          "clazz not exist for catagory:" + mCatagory);
            }
            try {
                mEntry = mClazz.newInstance();
                // mEntry must already be assigned here because the scan writes the implementation
                // objects into this instance.
                scanComInterfaceImpl();
                initServiceProvider();
                RefInvoker.getInstance().invokeMethod(INIT_FUNC, mEntry,
                                                      new Class[]{Context.class},
                                                      new Object[]{this.mContext});
            } catch (IllegalAccessException e) {
                throw new MGJComException(MGJComException.ErrorCode.CAN_NOT_CALL_METHOD,
                                          e.getMessage(), e);
            } catch (java.lang.InstantiationException e) {
                throw new MGJComException(
                          MGJComException.ErrorCode.INSTANTIATION_ENTRYCLASS_ERROR,
                          e.getMessage(), e);
            } catch (ClassNotFoundException e) {
                throw new MGJComException(
                          MGJComException.ErrorCode.INSTANTIATION_ENTRYCLASS_ERROR,
                          e.getMessage(), e);
            } catch (NoSuchMethodException e) {
                throw new MGJComException(
                          MGJComException.ErrorCode.INSTANTIATION_ENTRYCLASS_ERROR,
                          e.getMessage(), e);
            } catch (InvocationTargetException e) {
                throw new MGJComException(
                          MGJComException.ErrorCode.INSTANTIATION_ENTRYCLASS_ERROR,
                          e.getMessage(), e);
            }
        }

        // 根据@ComImpl注解完成接口到实现类的绑定
        private void scanComInterfaceImpl() throws MGJComException {
            // getDeclaredFields covers only fields declared on the entry class itself, not
            // inherited ones; synthetic fields and enum constants are skipped.
            for (Field field : mClazz.getDeclaredFields()) {
                if (field.isSynthetic()) {
                    Log.d(getClass().getName(),
                          "Skip field " + field
                              + " in class " + mClazz.getName()
                              + " because of this method's type is synthetic!");
                    continue;
                }
                if (field.isEnumConstant()) {
                    Log.d(getClass().getName(),
                          "Skip field " + field
                              + " in class " + mClazz.getName()
                              + " because of this method's type is enum constant!");
                    continue;
                }

                // Each annotated field must have an interface type. Its implementation class comes
                // from the annotation, or defaults to the interface name plus "Impl", so com.a.Foo
                // becomes com.a.FooImpl. The class is created with its no-arg constructor and
                // checked to implement the interface before assignment.
                if (field.isAnnotationPresent(ComImpl.class)) {
                    Class<?> interfaceClass = field.getType();
                    if (!interfaceClass.isInterface()) {
                        throw new MGJComException(
                                MGJComException.ErrorCode.COMIMPL_SCAN_ERROR,
                                "Type of " + field.getName()
                                        + " in class " + mClazz.getName()
                                        + " must be an interface!"
                        );
                    }
                    ComImpl comImpl = field.getAnnotation(ComImpl.class);
                    String implPath = comImpl.implement();
                    if (TextUtils.isEmpty(implPath)) {
                        implPath = interfaceClass.getName() + "Impl";
                        Log.w(getClass().getName(),
                              "No specific implement class path of field " + field.getName()
                                  + " in class " + mClazz
                                  + ". Default to " + implPath
                        );
                    }
                    Class<?> implClass;
                    try {
                        implClass = Class.forName(implPath);
                    } catch (ClassNotFoundException e) {
                        throw new MGJComException(
                                MGJComException.ErrorCode.COMIMPL_SCAN_ERROR,
                                "Can not find implement class path " + implPath
                                        + " for field " + field.getName()
                                        + " in class " + mClazz.getName(),
                                e
                        );
                    }
                    Object implObject;
                    try {
                        implObject = implClass.newInstance();
                    } catch (Exception e) {
                        throw new MGJComException(
                                MGJComException.ErrorCode.COMIMPL_SCAN_ERROR,
                                "Implement class path " + implPath
                                        + " for field " + field.getName()
                                        + " in class " + mClazz.getName()
                                        + " must have an public and no args constructor!",
                                e
                        );
                    }

                    if (!interfaceClass.isInstance(implObject)) {
                        throw new MGJComException(
                                MGJComException.ErrorCode.COMIMPL_SCAN_ERROR,
                                "Implement class path " + implPath
                                        + " for field " + field.getName()
                                        + " in class " + mClazz.getName()
                                        + " can not cast to " + interfaceClass
                        );
                    }
                    try {
                        // setAccessible lets private fields be written; an IllegalAccessException
                        // is only printed, and the scan moves on to the next field.
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        field.set(mEntry, implObject);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 查找入口类的provideService(String)方法并检查其返回类型
        @SuppressWarnings("unchecked")
        public void initServiceProvider() throws MGJComException {
            // getDeclaredMethod finds only a provideService(String) declared on the class itself;
            // when it is absent, the method only logs and returns.
            Method serviceProvider = null;
            try {
                serviceProvider = mClazz.getDeclaredMethod(ServiceProviderFunc, String.class);
            } catch (NoSuchMethodException e) {
                serviceProvider = null;
            }
            if (serviceProvider == null) {
                Log.d(getClass().getName(),
                      "Class ComEntry of category " + mCatagory
                          + " has no method named " + ServiceProviderFunc
                          + " and params is String.class."
                );
            } else {
                Class<?> returnType = serviceProvider.getReturnType();
                // The return type must be MGServiceFactory or a subtype; a method declared to
                // return Object, for example, fails here and stops createEntry.
                if (!MGServiceFactory.class.isAssignableFrom(returnType)) {
                    throw new MGJComException(MGJComException.ErrorCode.INSTANTIATION_ENTRYCLASS_ERROR,
                                              "Method " + ServiceProviderFunc + " with params String.class" +
                                              " in class ComEntry of category " + mCatagory +
                                              " has wrong return type, the correct should be class MGServiceFactory.");
                }

                if (!serviceProvider.isAccessible()) {
                    serviceProvider.setAccessible(true);
                }
                mServiceProvider = serviceProvider;
            }
        }

        /**
         * Calls the no-arg destroy method on the instance and only prints reflection failures.
         * mEntry is cleared in finally regardless, so the next addRef builds a new instance from
         * the still-loaded class.
         */
        private void releaseEntry() throws MGJComException {
            if (mClazz != null && mEntry != null) {
                try {
                    RefInvoker.getInstance().invokeMethod(DESTORY_FUNC, mEntry, new Class[]{},
                                                          new Object[]{});
                    MGJComLog.d(tag,
                                "release object and call destory for " +
                                        mPkgName + "." + mEntryName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } finally {
                    mEntry = null;
                }
            }
        }

        /**
         * The count is raised only after createEntry succeeds, so a failed creation leaves it at
         * 0. For example, the first call creates the instance and sets 1, and a second call just
         * sets 2. The container calls this under syncForRef.
         */
        void addRef() throws MGJComException {
            if (mRef.get() == 0) {
                createEntry();
                MGJComLog.d(tag, "create the object for the " + mPkgName + "." + mEntryName
                                    + " and set the ref to 1");
            }
            mRef.addAndGet(1);
            MGJComLog.d(tag, "add ref for " + mCatagory + " and after add the ref is " + mRef.get());
        }

        /**
         * A count at or below zero is reset to 0 without destroying anything. Otherwise 2 becomes
         * 1 and keeps the instance, while 1 becomes 0 and calls releaseEntry.
         */
        void releaseRef() throws MGJComException {
            if (mRef.get() <= 0) {
                mRef.set(0);
            } else {
                mRef.decrementAndGet();
                MGJComLog.d(tag, " release ref for " + mCatagory + " and the ref is :" + mRef.get());
                if (mRef.get() == 0) {
                    this.releaseEntry();
                }
            }
        }
    }

    // Deletes each file directly inside the cache directory, including downloaded packages; the
    // results of delete are not checked.
    void cleanApkFile() {
        File cacheFile = new File(mCacheDir);
        File[] files = cacheFile.listFiles();
        for (File file : files) {
            file.delete();
        }
    }
}
