package com.brivazo.mgjpfcommon.utils.route;

import android.text.TextUtils;

/**
 * Holds the scheme of the host app that pay SDK links are opened under.
 */
public class RouteManager {
    private static final String DEFAULT_SCHEME = "mgjclient";
    private static final RouteManager sInstance = new RouteManager();
    private String mAppScheme;

    public static RouteManager getInstance() {
        return sInstance;
    }

    public void setAppScheme(String appScheme) {
        mAppScheme = appScheme;
    }

    /**
     * The scheme set by the app, "mgjclient" when none was set.
     */
    public String getAppScheme() {
        return TextUtils.isEmpty(mAppScheme) ? DEFAULT_SCHEME : mAppScheme;
    }
}
