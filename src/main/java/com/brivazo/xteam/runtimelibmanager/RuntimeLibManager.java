/*
 * Holds one shared instance, made on the first getInstance from the application context when there
 * is one, so it does not keep an Activity alive; on request it empties the private runtime
 * directory.
 */
package com.brivazo.xteam.runtimelibmanager;

import android.content.Context;

import java.io.File;

/**
 * The XWalk runtime libraries kept in the app's private "xwalkcore" directory.
 */
public class RuntimeLibManager {

    private static RuntimeLibManager sInstance;

    private final Context mContext;

    public static synchronized RuntimeLibManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RuntimeLibManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private RuntimeLibManager(Context context) {
        mContext = context;
    }

    /**
     * Deletes the runtime libraries, to free the disk.
     */
    public void cleanXWalkRuntimeLib() {
        delete(mContext.getDir("xwalkcore", Context.MODE_PRIVATE));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                // Each child is emptied first because File.delete fails on a non-empty directory;
                // the top directory itself is kept.
                child.delete();
            }
        }
    }
}
