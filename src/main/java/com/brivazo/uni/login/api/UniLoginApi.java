/*
 * Logs a user in and binds an account by POSTing fixed URLs through the BaseApi singleton with the
 * flag true. Passwords, plus the device ua for login, are hashed with EncryptUtil.strToMD5 before
 * going into the map, so callers pass plain text. Both methods return BaseApi's int and deliver
 * parsed data to a UICallback.
 */
package com.brivazo.uni.login.api;

import com.ixronex.utils.EncryptUtil;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.login.data.BindBrivazoData;
import com.brivazo.uni.user.data.login.UniLoginData;

import java.util.HashMap;
import java.util.Map;

public class UniLoginApi {

    /**
     * Read only while the final URL constants below are built at class initialisation; assigning
     * it afterwards changes none of them.
     */
    private static String API_BASE = "https://www.api.example";

    /**
     * 使用蘑菇街帐号登陆的方式
     */
    public final static String LOGIN_TYPE_BRIVAZO = "1";

    /**
     * 使用手机号登陆的方式
     */
    public final static String LOGIN_TYPE_UNI_MOBILE = "2";

    private static final String API_URL_LOGIN = API_BASE + "/app/user/v4/account/login";
    private static final String API_URL_GET_SIGN = API_BASE + "/app/user/v1/account/getsign";
    private static final String API_URL_BIND_BRIVAZO = API_BASE + "/app/user/v3/account/bindmogujie";

    /**
     * 用户使用uni的帐号登录
     *
     * @param userName uni的帐号（蘑菇街帐号、手机号）
     * @param password 密码
     * @param ua 设备ua, 以MD5值上传
     * @param type 登陆帐户的类型（是使用蘑菇街帐号登陆还是手机号登陆）
     */
    public static int login(String userName, String password, String ua, String type, UICallback<UniLoginData> callback) {
        // type is put unchecked, so any string reaches the server, not only LOGIN_TYPE_BRIVAZO "1"
        // or LOGIN_TYPE_UNI_MOBILE "2".
        Map<String, String> signParams = new HashMap<String, String>();
        signParams.put("username", userName);
        signParams.put("password", EncryptUtil.instance().strToMD5(password));
        signParams.put("ua", EncryptUtil.instance().strToMD5(ua));
        signParams.put("type", type);
        return BaseApi.getInstance().post(API_URL_LOGIN, signParams, UniLoginData.class, true, callback);
    }

    /**
     * uni帐号绑定蘑菇街帐号
     *
     * @param userName 蘑菇街帐号
     * @param password 密码
     */
    public static int bindBrivazo(String userName, String password, UICallback<BindBrivazoData> callback) {
        Map<String, String> signParams = new HashMap<String, String>();
        signParams.put("username", userName);
        signParams.put("password", EncryptUtil.instance().strToMD5(password));
        return BaseApi.getInstance().post(API_URL_BIND_BRIVAZO, signParams, BindBrivazoData.class, true, callback);
    }
}
