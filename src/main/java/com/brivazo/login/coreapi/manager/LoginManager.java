/*
 * Both methods read the IUserManager from LoginConfigHelper before the request and keep it for the
 * callback. They then start a DefaultLoginApi request whose callback reports back to that manager:
 * logout to logoutComplete or logoutErr, refreshSign only to updateSign.
 */
package com.brivazo.login.coreapi.manager;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.coreapi.api.impl.DefaultLoginApi;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.sdk.IUserManager;

/**
 * Logout and sign refresh of the logged-in account; the outcome goes to the host app's
 * IUserManager.
 */
public class LoginManager {
    /**
     * volatile together with the double-checked lock in getInstance, so only one instance is
     * created and it is seen fully built.
     */
    private static volatile LoginManager sInstance;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }
        return sInstance;
    }

    private LoginManager() {
    }

    public void logout(boolean useHttps) {
        final IUserManager userManager = LoginConfigHelper.getInstance().getUserManager();
        DefaultLoginApi.getInstance().logout(useHttps, new ExtendableCallback<LoginData>() {
            @Override
            public void onSuccess(MGBaseData rawData, LoginData data) {
                userManager.logoutComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error code is dropped; only the message reaches the host.
                userManager.logoutErr(msg);
            }
        });
    }

    /**
     * Trades the account's token for a new sign; a failure leaves the current sign as it is.
     */
    public void refreshSign() {
        final IUserManager userManager = LoginConfigHelper.getInstance().getUserManager();
        // The token is read from the host when the request starts, so the refresh uses whatever
        // token the host holds at that moment.
        DefaultLoginApi.getInstance().refreshSign(userManager.getToken(), new ExtendableCallback<LoginData>() {
            @Override
            public void onSuccess(MGBaseData rawData, LoginData data) {
                // An answer without an account or with an empty sign is ignored, so the host never
                // receives an ILoginData that lacks a sign.
                if (data.isLoginSuccess()) {
                    userManager.updateSign(data.getLoginItem());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        }, false);
    }
}
