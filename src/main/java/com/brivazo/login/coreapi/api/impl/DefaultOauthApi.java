/*
 * Maps third-party login and binding steps to remote operation names paired with a fixed second
 * string. It also exposes one full URL for a separate bind-status check. Callers use the single
 * instance from getInstance. Each getter returns a new two-element array.
 */
package com.brivazo.login.coreapi.api.impl;

import com.brivazo.login.coreapi.api.AbsOauthApi;

public class DefaultOauthApi extends AbsOauthApi {
    /**
     * A complete address rather than an operation name; isSinaBindUrl returns it unchanged.
     */
    private static final String IS_SINA_BIND = "http://www.shop.example/nmapi/user/v5/oauth/issinabind";
    private static final String MOUDLE_PREFIX = "mwp.apollo.";

    private static final String THIRD_LOGIN_BY_TOKEN = MOUDLE_PREFIX + "third.callbackByToken";
    private static final String THIRD_LOGIN_BY_CODE = MOUDLE_PREFIX + "third.callbackByCode";
    private static final String THIRD_BIND_BY_TOKEN = MOUDLE_PREFIX + "third.bindCallbackByToken";
    private static final String THIRD_BIND_BY_CODE = MOUDLE_PREFIX + "third.bindCallbackByCode";
    private static final String THIRD_BIND_INFO = MOUDLE_PREFIX + "third.getThirdBindInfo";

    /**
     * Volatile so other threads see the instance fully constructed once it is published.
     */
    private static volatile AbsOauthApi sInstance = null;

    public static AbsOauthApi getInstance() {
        if (sInstance == null) {
            synchronized (DefaultOauthApi.class) {
                if (sInstance == null)
                    sInstance = new DefaultOauthApi();
            }
        }

        return sInstance;
    }

    @Override
    public String[] oauthByTokenApi() {
        String[] strings = new String[2];
        strings[0] = THIRD_LOGIN_BY_TOKEN;
        // The two login callbacks pair their names with "3". The bind callbacks and the bind-info
        // lookup use "1".
        strings[1] = "3";
        return strings;
    }

    @Override
    public String[] oauthWeiXinApi() {
        String[] strings = new String[2];
        // The code-based login callback, the counterpart of the token-based one returned by
        // oauthByTokenApi.
        strings[0] = THIRD_LOGIN_BY_CODE;
        strings[1] = "3";
        return strings;
    }

    @Override
    public String[] bindByTokenApi() {
        String[] strings = new String[2];
        strings[0] = THIRD_BIND_BY_TOKEN;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] bindWeixinApi() {
        String[] strings = new String[2];
        strings[0] = THIRD_BIND_BY_CODE;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getThirdBindInfoApi() {
        String[] strings = new String[2];
        strings[0] = THIRD_BIND_INFO;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String isSinaBindUrl() {
        return IS_SINA_BIND;
    }
}
