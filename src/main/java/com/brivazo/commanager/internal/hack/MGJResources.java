/*
 * Makes the resources of a newly installed plugin APK visible to the running app. It first checks
 * whether the APK holds a resources.arsc entry, and a plugin without one needs nothing more. From
 * API 21 the APK path is added straight to the context's existing AssetManager. Below API 21 a
 * fresh AssetManager is built with the host, every already loaded plugin and the new APK, wrapped
 * in a new Resources, and swapped by reflection into the loaded APK record, the application
 * context, the open activities and the ActivityThread's cache of active resources.
 */
package com.brivazo.commanager.internal.hack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import com.brivazo.commanager.internal.MGJComInstallMgr;
import com.brivazo.commanager.internal.RefInvoker;
import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MGJResources {

	/**
	 * Upper bound on addAssetPath attempts per path in addAssetPathReal, where a cookie of 0 is
	 * treated as failure.
	 */
	private static final int RESOURCES_RETRY_COUNT = 3;

	/**
	 * Lazily created shared instance: the holder class, and with it the instance, is only
	 * initialised on the first call here.
	 */
	public static MGJResources getInstance() {
		return SingletonHolder.resources;
	}

	private static class SingletonHolder {
		static MGJResources resources = new MGJResources();

		private SingletonHolder() {
			// Reference to BreakPreverified keeps this class from being pre-verified (hot patch support)
			try {
				Class<?> claz = BreakPreverified.class;
			} catch (Throwable e) {
			}
		}
	}

	private MGJResources() {
		// Reference to BreakPreverified keeps this class from being pre-verified (hot patch support)
		try {
			Class<?> claz = BreakPreverified.class;
		} catch (Throwable e) {
		}
	}

	/**
	 * Entry point. It requires a non-null ActivityThread object and turns each checked reflection
	 * exception into an unchecked RuntimeException with the original as cause. Returns false only
	 * when the APK has resources but no non-zero cookie was obtained.
	 */
	public boolean addAssetPath(Context ctx, String newAssetPath,
			File pluginFolder, Map<String, MGJComInstallMgr.InstallPara> loadedPlugins, Object currentActivityThread)
			throws RuntimeException {
		if (currentActivityThread == null) {
			throw new RuntimeException("ActivityThread not attached!");
		}

		Exception exception = null;
		boolean ret = false;
		try {
			ret = addAssetPathInternal(ctx, newAssetPath, pluginFolder,
					loadedPlugins, currentActivityThread);
		} catch (ClassNotFoundException e) {
			exception = e;
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			exception = e;
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			exception = e;
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			exception = e;
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			exception = e;
			e.printStackTrace();
		} catch (InstantiationException e) {
			exception = e;
			e.printStackTrace();
		}

		if (exception != null) {
			throw new RuntimeException(exception);
		} else {
			return ret;
		}
	}

	/**
	 * Opening the APK as a zip only serves to test for resources.arsc. An unreadable or missing
	 * file becomes a RuntimeException, and the zip is closed in finally whether or not the lookup
	 * succeeded.
	 */
	private boolean addAssetPathInternal(Context baseContext,
			String mainApkPath, File pluginFolder,
			Map<String, MGJComInstallMgr.InstallPara> loadedPlugins, Object currentActivityThread)
			throws ClassNotFoundException, NoSuchMethodException,
			InvocationTargetException, IllegalAccessException,
			NoSuchFieldException, InstantiationException {
		int cookie = 0;
		boolean hasRes = false;

		ZipEntry entry = null;
		ZipFile zipFile = null;
		try {// 检测是否有新增的资源
			zipFile = new ZipFile(mainApkPath);
			entry = zipFile.getEntry("resources.arsc");
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Check plugin " + mainApkPath
					+ " zip entry failed!");
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (entry != null) {
			hasRes = true;
		}

		if (hasRes) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookie = addAssetPathV21(baseContext, mainApkPath);
			} else {
				cookie = addAssetPathV14(baseContext, mainApkPath, pluginFolder, loadedPlugins,
						currentActivityThread);
			}
		}
		// A plugin without resources needs no asset path and counts as success
		return !hasRes || cookie != 0;
	}

	/**
	 * From API 21 no new objects are built: the path is added to the AssetManager the context
	 * already uses, so the existing Resources need no replacement.
	 */
	private int addAssetPathV21(Context baseContext, String mainApkPath)
			throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		AssetManager assetManager = baseContext.getAssets();
		int cookie = addAssetPathReal(mainApkPath, assetManager);
		return cookie;
	}

	/**
	 * Returns the cookie of the new path, or 0 if it could not be added. On 0 nothing has been
	 * swapped yet, so the half-built AssetManager is simply dropped. Missing plugin files or a
	 * failed host or plugin path throw instead of returning.
	 */
	private int addAssetPathV14(Context baseContext, String newAssetPath,
			File pluginFolder, Map<String, MGJComInstallMgr.InstallPara> loadedPlugins, Object currentActivityThread)
			throws IllegalAccessException, NoSuchFieldException,
			ClassNotFoundException, NoSuchMethodException,
			InstantiationException, InvocationTargetException {

		RefInvoker invoker = RefInvoker.getInstance();

		Resources oldRes = baseContext.getResources();
		AssetManager oldAsset = oldRes.getAssets();

		// Generate new asset manager
		AssetManager newAsset = generateAssetManager(oldAsset);

		// Add host asset first
		String pkgName = baseContext.getPackageName();
		@SuppressWarnings("unchecked")
		Map<String, WeakReference<Object>> packages = (Map<String, WeakReference<Object>>) invoker
				.getField(currentActivityThread, "mPackages");
		// mPackages maps package names to weak references of loaded APK records. The host's record
		// supplies its resource directory here and later receives the new Resources.
		WeakReference<Object> loadedApkReference = packages.get(pkgName);
		String resDir = (String) invoker.invokeMethod("getResDir",
				loadedApkReference.get(), new Class[] {}, new Object[] {});

		int hostCookie = addAssetPathReal(resDir, newAsset);
		if (hostCookie == 0) {
			throw new RuntimeException("Add host asset path failed!");
		}

		// Add already loaded plugins
		for (Map.Entry<String, MGJComInstallMgr.InstallPara> entry : loadedPlugins.entrySet()) {
			// Already loaded plugins are located as pluginFolder/<category>.apk, so a category of
			// "pay" gives ".../pay.apk". Each must exist, otherwise the new AssetManager would
			// lack resources that are currently available.
			String recentPlugAbsPath = pluginFolder.getAbsolutePath() + "/"
					+ entry.getValue().category + ".apk";
			File file = new File(recentPlugAbsPath);
			if (!file.exists()) {
				throw new RuntimeException(
						"Can not find added plugin file! Plugin file path "
								+ recentPlugAbsPath);
			}
			int recentCookie = addAssetPathReal(recentPlugAbsPath, newAsset);
			if (recentCookie == 0) {
				throw new RuntimeException("Add recent asset path failed!"
						+ " Plugin path " + recentPlugAbsPath);
			}
		}

		int currentCookie = addAssetPathReal(newAssetPath, newAsset);
		if (currentCookie == 0) {
			return currentCookie;
		}

		// The new Resources copy the old display metrics and configuration, so only the asset set
		// differs from the replaced object.
		Resources brandNew = generateResources(oldRes, newAsset);
		Log.e(getClass().getName(), "old resources==>" + oldRes.toString());
		Log.e(getClass().getName(), "new resources==>" + brandNew.toString());

		// Point the loaded apk and the application context at the new resources
		invoker.setField(loadedApkReference.get(), "mResources", brandNew);
		Context appBaseContext = ((Application) baseContext
				.getApplicationContext()).getBaseContext();
		invoker.setField(appBaseContext, "mResources", brandNew);
		// Clearing the cached theme makes the context build its theme again from the new Resources
		// instead of keeping one tied to the old assets.
		invoker.setField(appBaseContext, "mTheme", null);

		// The top activity is handled on its own before the activities listed in the
		// ActivityThread. An activity found in both places is updated twice, which
		// replaceActivityResources tolerates.
		changeTopActivityRefResources(brandNew, invoker);
		changeAllActivityRefResources(currentActivityThread, brandNew, invoker);

		// Replace the cached entry in mActiveResources manually
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			replaceActiveResV19(oldRes, brandNew, currentActivityThread, invoker);
		} else {
			replaceActiveResV14(oldRes, brandNew, currentActivityThread, invoker);
		}

		return currentCookie;
	}

	/**
	 * From API 19 the active resources cache lives in the ResourcesManager, which is read from the
	 * ActivityThread first. The rest matches replaceActiveResV14.
	 */
	private void replaceActiveResV19(Resources oldRes, Resources brandNew, Object currentActivityThread, RefInvoker invoker)
			throws IllegalAccessException, NoSuchFieldException,
			ClassNotFoundException {
		Object resourcesManager = invoker.getField(currentActivityThread,
				"mResourcesManager");
		@SuppressWarnings("unchecked")
		Map<Object, WeakReference<Resources>> activeResources = (Map<Object, WeakReference<Resources>>) invoker
				.getField(resourcesManager, "mActiveResources");
		Object preKey = null;
		for (Map.Entry<Object, WeakReference<Resources>> entry : activeResources
				.entrySet()) {
			Object key = entry.getKey();
			WeakReference<Resources> resReference = entry.getValue();
			Resources resources = resReference.get();
			// Matching is by identity, so only the exact Resources object being replaced is found.
			// Its key is reused so later lookups with that key return brandNew. If no live entry
			// matches, preKey stays null and the put uses a null key.
			if (resources == oldRes) {
				preKey = key;
				break;
			}
		}
		activeResources.put(preKey, new WeakReference<>(brandNew));
	}

	/**
	 * Before API 19 the cache map sits directly on the ActivityThread under mActiveResources. The
	 * search and replacement work as in replaceActiveResV19.
	 */
	private void replaceActiveResV14(Resources oldRes, Resources brandNew,
			Object currentActivityThread, RefInvoker invoker)
			throws IllegalAccessException, NoSuchFieldException,
			ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Map<Object, WeakReference<Resources>> activeResources = (Map<Object, WeakReference<Resources>>) invoker
				.getField(currentActivityThread, "mActiveResources");
		Object preKey = null;
		for (Map.Entry<Object, WeakReference<Resources>> entry : activeResources
				.entrySet()) {
			Object key = entry.getKey();
			WeakReference<Resources> resReference = entry.getValue();
			Resources resources = resReference.get();
			if (resources == oldRes) {
				preKey = key;
				break;
			}
		}
		activeResources.put(preKey, new WeakReference<>(brandNew));
	}

	/**
	 * Uses the three-argument constructor of the runtime class of sysRes, not only Resources
	 * itself. If that constructor is absent, the thrown message lists every declared constructor
	 * of that class to show which signature is available.
	 */
	private Resources generateResources(Resources sysRes, AssetManager newAssets)
			throws RuntimeException, IllegalAccessException,
			InvocationTargetException, InstantiationException {
		Class<?> clazz = sysRes.getClass();
		Constructor<?> constructor = null;
		try {
			constructor = clazz.getDeclaredConstructor(AssetManager.class,
					DisplayMetrics.class, Configuration.class);
		} catch (NoSuchMethodException e) {
			StringBuilder sb = new StringBuilder();
			Constructor<?>[] constructors = clazz.getDeclaredConstructors();
			for (Constructor<?> con : constructors) {
				sb.append(con.toString() + "; ");
			}
			RuntimeException ex = new RuntimeException(e.getMessage()
					+ "; all constructors==>" + sb.toString());
			throw ex;
		}

		constructor.setAccessible(true);
		return (Resources) constructor.newInstance(newAssets,
				sysRes.getDisplayMetrics(), sysRes.getConfiguration());
	}

	/**
	 * Creates an empty AssetManager through the no-argument constructor of the runtime class of
	 * sysAsset. setAccessible lets the constructor be called even when it is not public. A missing
	 * constructor is reported the same way as in generateResources.
	 */
	private AssetManager generateAssetManager(AssetManager sysAsset)
			throws IllegalAccessException, InvocationTargetException,
			InstantiationException {
		Class<?> clazz = sysAsset.getClass();
		Constructor<?> constructor = null;
		try {
			constructor = clazz.getDeclaredConstructor();
		} catch (NoSuchMethodException e) {
			StringBuilder sb = new StringBuilder();
			Constructor<?>[] constructors = clazz.getDeclaredConstructors();
			for (Constructor<?> con : constructors) {
				sb.append(con.toString() + "; ");
			}
			RuntimeException ex = new RuntimeException(e.getMessage()
					+ "; all constructors==>" + sb.toString());
			throw ex;
		}
		constructor.setAccessible(true);
		return (AssetManager) constructor.newInstance();
	}

	/**
	 * The cookie returned by addAssetPath identifies the added path, and 0 means it was not added.
	 * Example: if the first call returns 0 and the second returns 3, the loop stops after two
	 * calls and returns 3. If all three calls return 0, the result is 0.
	 */
	private int addAssetPathReal(String newAssetPath, AssetManager assetManager)
			throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		int cookie = 0;
		int count = 0;

		// Retry until a non-zero cookie is returned or the retry limit is reached
		while (cookie == 0 && count < RESOURCES_RETRY_COUNT) {
			cookie = (Integer) RefInvoker.getInstance().invokeMethod(
					"addAssetPath", assetManager, new Class[] { String.class },
					new Object[] { newAssetPath });
			++count;
		}
		return cookie;
	}

	private void changeAllActivityRefResources(Object currentActivityThread,
			Resources brandNew, RefInvoker invoker)
					throws IllegalAccessException, NoSuchFieldException,
					ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Map<IBinder, Object> activities = (Map<IBinder, Object>) invoker
				.getField(currentActivityThread, "mActivities");
		// A null or empty mActivities map leaves nothing to update. Each non-null record's
		// "activity" field supplies the Activity instance to patch.
		if (activities != null && activities.size() != 0) {
			Set<Map.Entry<IBinder, Object>> entrys = activities.entrySet();
			Iterator<Map.Entry<IBinder, Object>> iterator = entrys.iterator();
			while (iterator.hasNext()) {
				Map.Entry<IBinder, Object> entry = iterator.next();
				Object activityClientRecord = entry.getValue();
				if (activityClientRecord != null) {
					Activity activityRef = (Activity) invoker.getField(
							activityClientRecord, "activity");
					replaceActivityResources(activityRef, brandNew, invoker);
				}
			}
		}
	}

	private void changeTopActivityRefResources(Resources brandNew,
			RefInvoker invoker) throws IllegalAccessException,
			NoSuchFieldException, ClassNotFoundException {
		// Returns quietly when MGJInstrumentation reports no top activity.
		Activity topActivity = MGJInstrumentation.getTopActivity();
		if (topActivity != null) {
			replaceActivityResources(topActivity, brandNew, invoker);
		}
	}

	/**
	 * Both the activity and its base context hold their own mResources and mTheme, so each is
	 * patched separately. Resources are only written when they differ from the new object, while
	 * the theme is always cleared so it is rebuilt from whichever Resources the context now holds.
	 */
	private void replaceActivityResources(Activity activityRef,
			Resources newResources, RefInvoker invoker)
			throws IllegalAccessException, NoSuchFieldException,
			ClassNotFoundException {
		Resources activityResources = activityRef.getResources();
		if (activityResources != null && activityResources != newResources) {
			invoker.setField(activityRef, "mResources", newResources);
		}
		invoker.setField(activityRef, "mTheme", null);

		Context contextImpl = activityRef.getBaseContext();
		Resources contextImplRes = contextImpl.getResources();
		if (contextImplRes != null && contextImplRes != newResources) {
			invoker.setField(contextImpl, "mResources", newResources);
		}
		invoker.setField(contextImpl, "mTheme", null);
	}

}
