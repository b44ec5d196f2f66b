/*
 * Runs a password login in two requests. SecurityApi.getToken first fetches a public key and
 * token, and only on its success does doLogin send the credentials with them to DefaultLoginApi.
 * Both stages report to the one callback the caller passed in. The caller therefore sees either
 * the second request's LoginData or the failure code and message of whichever request failed. A
 * failed token request means no login request is made.
 */
package com.brivazo.login.component.utils;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.coreapi.api.SecurityApi;
import com.brivazo.login.coreapi.api.AbsLoginApi;
import com.brivazo.login.coreapi.api.impl.DefaultLoginApi;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.data.SecurityData;

public class LoginManager {
    public static void login(final String uname,
                             final String pwd,
                             final String captkey,
                             final String captcode,
                             final String areaCode,
                             final ExtendableCallback<LoginData> callback) {

        SecurityApi.getToken(new ExtendableCallback<SecurityData>(){
            @Override
            public void onSuccess(MGBaseData rawData, SecurityData data) {
                // The key and token from this reply are used for this one login call only; nothing
                // here keeps them between logins.
                doLogin(uname, pwd, captkey, captcode, areaCode, data.publicKey, data.token, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    private static void doLogin(final String uname,
                                final String pwd,
                                final String captkey,
                                final String captcode,
                                final String areaCode,
                                final String pk, final String token,
                                final ExtendableCallback<LoginData> callback) {
        final AbsLoginApi api = DefaultLoginApi.getInstance();
        // Success and failure are relayed to the caller's callback unchanged, raw data included.
        api.getLoginData(uname, pwd, captkey, captcode, areaCode, true, pk, token,
                new ExtendableCallback<LoginData>() {
                    @Override
                    public void onSuccess(MGBaseData rawData, LoginData data) {
                        callback.onSuccess(rawData, data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }


}
