/*
 * Merges the resources of an extra APK path into the running app's Resources objects by reflecting
 * on ActivityThread internals. addAssetPath checks for an attached ActivityThread and wraps every
 * checked reflection or package lookup failure in one RuntimeException. On Lollipop and later, the
 * path is appended in place to the AssetManager of each live Resources in the active-resources
 * map. Below that, each live Resources is rebuilt on a new AssetManager holding the old paths plus
 * the new one, checked with a known host string and stored back in the map. The host LoadedApk
 * then gets fresh Resources, which are pushed into the application, activity and service contexts.
 */
package com.brivazo.commanager.internal.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.ixronex.utils.RefInvoker;
import com.brivazo.commanager.internal.Utils;
import com.brivazo.commanager.internal.hack.HackEntrance;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.pluginmanager.R;
import com.brivazo.utils.MGVegetaGlass;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

/**
 * SDK 21 及以上直接向现有的 AssetManager 添加资源路径；
 * SDK 21 以下新建 AssetManager 并替换 Application、Activity、Service 中的 Resources。
 */
public class MGJResources {

    /**
     * Number of addAssetPath attempts addAssetPathReal makes before it accepts a zero cookie as
     * the final result.
     */
    private static final int RESOURCES_RETRY_COUNT = 3;

    private MGJResources() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Returns the single instance held by SingletonHolder, which the JVM creates the first time
     * the holder class is initialised.
     */
    public static MGJResources getInstance() {
        return SingletonHolder.resources;
    }

    /**
     * Returns true when the path has no resources or every AssetManager accepted it, and false
     * when an AssetManager returned a zero cookie for the path. Callers only need to handle one
     * unchecked type, because each checked failure is rethrown wrapped.
     */
    public boolean addAssetPath(Context context, String path, Object activityThread) throws RuntimeException {
        if (activityThread == null) {
            throw new RuntimeException("ActivityThread not attached!");
        }

        boolean ret = false;
        Exception exception = null;
        try {
            ret = addAssetPathInternal(context, path, activityThread);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            exception = e;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            exception = e;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            exception = e;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            exception = e;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            exception = e;
        } catch (InstantiationException e) {
            e.printStackTrace();
            exception = e;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            exception = e;
        }

        // The catch blocks above only print and record the exception, so this is the single point
        // where a failure leaves the method.
        if (exception != null) {
            throw new RuntimeException(exception);
        }

        return ret;
    }

