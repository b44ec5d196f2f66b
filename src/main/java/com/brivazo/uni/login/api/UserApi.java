/*
 * Handles SMS-based registration, SMS-based password reset and interest tags. Registration and
 * reset each split into three calls: requesting a code for a mobile, checking mobile plus code for
 * CheckSMSData, and a final call taking a token and the new password. Account calls POST through
 * BaseApi with a UICallback and the flag true. Tag calls go through UniApi with an
 * IUniRequestCallback, and every method returns the underlying call's int.
 */
package com.brivazo.uni.login.api;

import com.ixronex.utils.EncryptUtil;
import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.login.data.CareerTagResultData;
import com.brivazo.uni.login.data.ListData;
import com.brivazo.uni.login.utils.UniConst;
import com.brivazo.uni.user.data.login.CheckSMSData;
import com.brivazo.uni.user.data.login.UniLoginData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * UNI用户的API
 */
public class UserApi {

    private static final String API_URL_GET_REGISTER_SMS = UniConst.API_BASE + "/app/user/v1/account/getregistersms";
    private static final String API_URL_CHECK_REGISTER_SMS = UniConst.API_BASE + "/app/user/v1/account/checkregistersms";
    private static final String API_URL_REGISTER = UniConst.API_BASE + "/app/user/v1/account/register";
    private static final String API_URL_GET_SET_PWD_SMS = UniConst.API_BASE + "/app/user/v1/setting/getsetpwdsms";
    private static final String API_URL_CHECK_SET_PWD_SMS = UniConst.API_BASE + "/app/user/v1/setting/checksetpwdsms";
    private static final String API_URL_RESET_PWD = UniConst.API_BASE + "/app/user/v1/setting/resetpwdbytoken";
    private static final String API_URL_GET_HOT_TAGS = UniConst.API_BASE + "/app/user/v2/user/gethottags";
    private static final String API_URL_UPLOAD_HOT_TAGS = UniConst.API_BASE + "/app/user/v1/user/uploadhottags";
    /**
     * Unlike the other URLs this one sits under an /h5 path, and it is the only one in this class
     * sent as a POST through UniApi.
     */
    private static final String API_URL_UPLOAD_MODEL_SELECTED = UniConst.API_BASE + "/h5/passport/cewebrity/applyTags"; // 特殊模特逻辑

    /**
     * 获取注册时的手机短信验证码
     *
     * @param mobile 手机号
     */
    public static int getRegisterSMS(String mobile, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The mobile is sent as given, with no format or emptiness check on the client.
        params.put("mobile", mobile);
        return BaseApi.getInstance().post(API_URL_GET_REGISTER_SMS, params, MGBaseData.class, true, callback);
    }

    /**
     * 验证注册时的手机短信验证码
     */
    public static int checkRegisterSMS(String mobile, String code, UICallback<CheckSMSData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // Both mobile and code are sent; neither is validated here.
        params.put("code", code);
        return BaseApi.getInstance().post(API_URL_CHECK_REGISTER_SMS, params, CheckSMSData.class, true, callback);
    }

    /**
     * 注册
     */
    public static int register(String token, String uname, String password, String ua, UICallback<UniLoginData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("uname", uname);
        // Password and ua are hashed with strToMD5 here, so callers pass plain text; token and
        // uname go unchanged.
        params.put("password", EncryptUtil.instance().strToMD5(password));
        params.put("ua", EncryptUtil.instance().strToMD5(ua));
        return BaseApi.getInstance().post(API_URL_REGISTER, params, UniLoginData.class, true, callback);
    }

    /**
     * 获取重置密码所需的短信
     */
    public static int getSetPwdSMS(String mobile, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        return BaseApi.getInstance().post(API_URL_GET_SET_PWD_SMS, params, MGBaseData.class, true, callback);
    }

    /**
     * 验证重置密码时的短信验证码
     */
    public static int checkSetPwdSMS(String mobile, String code, UICallback<CheckSMSData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Same form as checkRegisterSMS, but sent to the set-password check URL.
        params.put("mobile", mobile);
        params.put("code", code);
        return BaseApi.getInstance().post(API_URL_CHECK_SET_PWD_SMS, params, CheckSMSData.class, true, callback);
    }

    /**
     * 重置密码
     */
    public static int resetPwd(String token, String password, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // Only the password is hashed; the token is sent exactly as received.
        params.put("password", EncryptUtil.instance().strToMD5(password));
        return BaseApi.getInstance().post(API_URL_RESET_PWD, params, MGBaseData.class, true, callback);
    }

    /**
     * 获取用户的兴趣
     */
    public static int getHotTags(IUniRequestCallback<CareerTagResultData> callback) {
        return UniApi.getInstance().get(API_URL_GET_HOT_TAGS, null, CareerTagResultData.class, callback);
    }

    /**
     * 上传用户的兴趣
     */
    public static int uploadTags(ArrayList<ListData> data, IUniRequestCallback<MGBaseData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A new Gson turns the list into a JSON array string, e.g. an empty list becomes "[]";
        // RegisterApi.uploadChooseCareer does the same with BaseApi's shared Gson against a
        // different URL.
        params.put("tags", new Gson().toJson(data));
        return UniApi.getInstance().get(API_URL_UPLOAD_HOT_TAGS, params, MGBaseData.class, callback);
    }

    /**
     * 上传模特选择的兴趣标签
     */
    public static int uploadModelTags(String selected, IUniRequestCallback<MGBaseData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // selected goes in as one prebuilt string under tagList and is not serialised here, unlike
        // uploadTags.
        params.put("tagList", selected);
        return UniApi.getInstance().post(API_URL_UPLOAD_MODEL_SELECTED, params, MGBaseData.class, callback);
    }
}
