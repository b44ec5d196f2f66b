package com.brivazo.login.sdk;

import android.support.annotation.NonNull;

/**
 * What the host app tells the login SDK: its user store, its router and the pages and choices
 * the SDK leads to.
 */
public interface ILoginConfig {
    /**
     * The third-party logins shown by default (1 QQ, 2 WeChat, 3 Weibo).
     */
    int[] getDefaultThirdLogin();

    @NonNull
    IUserManager getUserManager();

    @NonNull
    IRouter getRouter();

    /**
     * The intent extra key under which the account-merge page gets its data.
     */
    String getKeyForMergeInfo();

    /**
     * The account-merge page, as a uri.
     */
    String getMergeActUri();

    String getWeiboAuthRedirectUri();

    boolean isNeedCheckUname();

    /**
     * Where the app goes after the password was changed; empty for the SDK's default.
     */
    String getPasswordModifiedRedirectUri();
}
