/*
 * Three pay-user requests go out through PFMwpApi.requestDataByMwp, each with a fixed API name,
 * the string "1" and an empty parameter map. Each public request method creates an anonymous
 * Handler subclass with its own type argument and passes it to request. handleResponse then sends
 * the parsed data to the caller's onSuccess, or sends the state code and message to onFailure.
 * getKey and getEncryptedPwd pass their arguments straight to PFPasswordManager.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFSrandNum;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;

import java.util.HashMap;

/**
 * Pay password and real-name requests for callers that take a {@link PFUICallback}.
 */
public class PFPwdApi {

    public static void getSrandNum(PFUICallback<PFSrandNum> callback) {
        request("mwp.pay_cashier.getSrandNum", callback, new Handler<PFSrandNum>(callback) {
        });
    }

    public static void checkRealNameInfo(PFUICallback<PFRealNameInfo> callback) {
        request("mwp.payuser_portal.getRealName", callback, new Handler<PFRealNameInfo>(callback) {
        });
    }

    public static void checkPwdSet(PFUICallback<PFPwdSetInfo> callback) {
        request("mwp.payuser_portal.checkPasswordSetCtrl", callback, new Handler<PFPwdSetInfo>(callback) {
        });
    }

    /**
     * Passes srand unchanged to PFPasswordManager and does no checks of its own.
     */
    public static String getKey(String srand) {
        return PFPasswordManager.getKey(srand);
    }

    public static String getEncryptedPwd(String pwd, String key) {
        return PFPasswordManager.getEncryptedPwd(pwd, key);
    }

    private static <T> void request(String api, PFUICallback<T> callback, Handler<T> handler) {
        // A new empty map is made on every call, so none of these requests carries parameters.
        PFMwpApi.requestDataByMwp(api, "1", new HashMap<String, String>(), handler);
    }

    /**
     * Passes the answer on to the callback; subclassed with its type argument so the data is read
     * into that class.
     */
    private static abstract class Handler<T> extends PFMwpApi.ResponseHandler<T> {
        private final PFUICallback<T> mCallback;

        Handler(PFUICallback<T> callback) {
            mCallback = callback;
        }

        @Override
        protected void handleResponse(boolean isOk, String msg, T data) {
            if (isOk) {
                mCallback.onSuccess(data);
            } else {
                // getStateCode comes from the base ResponseHandler and belongs to the response
                // being handled.
                mCallback.onFailure(getStateCode(), msg);
            }
        }
    }
}
