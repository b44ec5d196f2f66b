/*
 * Supplies the app-specific login settings through ILoginConfig: user manager, router, merge keys,
 * the Weibo redirect and third-party defaults.
 */
package com.brivazo.login;

import android.support.annotation.NonNull;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.sdk.ILoginConfig;
import com.brivazo.login.sdk.IRouter;
import com.brivazo.login.sdk.IUserManager;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.manager.MGUserDataAdapter;

public class LoginConfig implements ILoginConfig {

    private static final String UNI_WEIBO_REDIRECTION = "http://www.redirect-host.example";
    private IRouter mRouter;

    public LoginConfig() {
        // hotpatch marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override

    public int[] getDefaultThirdLogin() {
       // A new array is built on each call, so a caller that edits it does not change what later
       // callers receive.
       return new int[] { 1, 2};
    }

    @NonNull
    @Override
    public IUserManager getUserManager() {
        // Returns the shared MGUserDataAdapter singleton as the user manager, not a new object.
        return MGUserDataAdapter.getInstance();
    }

    @NonNull
    @Override
    public IRouter getRouter() {
        // The router is created on the first call and the same instance is returned afterwards.
        if (mRouter == null) {
            mRouter = new UniApp.RouterImp();
        }
        return mRouter;
    }

    @Override
    public String getKeyForMergeInfo() {
        return "mergeInfo";
    }

    @Override
    public String getMergeActUri() {
        return "uni://accountMergeSelect";
    }

    @Override
    public String getWeiboAuthRedirectUri() {
        return UNI_WEIBO_REDIRECTION;
    }

    @Override
    public boolean isNeedCheckUname() {
        // Returning false tells the login SDK that no username check is required for this app.
        return false;
    }

    @Override
    public String getPasswordModifiedRedirectUri() {
        return  "";
    }
}
