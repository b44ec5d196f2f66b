package com.brivazo.user.manager;

import android.content.Context;

import com.brivazo.uni.user.manager.UniUserManager;

/**
 * The signed-in state as the SDK reads it, from the app's user manager.
 */
public class MGUserManager {

    private static MGUserManager sInstance;

    public static synchronized MGUserManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MGUserManager();
        }
        return sInstance;
    }

    private MGUserManager() {
    }

    public boolean isLogin() {
        return UniUserManager.getInstance().isLogin();
    }
}
