/*
 * Each notify method first reports to the IUserManager from LoginConfigHelper and then posts an
 * Intent on the MGEvent bus, so the host's store is updated before open pages react. Success
 * Intents carry the request code under KEY_REQUEST_CODE; the cancel Intent carries no extra.
 */
package com.brivazo.login.coreapi.eventbus;

import android.content.Intent;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.sdk.ILoginData;

/**
 * Tells the host app (its IUserManager) and the open login pages (the MGEvent bus) how a login
 * or registration ended.
 */
public class LoginEventHelper {
    public static final String ACTION_LOGIN_SUCCESS = "event_login_success";
    public static final String ACTION_REGIST_SUCCESS = "event_regist_success";
    public static final String ACTION_LOGIN_CANCEL = "event_login_cancel";
    public static final String KEY_REQUEST_CODE = "key_login_request_code";

    /**
     * volatile together with the double check in instance(), so only one instance is made and no
     * thread sees a half-built one.
     */
    private static volatile LoginEventHelper sInstance;

    public static LoginEventHelper instance() {
        if (sInstance == null) {
            synchronized (LoginEventHelper.class) {
                if (sInstance == null) {
                    sInstance = new LoginEventHelper();
                }
            }
        }
        return sInstance;
    }

    private LoginEventHelper() {
    }

    public void notifyLoginSuccess(ILoginData loginData, int requestCode) {
        LoginConfigHelper.getInstance().getUserManager().loginComplete(loginData, requestCode);
        // The same request code went to the user manager as its loginType; listeners read it back
        // from the Intent to tell which request finished.
        post(ACTION_LOGIN_SUCCESS, requestCode);
    }

    public void notifyRegisterSuccess(ILoginData loginData, int requestCode) {
        LoginConfigHelper.getInstance().getUserManager().registerComplete(loginData, requestCode);
        post(ACTION_REGIST_SUCCESS, requestCode);
    }

    public void notifyLoginCancel() {
        LoginConfigHelper.getInstance().getUserManager().loginCancel();
        MGEvent.getBus().post(new Intent(ACTION_LOGIN_CANCEL));
    }

    private void post(String action, int requestCode) {
        Intent intent = new Intent(action);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        MGEvent.getBus().post(intent);
    }
}
