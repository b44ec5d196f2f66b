/*
 * A lazily created singleton hands out private-mode SharedPreferences files by name, using the
 * Context passed with each call.
 */
package com.brivazo.uni.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UniSharedPreferenceManager {
    /**
     * Being volatile, together with the second null check inside the lock, lets getInstance skip
     * locking once the instance exists while still publishing it fully to other threads.
     */
    private static volatile UniSharedPreferenceManager uniSharedPreferenceManager = null;
    private static final String KEY_VERSION_STORY_TAG = "version_story_tag";
    private SharedPreferences versionStory;

    private UniSharedPreferenceManager() {
    }

    public static UniSharedPreferenceManager getInstance() {
        if (uniSharedPreferenceManager == null) {
            synchronized (UniSharedPreferenceManager.class) {
                if (uniSharedPreferenceManager == null) {
                    uniSharedPreferenceManager = new UniSharedPreferenceManager();
                }
            }
        }
        return uniSharedPreferenceManager;
    }

    public SharedPreferences getSharedPreference(String prefName, Context context) {
        if (versionStory == null) {
            context.getSharedPreferences(KEY_VERSION_STORY_TAG, Context.MODE_PRIVATE);
        }

        // MODE_PRIVATE restricts the file to this app, and Android creates it on first access.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void clearPreference(String preName, Context context) {
    }
}
