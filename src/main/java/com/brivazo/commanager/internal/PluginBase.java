/*
 * Base of the plugin loader. It holds the copy folder, the optimized-output folder, the loaded
 * plugins keyed by category, and a weak reference to the process's ActivityThread. install must be
 * called first: it fetches the ActivityThread by reflection and passes it to MGJInstrumentation
 * and MGJHDelegate to hack. addAssetPath and both interceptor setters depend on that captured
 * reference. getInstalledDex reads the dex paths out of a class loader's internal pathList, so
 * subclasses can check whether a plugin's apk is really loaded.
 */
package com.brivazo.commanager.internal;

import android.content.Context;
import android.os.Build;

import com.brivazo.commanager.internal.hack.MGJHDelegate;
import com.brivazo.commanager.internal.hack.MGJInstrumentation;
import com.brivazo.commanager.internal.hack.MGJResources;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PluginBase implements IPlugin {
    /**
     * Suffix of each plugin copy, which is named after its category. Paths built with it must
     * match what getInstalledDex reports.
     */
    public static final String PLUGIN_FILE_EXTENSION = ".apk";

    protected File mPluginFolder;

    protected File mPluginOptFolder;

    /**
     * Category to install parameters. It is shared with subclasses, passed to
     * MGJResources.addAssetPath, and emptied by clear.
     */
    protected Map<String, MGJComInstallMgr.InstallPara> mLoadedPluginMap = new HashMap<String,MGJComInstallMgr.InstallPara>(1);

    /**
     * Static, so one install call sets it for every instance. Weak, so get() may return null once
     * the object is collected, and that null is passed on as it is.
     */
    private static WeakReference<Object> mCurrentActivityThread;

    /**
     * 初始化插件框架
     *
     * @param pluginFolder     dex拷贝存储在外部的文件夹
     * @param pluginOptFolder  dex opt之后的存储文件夹
     * @throws RuntimeException
     */
    @Override
    public void install(File pluginFolder, File pluginOptFolder) throws RuntimeException {
        this.mPluginFolder = pluginFolder;
        this.mPluginOptFolder = pluginOptFolder;

        Exception exception = null;

        try {
            // Invokes the no-argument static currentActivityThread on android.app.ActivityThread
            // by reflection, since that class is not public API.
            Object currentActivityThread = RefInvoker.getInstance().invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", new Class[0], new Object[0]);
            mCurrentActivityThread = new WeakReference<Object>(currentActivityThread);
            // Both hacks receive the same thread object; if the first throws, the second is
            // skipped.
            MGJInstrumentation.getInstance().hack(currentActivityThread);
            MGJHDelegate.getInstance().hack(currentActivityThread);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            exception = e;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            exception = e;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            exception = e;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            exception = e;
        }

        // Each checked reflective failure is printed, then rethrown wrapped in a RuntimeException.
        // The two folders stay assigned even on failure.
        if (exception != null) {
            throw new RuntimeException(exception);
        }
    }

    protected boolean addAssetPath(Context context, String path) throws RuntimeException {
        // Null only if install never stored a thread reference, which means loading was attempted
        // before install.
        if (mCurrentActivityThread == null) {
            throw new RuntimeException("Can't find activity thread. Ensure that you call the install method before!");
        }
        return MGJResources.getInstance().addAssetPath(context, path, mPluginFolder, mLoadedPluginMap, mCurrentActivityThread.get());
    }


    /**
     * 通过清除dex和opt文件夹来清除动态加载的com, 取消掉所有的拦截器。
     */
    @Override
    public void clear() {
        // Deletes the copied apks and the optimized files, then empties the record map. After
        // that, isPluginLoaded returns false for every category until a plugin is loaded again.
        Utils.deleteFolderFile(mPluginFolder);
        Utils.deleteFolderFile(mPluginOptFolder);
        mLoadedPluginMap.clear();
    }

    /**
     * 设置对Instrumentation的拦截器, 以达到监听并拦截Activity的生命周期的目的。
     *
     * @param interceptor
     * @throws RuntimeException
     */
    void setPluginInterceptor(MGJInstrumentation.InstrumentationInterceptor interceptor) throws RuntimeException {
        // A null interceptor is silently ignored, so this method cannot be used to remove one.
        if (interceptor != null) {
            if (mCurrentActivityThread == null) {
                throw new RuntimeException("Can't find activity thread. Ensure that you call the install method before!");
            }
            Object currentActivityThread = mCurrentActivityThread.get();
            MGJInstrumentation.getInstance().setInterceptor(interceptor, currentActivityThread);
        }
    }

    /**
     * 设置H的拦截器,实现对Intent的更加高级的拦截
     *
     * @param interceptor
     */
    void setHInterceptor(MGJHDelegate.HInterceptor interceptor) throws RuntimeException {
        if (interceptor != null) {
            if (mCurrentActivityThread == null) {
                throw new RuntimeException("Can't find activity thread. Ensure that you call the install method before!");
            }
            Object currentActivityThread = mCurrentActivityThread.get();
            MGJHDelegate.getInstance().setInterceptor(interceptor, currentActivityThread);
        }
    }

    /**
     * 增加一个异常处理
     * @param exceptionHandler
     */
    void addExceptionHandler(MGJHDelegate.HSystemExceptionHandler exceptionHandler) {
        if (exceptionHandler != null) {
            MGJHDelegate.getInstance().addExceptionHandler(exceptionHandler);
        }
    }

    /**
     * 删除一个异常处理
     * @param exceptionHandler
     */
    void removeExceptionHandler(MGJHDelegate.HSystemExceptionHandler exceptionHandler) {
        if (exceptionHandler != null) {
            MGJHDelegate.getInstance().removeExceptionHandler(exceptionHandler);
        }
    }

    /**
     * 获取当前已经安装的dex
     *
     * @param classLoader
     * @return
     */
    protected List<String> getInstalledDex(ClassLoader classLoader) {
        List<String> dexFileList = null;
        try {
            Object[] dexElements = unpackDexElements(classLoader);
            // A missing or empty dexElements array gives an empty list, never null.
            if (dexElements == null || dexElements.length == 0) {
                dexFileList = new ArrayList<String>(0);
            } else {
                RefInvoker refInvoker = RefInvoker.getInstance();
                dexFileList = new ArrayList<String>(1);
                for (Object dexElement : dexElements) {
                    String dexFile = null;
                    // Each element's path is tried three ways: dexFile.mFileName, then the file
                    // field, then zip or zipFile depending on SDK level. Failures in the first two
                    // are swallowed. A failure in the last one propagates and is wrapped in a
                    // RuntimeException below.
                    try {
                        Field dexFileObj = refInvoker.findField(dexElement, "dexFile");
                        Object dexFileField = dexFileObj.get(dexElement);
                        Field mFileNameField = refInvoker.findField(dexFileField, "mFileName");
                        dexFile = (String) mFileNameField.get(dexFileField);
                    } catch (Exception e) {

                    }
                    if (dexFile == null) {
                        try {
                            Field fileField = refInvoker.findField(dexElement, "file");
                            File file = (File) fileField.get(dexElement);
                            dexFile = file.getAbsolutePath();
                        } catch (Exception e) {

                        }
                    }
                    if (dexFile == null) {
                        // From API 18 the archive field is named zip; on earlier releases it is
                        // named zipFile.
                        if (Build.VERSION.SDK_INT >= 18) {
                            Field zip = refInvoker.findField(dexElement, "zip");
                            File file = (File) zip.get(dexElement);
                            dexFile = file.getAbsolutePath();
                        } else {
                            Field zip = refInvoker.findField(dexElement, "zipFile");
                            File file = (File) zip.get(dexElement);
                            dexFile = file.getAbsolutePath();
                        }
                    }
                    // Absolute paths, in class loader order, which isPluginLoaded compares against
                    // the folder/category.apk path.
                    dexFileList.add(dexFile);
                }
            }
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
        return dexFileList;
    }

    /**
     * 从PathClassLoader中解开dexElements
     *
     * @param classLoader
     * @return
     * @throws java.lang.reflect.InvocationTargetException
     * @throws java.lang.NoSuchFieldException
     */
    private Object[] unpackDexElements(ClassLoader classLoader) throws NoSuchFieldException,
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        RefInvoker refInvoker = RefInvoker.getInstance();
        // Reads the class loader's private pathList object, then that object's dexElements array,
        // both through RefInvoker.findField.
        Field pathList = refInvoker.findField(classLoader, "pathList");
        Object dexPathList = pathList.get(classLoader);
        Field dexElements = refInvoker.findField(dexPathList, "dexElements");
        Object[] dexElementsObj;
        dexElementsObj = (Object[]) dexElements.get(dexPathList);
        return dexElementsObj;
    }

    private Object[] makeDexElementsV19(Object dexPathList) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
        Method makeDexElements = RefInvoker.getInstance().findMethod(dexPathList, "makeDexElements", ArrayList.class, File.class, ArrayList.class);
        return (Object[]) makeDexElements.invoke(dexPathList, new ArrayList<File>(0), null, suppressedExceptions);
    }

    private Object[] makeDexElementsV14(Object dexPathList) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method makeDexElements = RefInvoker.getInstance().findMethod(dexPathList, "makeDexElements", ArrayList.class, File.class);
        return (Object[]) makeDexElements.invoke(dexPathList, new ArrayList<File>(0), null);
    }
}
