/*
 * Turns the leak catcher off after it has crashed the app, for as long as the app version stays
 * the same. init installs this object as the default uncaught-exception handler and keeps the
 * previous one to pass crashes on to. When a crash's stack mentions this library's package, a
 * disable flag is written to private shared preferences. startGuard, called by ApplicationWatcher
 * on the first activity destroy, reads that flag back on the next run and disables the watcher. A
 * change of versionName clears the flag.
 */
package com.brivazo.leakcatcher.lib.watcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.leakcatcher.lib.Config;
import com.brivazo.leakcatcher.lib.utils.ZLog;

/**
 * 功能保护器
 */
public class FunctionGuarder implements Thread.UncaughtExceptionHandler {

    private Context applicationContext;
    private Thread.UncaughtExceptionHandler mSystemDefaultHandler;
    private static volatile FunctionGuarder instance;
    /**
     * The package of Config, "com.brivazo.leakcatcher.lib". A frame such as
     * com.brivazo.leakcatcher.lib.processor.RefProcessor.freeView(...) contains it, which marks
     * the crash as coming from this library.
     */
    private static final String TARGET = Config.class.getPackage().getName();
    /**
     * The preferences file name and keys come from this class's names, so renaming or moving the
     * class starts from empty preferences.
     */
    private static final String SP_NAME = FunctionGuarder.class.getName();
    private static final String KEY_SHOULD_DISABLE = FunctionGuarder.class.getSimpleName()+"shouldDisable";
    private static final String KEY_VERSION = FunctionGuarder.class.getSimpleName()+"Version Name";
    private boolean shouldDisable = false;
    private SharedPreferences sharedPreferences;

    private FunctionGuarder() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static FunctionGuarder getInstance() {
        if (null == instance) {
            synchronized (FunctionGuarder.class) {
                if (null == instance) {
                    instance = new FunctionGuarder();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before startGuard or any crash, since both read applicationContext; the handler
     * that was the default before this call receives every crash after scanning.
     */
    public void init(Context applicationContext) {
        this.applicationContext = applicationContext;
        mSystemDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 是否应该关闭了功能
     * @return false 继续评估
     */
    public boolean startGuard( ){
        boolean result=false;
        sharedPreferences=applicationContext.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        String version=sharedPreferences.getString(KEY_VERSION,"");
        // Used when the package lookup fails, and then stored as the version.
        String appVersion="default";

        PackageManager packageManager=applicationContext.getPackageManager();
        try {
            PackageInfo packageInfo=packageManager.getPackageInfo(applicationContext.getPackageName(),0);
            appVersion=packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Same version: honour any stored disable flag. New or first-seen version: store it and
        // reset the flag, so a build that crashed earlier gets a fresh chance. For example, stored
        // version A with flag true and current version A returns true; current version B returns
        // false and stores B with flag false.
        if(version.equals(appVersion)){
            shouldDisable=sharedPreferences.getBoolean(KEY_SHOULD_DISABLE,false);
            if(shouldDisable){
                ApplicationWatcher.getInstance().disable(); //关闭功能
                result=true;
            }
        }else {
            sharedPreferences.edit().putString(KEY_VERSION,appVersion).apply();
            sharedPreferences.edit().putBoolean(KEY_SHOULD_DISABLE,false).apply();
        }
        return result;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // shouldDisable is set only by startGuard, so once this run has been disabled, the stack
        // is not scanned again and the crash goes straight to the saved handler.
        if (shouldDisable) {
            mSystemDefaultHandler.uncaughtException(thread, ex);
        } else {
            // the preferences are only opened by startGuard, which may not have run yet
            if (null == sharedPreferences) {
                sharedPreferences = applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
            // Any frame of the thrown exception may match, but only the first three frames of its
            // direct cause are checked, and deeper causes are never read. An exception with no
            // frames skips the cause as well. commit is used instead of apply so the flag is
            // written synchronously before the process dies.
            StackTraceElement[] stackTraceElements = ex.getStackTrace();
            if (null != stackTraceElements && stackTraceElements.length > 0) {
                for (int i = 0; i < stackTraceElements.length; i++) {
                    ZLog.d("stack elements: i " + ex.getStackTrace()[i].toString());
                    if (stackTraceElements[i].toString().contains(TARGET)) {
                        sharedPreferences.edit().putBoolean(KEY_SHOULD_DISABLE,true).commit();
                        break;
                    }
                }
                Throwable cause = ex.getCause();
                if (null != cause) {
                    StackTraceElement[] causeStackTraceElements = cause.getStackTrace();
                    if (null != causeStackTraceElements) {
                        for (int j = 0; j < causeStackTraceElements.length && j < 3; j++) {
                            ZLog.d("cause stack = " + j + causeStackTraceElements[j]);
                            if (causeStackTraceElements[j].toString().contains(TARGET)) {
                                sharedPreferences.edit().putBoolean(KEY_SHOULD_DISABLE,true).commit();
                                break;
                            }
                        }
                    }
                }
            }
            // Passed on after scanning, so the platform's normal crash handling still takes place.
            mSystemDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