    private boolean addAssetPathInternal(Context context, String path, Object activityThread) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException, InstantiationException, PackageManager.NameNotFoundException {
        // If Utils.hasResources reports nothing to load, no AssetManager is touched and the call
        // counts as success.
        if (!Utils.hasResources(path)) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return addAssetPathV21(path, activityThread);
        } else {
            return addAssetPathV14(context, path, activityThread);
        }
    }

    /**
     * Mutates the shared AssetManagers in place, so any Resources already handed out sees the new
     * path without being replaced. It returns false at the first zero cookie, and entries handled
     * before that keep the added path.
     */
    private boolean addAssetPathV21(String path, Object activityThread) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, NoSuchFieldException {
        RefInvoker invoker = RefInvoker.getInstance();
        Map<Object, WeakReference<Resources>> activeResources = getActiveResources(activityThread, invoker);

        for (Map.Entry<Object, WeakReference<Resources>> entry : activeResources.entrySet()) {
            // Entries with a null reference are skipped, and a reference whose Resources has been
            // collected is skipped by the null check below.
            if (entry.getValue() == null) {
                continue;
            }

            Resources currentRes = entry.getValue().get();
            if (currentRes != null) {
                int currentCookie = addAssetPathReal(path, currentRes.getAssets());
                if (currentCookie == 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Does not touch the existing AssetManager. For each live entry it builds a new AssetManager
     * and a new Resources around it, then replaces the map value. After the loop it rebuilds the
     * host LoadedApk's Resources and reassigns them to the app, activities and services.
     */
    private boolean addAssetPathV14(Context context, String path, Object activityThread) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, NoSuchMethodException, InstantiationException, InvocationTargetException, PackageManager.NameNotFoundException {
        RefInvoker invoker = RefInvoker.getInstance();
        Map<Object, WeakReference<Resources>> activeResources = getActiveResources(activityThread, invoker);

        for (Map.Entry<Object, WeakReference<Resources>> entry : activeResources.entrySet()) {
            if (entry.getValue() == null || entry.getValue().get() == null) {
                continue;
            }

            Resources currentRes = entry.getValue().get();
            AssetManager newAssets = generateAssetManager(currentRes.getAssets());

            // Paths already installed in the current AssetManager are re-added first so the new
            // one keeps the host's and earlier plugins' resources. A zero cookie here throws
            // instead of returning false.
            List<String> loadedResList = Utils.getInstalledRes(context, currentRes.getAssets());
            for (String loaded : loadedResList) {
                int recentCookie = addAssetPathReal(loaded, newAssets);
                if (recentCookie == 0) {
                    throw new RuntimeException("Add recent asset path failed! Resources path " + loaded);
                }
            }

            // The new path goes in after the existing ones. A zero cookie returns false, and
            // entries already replaced earlier in the loop stay replaced.
            int currentCookie = addAssetPathReal(path, newAssets);

            if (currentCookie == 0) {
                return false;
            }

            Resources expandedRes = generateResources(currentRes, newAssets);

            // Reads the host's own string through the expanded Resources. Any value other than
            // APP_RESOURCES_TEST means the host path did not carry over, and the call fails.
            if (!APP_RESOURCES_TEST.equals(expandedRes.getString(R.string.venus_test))) {
                throw new RuntimeException("Add host app asset path failed!");
            }

            // Overwrites the value under the same key, so lookups through this map now reach the
            // expanded Resources.
            activeResources.put(entry.getKey(), new WeakReference<>(expandedRes));
        }

        String packageName = context.getPackageName();
        // mPackages maps the package name to a weak reference to the host LoadedApk. Its cached
        // mResources is cleared so that the getResources(ActivityThread) call below cannot simply
        // hand back the old instance.
        Map mPackages = (Map) invoker.getField(activityThread, "mPackages");
        WeakReference loadedApkInPackages = (WeakReference) mPackages.get(packageName);
        invoker.setField(loadedApkInPackages.get(), "mResources", null);
        Resources loadedApkRes = (Resources) invoker.invokeMethod("getResources", loadedApkInPackages.get(), new Class[] { activityThread.getClass() }, new Object[] { activityThread });

        if (loadedApkRes == null) {//Use ApplicationInfo to get resources.
            Application application = (Application) context.getApplicationContext();
            loadedApkRes = application.getPackageManager().getResourcesForApplication(application.getApplicationInfo());
        }

        // The same Resources goes to the application base context first, then the pending
        // activity, then every recorded activity, then every service.
        reAssignAppRes(loadedApkRes, context);
        reAssignPendingActivityRes(loadedApkInPackages.get(), activityThread, loadedApkRes);
        reAssignAllActivityRefRes(loadedApkInPackages.get(), activityThread, loadedApkRes);
        replaceServiceRef(activityThread, loadedApkRes);

        // Only a request to the VM; the return value does not depend on it.
        System.gc();

        return true;
    }

    /**
     * From KitKat the map is read from ActivityThread.mResourcesManager, and before that from
     * ActivityThread itself; keys are passed through without being inspected. On NoSuchFieldError,
     * ActivityThread's declared fields are reported as an event before the error is rethrown
     * wrapped.
     */
    private Map<Object, WeakReference<Resources>> getActiveResources(Object activityThread, RefInvoker invoker) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        try {
            Map<Object, WeakReference<Resources>> mActiveResources;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Object resourcesManager = invoker.getField(activityThread, "mResourcesManager");
                mActiveResources = (Map<Object, WeakReference<Resources>>) invoker.getField(resourcesManager, "mActiveResources");
            } else {
                mActiveResources = (Map<Object, WeakReference<Resources>>) invoker.getField(activityThread, "mActiveResources");
            }

            return mActiveResources;
        } catch (NoSuchFieldError nsfe) {
            Field[] fields = activityThread.getClass().getDeclaredFields();
            StringBuilder sb = new StringBuilder("fields==> ");
            for (Field field: fields) {
                sb.append(field.toString() + "\\/n");
            }
            MGVegetaGlass.instance().event("bbbbbbbbb", "atfields", sb.toString());
            throw new RuntimeException(nsfe);
        }
    }

    /**
     * Copies the display metrics and configuration of the given Resources onto a new instance
     * built over the given AssetManager. When XResourcesHelper reports the object as injected, the
     * class it returns is instantiated instead of the runtime class. A missing (AssetManager,
     * DisplayMetrics, Configuration) constructor fails with a message listing every declared
     * constructor.
     */
    private Resources generateResources(Resources system, AssetManager asset) throws RuntimeException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException, NoSuchFieldException, NoSuchMethodException {
        Class resourcesClazz;
        if (XResourcesHelper.injected(system)) {
            resourcesClazz = XResourcesHelper.getResourcesClass(system);
        } else {
            resourcesClazz = system.getClass();
        }

        Constructor constructor;
        try {
            constructor = resourcesClazz.getDeclaredConstructor(AssetManager.class, DisplayMetrics.class, Configuration.class);
        } catch (NoSuchMethodException e) {
            Constructor[] constructors = resourcesClazz.getDeclaredConstructors();
            StringBuilder sb = new StringBuilder();
            for (Constructor c: constructors) {
                sb.append(c.toString() + "; ");
            }

            throw new RuntimeException(e.getMessage() + "; all constructors==>" + sb.toString());
        }

        constructor.setAccessible(true);
        return (Resources) constructor.newInstance(asset, system.getDisplayMetrics(), system.getConfiguration());
    }

    /**
     * Only the runtime class of the argument is used: an empty AssetManager of that class is
     * created through its no-argument constructor, and setAccessible lets a non-public constructor
     * be called.
     */
    private AssetManager generateAssetManager(final AssetManager system) throws IllegalAccessException, InvocationTargetException, InstantiationException {
        Class clazz = system.getClass();
        Constructor constructor;
        try {
            constructor = clazz.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            Constructor[] constructors = clazz.getDeclaredConstructors();
            StringBuilder sb = new StringBuilder();
            for (Constructor c: constructors) {
                sb.append(c.toString() + "; ");
            }

            throw new RuntimeException(e.getMessage() + "; all constructors==>" + sb.toString());
        }
        constructor.setAccessible(true);
        return (AssetManager) constructor.newInstance();
    }

    /**
     * Calls addAssetPath reflectively while it returns 0, up to RESOURCES_RETRY_COUNT times. For
     * example, results 0, 0, 7 give 7 after the third try, while three zeros give 0, which callers
     * treat as failure.
     */
    private int addAssetPathReal(final String path, final AssetManager assetManager) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        int retryCount = 0;
        int cookie = 0;
        while (cookie == 0 && retryCount < RESOURCES_RETRY_COUNT) {
            cookie = (Integer) RefInvoker.getInstance().invokeMethod("addAssetPath", assetManager, new Class[] { String.class } , new Object[] { path });
            retryCount++;
        }

        return cookie;
    }

    /**
     * Besides swapping mResources on the application's base context, mTheme is set to null so no
     * theme built from the old Resources stays cached there.
     */
    private void reAssignAppRes(Resources resources, Context context) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        Context appBaseContext = ((Application) context.getApplicationContext()).getBaseContext();
        RefInvoker invoker = RefInvoker.getInstance();
        invoker.setField(appBaseContext, "mResources", resources);
        invoker.setField(appBaseContext, "mTheme", null);
    }

    /**
     * mActivities maps activity tokens to client records whose activity field holds the Activity.
     * A missing or empty map means nothing is done, and null records are skipped.
     */
    private void reAssignAllActivityRefRes(Object loadedApk, Object activityThread, Resources loadedApkRes) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException {
        RefInvoker invoker = RefInvoker.getInstance();
        Map<IBinder, Object> mActivities = (Map<IBinder, Object>) invoker.getField(activityThread, "mActivities");
        if (mActivities == null || mActivities.size() == 0) {
            return;
        }

        for (Map.Entry<IBinder, Object> entry : mActivities.entrySet()) {
            Object activityClientRecord = entry.getValue();
            if (activityClientRecord != null) {
                Activity activityRef = (Activity) invoker.getField(activityClientRecord, "activity");
                replaceActivityRef(activityRef, loadedApk, activityThread, loadedApkRes);
            }
        }
    }

    /**
     * Covers the activity that HackEntrance reports as pending; nothing happens when there is
     * none.
     */
    private void reAssignPendingActivityRes(Object loadedApk, Object activityThread, Resources loadedApkRes) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException {
        Activity pendingActivity = HackEntrance.getInstance().getPendingActivity();
        if (pendingActivity != null) {
            replaceActivityRef(pendingActivity, loadedApk, activityThread, loadedApkRes);
        }
    }

    /**
     * Above KitKat, a new activity context is built through the static
     * ContextImpl.createActivityContext from the thread, the LoadedApk and the activity token, and
     * its Resources are used instead of loadedApkRes. Only above Jelly Bean is the Activity's own
     * mResources field written. The themes on both the Activity and its base context are cleared.
     */
    private void replaceActivityRef(Activity activity, Object loadedApk, Object activityThread, Resources loadedApkRes) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException {
        RefInvoker invoker = RefInvoker.getInstance();
        Context contextImpl = activity.getBaseContext();
        IBinder activityToken = ContextImplHelper.getActivityToken(contextImpl);

        Resources resources = loadedApkRes;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Context contextImplReBuild = (Context) invoker.invokeStaticMethod("android.app.ContextImpl", "createActivityContext", new Class[] { activityThread.getClass(), loadedApk.getClass(), IBinder.class }, new Object[] { activityThread, loadedApk, activityToken });
            resources = contextImplReBuild.getResources();
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            invoker.setField(activity, "mResources", resources);
        }

        invoker.setField(activity, "mTheme", null);
        invoker.setField(contextImpl, "mResources", resources);
        invoker.setField(contextImpl, "mTheme", null);
    }

    /**
     * Only mResources on each service's base context is replaced, and its theme is left as is. A
     * missing or empty map does nothing, and null services or base contexts are skipped.
     */
    private void replaceServiceRef(Object activityThread, Resources loadedApkRes) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        RefInvoker invoker = RefInvoker.getInstance();
        Map<IBinder, Service> mServices = (Map<IBinder, Service>) invoker.getField(activityThread, "mServices");
        if (mServices == null || mServices.size() <= 0) {
            return;
        }

        for (Map.Entry<IBinder, Service> entry : mServices.entrySet()) {
            Service service = entry.getValue();
            if (service != null) {
                Context context = service.getBaseContext();
                if (context != null) {
                    invoker.setField(context, "mResources", loadedApkRes);
                }
            }
        }
    }

    /**
     * Lazy holder: resources is created when this class is first initialised through getInstance.
     */
    private static class SingletonHolder {
        static MGJResources resources = new MGJResources();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Expected text of R.string.venus_test, compared after each Resources is rebuilt in
     * addAssetPathV14.
     */
    private static final String APP_RESOURCES_TEST = "venus_test";
}
