/*
 * Account requests for login, logout, signing, and binding, unbinding or checking a linked
 * account. Every call POSTs to API_BASE plus a fixed path, and the base is read when each method
 * runs, so setAPIBase redirects all later requests. The password and the device-unique strings are
 * hashed with EncryptUtil's MD5 helper before sending; user name, type, uid and token go as given.
 * Replies are parsed into the data class each method names.
 */
package com.brivazo.uni.user.api;

import com.ixronex.utils.EncryptUtil;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.user.data.login.BindMGJStatusData;
import com.brivazo.uni.user.data.login.BindBrivazoData;
import com.brivazo.uni.user.data.login.UniLoginData;

import java.util.HashMap;
import java.util.Map;

public class UniLoginApi {

    /**
     * Not final, so setAPIBase can swap hosts; a request already issued keeps the URL it was built
     * with.
     */
    private static String API_BASE = "http://www.api-host.example";  // default API base
    private static final String API_URL_LOGIN = "/app/user/v4/account/login";
    private static final String API_URL_LOGOUT = "/app/user/v1/account/logout";
    private static final String API_URL_GET_SIGN = "/app/user/v1/account/getsign";

    private static final String API_URL_BIND_BRIVAZO = "/app/user/v3/account/bindmogujie";
    private static final String API_URL_UNBIND_BRIVAZO = "/app/user/v1/account/unbindmogujie";
    private static final String API_URL_CHECK_BIND_STATUS = "/app/user/v1/account/checkbindstatus";


    /**
     * Values for the type argument of login, sent as the literal strings "1" and "2".
     */
    public static final String LOGIN_TYPE_BRIVAZO = "1";
    public static final String LOGIN_TYPE_UNI_MOBILE = "2";

    public UniLoginApi() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static void setAPIBase(String API_BASE) {
        // The parameter shadows the field, so the class name is needed to reach the static; a bare
        // API_BASE = API_BASE would only reassign the parameter.
        UniLoginApi.API_BASE = API_BASE;
    }

    public static int login(String userName, String password, String unique,
                            String type, UICallback<UniLoginData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        // The params map holds only the MD5 digests of password and unique, never the plain
        // values.
        params.put("password", EncryptUtil.instance().strToMD5(password));
        params.put("ua", EncryptUtil.instance().strToMD5(unique));
        params.put("type", type);
        return BaseApi.getInstance().post(API_BASE + API_URL_LOGIN, params,
                UniLoginData.class, true, callback);
    }

    public static int bindBrivazo(String userName, String password,
                                  UICallback<BindBrivazoData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("password", EncryptUtil.instance().strToMD5(password));
        return BaseApi.getInstance().post(API_BASE + API_URL_BIND_BRIVAZO, params,
                BindBrivazoData.class, true, callback);
    }

    public static int unBindBrivazo(UICallback<MGBaseData> callback) {
        // Sends a null parameter map, as checkBindStatus and logout also do.
        return BaseApi.getInstance().post(API_BASE + API_URL_UNBIND_BRIVAZO, null, MGBaseData.class, true, callback);
    }


    public static int checkBindStatus(UICallback<BindMGJStatusData> callback) {
        return BaseApi.getInstance().post(API_BASE + API_URL_CHECK_BIND_STATUS, null, BindMGJStatusData.class, true, callback);
    }


    public static int logout(UICallback<MGBaseData> callback) {
        return BaseApi.getInstance().post(API_BASE + API_URL_LOGOUT,
                null, MGBaseData.class, true, callback);
    }

    /**
     * Unlike the other calls, this passes false as the fourth BaseApi argument. uid and token are
     * sent raw, while ua is hashed as in login.
     */
    public static int getSign(String uid, String token, String ua,
                              UICallback<UniLoginData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("ua", EncryptUtil.instance().strToMD5(ua));
        return BaseApi.getInstance().post(API_BASE + API_URL_GET_SIGN, params,
                UniLoginData.class, false, callback);
    }

}
