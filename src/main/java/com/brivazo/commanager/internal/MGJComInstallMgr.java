/*
 * Keeps one process-wide manager that loads plugin code from APK assets or plain files and reports
 * which plugins are loaded. install creates the single instance with the application context, and
 * its constructor sets up hooks through HackEntrance before creating the Plugin that does the
 * work, so instance() returns null until install has run. The interceptor and crash-handler
 * setters only forward to the HackEntrance and CrashHacker singletons. Every install and query
 * call takes the DexInstaller.class monitor, so these calls run one at a time with each other and
 * with any other code that locks that class. Checked failures from loading reach callers as
 * RuntimeException.
 */
package com.brivazo.commanager.internal;

import android.content.Context;
import android.util.Log;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGDebug;
import com.brivazo.commanager.internal.hack.CrashHacker;
import com.brivazo.commanager.internal.hack.HackEntrance;
import com.brivazo.commanager.internal.hack.MGJHDelegate;
import com.brivazo.commanager.internal.hack.MGJInstrumentation;
import com.brivazo.commanager.internal.plugin.Plugin;
import com.brivazo.dex.DexInstaller;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 插件管理类
 * 
 */
public class MGJComInstallMgr {

    /*-------------------------- fields -------------------------*/
    private static Context                       sContext;
    /**
     * Set only by install, so it stays null until then, and instance() returns that null.
     */
    private static MGJComInstallMgr              sInstallMgr;
    /**
     * Holds the installed-plugin state that every install, query and clear call reads or changes.
     */
    private final Plugin                mPlugin;

    /*-------------------------- constructor --------------------*/
    private MGJComInstallMgr() {
        // Runs before the Plugin is built, so the hooks are in place before any plugin is
        // installed through this manager.
        HackEntrance.initHook();
        mPlugin = new Plugin();
    }

    public static MGJComInstallMgr instance() {
        return sInstallMgr;
    }


    /**
     * Returns the class loader's toString text and also logs the same text at error level.
     */
    public static String getClassloaderDetail(Context context) {
        String detail = context.getClassLoader().toString();

        Log.e("MGJComInstallMgr", context.getClassLoader().toString());
        return detail;
    }

    /*-------------------------- methods ------------------------*/
    /**
     * 在获取application Context之后调用进行初始化
     * 
     * @param context 内部只保存其applicationContext
     */
    public static void install(Context context) {
        // Only the first call creates the manager; later calls keep the first context and
        // instance, even when a different context is passed.
        if (sInstallMgr == null) {
            // Stores the application context rather than the one passed in, so an Activity passed
            // here is not retained.
            sContext = context.getApplicationContext();
            sInstallMgr = new MGJComInstallMgr();
        }
    }

    /*
     * 尚未install时从ApplicationContextGetter获取并保存context
     */
    public static Context peekContext() {
        // Before install, the context comes from ApplicationContextGetter and is cached here; if
        // install runs its body later, it overwrites this cached value.
        if (sContext == null) {
            sContext = ApplicationContextGetter.instance().get();
        }
        return sContext;
    }

    /**
     * Delegates to Plugin.clear; the manager instance itself stays in place.
     */
    public void clear() {
        mPlugin.clear();
    }

