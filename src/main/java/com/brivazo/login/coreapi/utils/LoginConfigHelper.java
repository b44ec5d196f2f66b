/*
 * Exposes a process-wide ILoginConfig that forwards every call to a delegate supplied through
 * setDelegate. Each getter first checks that the delegate is set and throws NullPointerException
 * if it is not. The delegate must therefore be installed before any login code reads
 * configuration.
 */
package com.brivazo.login.coreapi.utils;

import android.support.annotation.NonNull;

import com.brivazo.login.sdk.ILoginConfig;
import com.brivazo.login.sdk.IRouter;
import com.brivazo.login.sdk.IUserManager;

public class LoginConfigHelper implements ILoginConfig{

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoginConfigHelper sInstance;

    public static LoginConfigHelper getInstance(){

        if (sInstance == null){

            synchronized (LoginConfigHelper.class){

                // Checked again inside the lock so two threads racing past the first check create
                // only one instance.
                if (sInstance == null){

                    sInstance = new LoginConfigHelper();
                }
            }
        }

        return sInstance;
    }

    private ILoginConfig mDelegate;

    public void setDelegate(ILoginConfig delegate) {
        // The plain field is not synchronized; set it once at startup, before other threads read
        // configuration.
        mDelegate = delegate;
    }

    private void checkNull(){
        if (mDelegate == null){
            // The message names the required call, so a missing setDelegate fails at the first
            // config read rather than deeper in the login flow.
            throw new NullPointerException("You must call LoginConfigHelper#setDelegate(ILoginConfig) first.");
        }
    }

    @Override
    public int[] getDefaultThirdLogin() {
        checkNull();
        return mDelegate.getDefaultThirdLogin();
    }

    @Override
    public String getMergeActUri() {
        checkNull();
        return mDelegate.getMergeActUri();
    }

    @NonNull
    @Override
    public IUserManager getUserManager() {
        checkNull();
        return mDelegate.getUserManager();
    }

    @Override
    public String getKeyForMergeInfo() {
        checkNull();
        return mDelegate.getKeyForMergeInfo();
    }

    @Override
    public String getWeiboAuthRedirectUri() {
        checkNull();
        return mDelegate.getWeiboAuthRedirectUri();
    }

    @NonNull
    @Override
    public IRouter getRouter() {
        checkNull();
        return mDelegate.getRouter();
    }

    @Override
    public boolean isNeedCheckUname() {
        checkNull();
        return mDelegate.isNeedCheckUname();
    }

    @Override
    public String getPasswordModifiedRedirectUri() {
        checkNull();
        return mDelegate.getPasswordModifiedRedirectUri();
    }
}