    /**
     * 核心插件拦截点设置
     * 
     * @param interceptor
     */
    public void setPluginInterceptor(MGJInstrumentation.InstrumentationInterceptor interceptor)
            throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        // Forwards to the HackEntrance singleton, and the reflective exceptions this method
        // declares come from that call.
        HackEntrance.getInstance().setPluginInterceptor(interceptor);
    }

    /**
     * 核心插件主线程消息拦截设置拦截设置
     * 
     * @param interceptor
     */
    public void setHInterceptor(MGJHDelegate.HInterceptor interceptor) {
        HackEntrance.getInstance().setHInterceptor(interceptor);
    }



    /**
     * 核心插件crash拦截设置,与{@link #removeExceptionHandler(MGJHDelegate.HSystemExceptionHandler)} 配对使用
     * 
     * @param target
     * @Deprecated 使用 {@link CrashHacker#addExceptionHandler(MGJHDelegate.HSystemExceptionHandler)}
     */
    @Deprecated
    public void addExceptionHandler(MGJHDelegate.HSystemExceptionHandler target) {
        CrashHacker.getInstance().addExceptionHandler(target);
    }

    /**
     * 核心插件crash拦截设置, 与{@link #addExceptionHandler(MGJHDelegate.HSystemExceptionHandler)} 配对使用
     * 
     * @param target
     * @Deprecated 使用 {@link CrashHacker#removeExceptionHandler(MGJHDelegate.HSystemExceptionHandler)}
     */
    @Deprecated
    public void removeExceptionHandler(MGJHDelegate.HSystemExceptionHandler target) {
        CrashHacker.getInstance().removeExceptionHandler(target);
    }

    /**
     * 从asset文件安装并加载
     * 
     * @param para
     * @param context
     * @throws RuntimeException
     */
    public void installFromAsset(InstallPara para, Context context) throws RuntimeException {
        // Locks on DexInstaller.class, the same monitor the other install and query methods here
        // use, so only one install or lookup runs at a time.
        synchronized (DexInstaller.class) {
            // A null para is rejected before any work is done, with IllegalArgumentException
            // rather than the RuntimeException wrapping used below.
            if (para == null) {
                throw new IllegalArgumentException("install from asset receive an empty install para!");
            }

            // Each checked failure is stored here and printed, then rethrown after the try wrapped
            // in a RuntimeException, so callers see one unchecked type whatever went wrong.
            Exception exception = null;
            MGDebug.d("insttallFromAsset>>>>>>>>>>>>>>>>", para.filePath);

            try {
                // ASSET marks the source as an asset packed into the APK, as opposed to FILE for a
                // plain file.
                mPlugin.installPlugin(PluginType.ASSET, context, para);
            } catch (InvocationTargetException e) {
                exception = e;
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                exception = e;
                e.printStackTrace();
            } catch (IOException e) {
                exception = e;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                exception = e;
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                exception = e;
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                exception = e;
                e.printStackTrace();
            } catch (InstantiationException e) {
                exception = e;
                e.printStackTrace();
            }

            // Thrown while still inside the synchronized block; the monitor is released as the
            // exception leaves it.
            if (exception != null) {
                throw new RuntimeException(exception);
            }
        }
    }

    /**
     * 从普通文件加载dex
     * 
     * @param para
     * @throws RuntimeException
     */
    public void installFromFile(InstallPara para, Context context) throws RuntimeException {
        synchronized (DexInstaller.class) {
            if (para == null) {
                throw new IllegalArgumentException("install from asset receive an empty install para!");
            }

            Exception exception = null;

            try {
                // Same flow as installFromAsset, but with FILE as the source type.
                mPlugin.installPlugin(PluginType.FILE, context, para);
            } catch (InvocationTargetException e) {
                exception = e;
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                exception = e;
                e.printStackTrace();
            } catch (IOException e) {
                exception = e;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                exception = e;
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                exception = e;
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                exception = e;
                e.printStackTrace();
            } catch (InstantiationException e) {
                exception = e;
                e.printStackTrace();
            }

            if (exception != null) {
                throw new RuntimeException(exception);
            }

        }
    }

    /**
     * 对应插件是否安装
     * 
     * @param category 插件名称
     * @param from 加载方式
     * @return
     * @throws RuntimeException
     */
    public boolean ifInstalled(String category, PluginType from) throws RuntimeException {
        synchronized (DexInstaller.class) {
            // The result depends on both the category and the source type passed to
            // Plugin.isPluginLoaded.
            return mPlugin.isPluginLoaded(category, from);
        }
    }

    /**
     * 安装包是否安装
     * 
     * @param para
     * @param from
     * @return
     * @throws RuntimeException
     */
    public boolean ifInstalled(InstallPara para, PluginType from) throws RuntimeException {
        synchronized (DexInstaller.class) {
            // para must not be null. Only its category is used, so filePath and version do not
            // affect the result.
            return mPlugin.isPluginLoaded(para.category, from);
        }
    }

    /**
     * 获得已经加载成功的插件列表
     * 
     * @return
     */
    public List<InstallPara> getLoadedPlugins() {
        synchronized (DexInstaller.class) {
            Map<String, InstallPara> loadedMap = mPlugin.getLoadedPlugin();
            List<InstallPara> returnList = null;

            // Returns null rather than an empty list when nothing is loaded, so callers must check
            // for null.
            if (loadedMap == null || loadedMap.size() == 0) {
                return returnList;
            }

            // List order follows the map's iteration order; the keys are dropped and only the
            // InstallPara values are returned.
            returnList = new ArrayList<InstallPara>(loadedMap.size());

            for (Map.Entry<String, InstallPara> entry : loadedMap.entrySet()) {
                returnList.add(entry.getValue());
            }

            return returnList;
        }
    }

    /*-------------------------- class --------------------------*/
    public static class InstallPara {
        /*-------------------------- fields -------------------------*/
        /**
         * 插件类别名称
         */
        public String category;

        /**
         * 插件路径,不能为空
         */
        public String filePath;

        /**
         * 加载版本号
         */
        public String version;
    }

    /**
     * Source kind of a plugin, passed to Plugin for both installs and lookups.
     */
    public static enum PluginType {
        /*-------------------------- enum ---------------------------*/
        /**
         * 普通文件
         */
        FILE,

        /**
         * 打包进apk的asset
         */
        ASSET
    }
}
