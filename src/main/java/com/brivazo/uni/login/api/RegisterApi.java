/*
 * Backs the registration flow with two request styles. URL endpoints under UniConst.API_BASE go
 * through the UniApi singleton's get, return an int and report to an IUniRequestCallback. Named
 * remote APIs at version "1" go through EasyRemote with GET, return nothing and report to an
 * IRemoteCompletedCallback. The fetch methods send no parameters; the upload and update methods
 * flatten their arguments into a string map, turning ints into strings and the tag list into JSON.
 */
package com.brivazo.uni.login.api;

import com.bellano.api.BaseApi;
import com.bellano.model.MGBaseData;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.login.data.BaseUserInfoResultData;
import com.brivazo.uni.login.data.CareerTagResultData;
import com.brivazo.uni.login.data.ChooseIdentityResultData;
import com.brivazo.uni.login.data.ListData;
import com.brivazo.uni.login.data.RegisterStatusResultData;
import com.brivazo.uni.login.findpassword.datas.CheckUnameData;
import com.brivazo.uni.login.utils.UniConst;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterApi {

    /**
     * Each URL is concatenated once at class initialisation, so the constants keep whatever
     * UniConst.API_BASE held at that moment.
     */
    private static final String API_URL_REGISTER_CHOOSER_IDENTITY = UniConst.API_BASE
            + "/app/register/v1/register/chooseidentity";
    private static final String API_URL_REGISTER_HOT_CHOOSE_CAREER = UniConst.API_BASE
            + "/app/register/v1/register/hotchoosecareer";
    private static final String API_URL_REGISTER_MERCHANT_CHOOSE_CAREER = UniConst.API_BASE
            + "/app/register/v1/register/getmerchantcareers";
    private static final String API_URL_REGISTER_REGISTER_STATUS = UniConst.API_BASE
            + "/app/register/v1/register/registerstatus";
    private static final String API_URL_REGISTER_UPLOAD_HOT_IDENTITY = UniConst.API_BASE
            + "/app/register/v1/register/uploadhotidentity";
    private static final String API_URL_REGISTER_UPLOAD_MERCHANT_IDENTITY = UniConst.API_BASE
            + "/app/register/v1/register/uploadmerchantidentity";
    private static final String API_URL_REGISTER_UPLOAD_HOT_CAREER = UniConst.API_BASE
            + "/app/register/v1/register/uploadhotcareer";

    /**
     * 选择身份
     */
    public static int chooseIdentity(IUniRequestCallback<ChooseIdentityResultData> callback) {
        // A null parameter map is passed, so these four lookups send no arguments; this get
        // overload takes no boolean flag, unlike the one used by IdentityApi.
        return UniApi.getInstance().get(API_URL_REGISTER_CHOOSER_IDENTITY, null,
                ChooseIdentityResultData.class, callback);
    }

    public static int hotChooseCareer(IUniRequestCallback<CareerTagResultData> callback) {
        return UniApi.getInstance().get(API_URL_REGISTER_HOT_CHOOSE_CAREER, null,
                CareerTagResultData.class, callback);
    }

    public static int merchantChooseCareer(IUniRequestCallback<CareerTagResultData> callback) {
        return UniApi.getInstance().get(API_URL_REGISTER_MERCHANT_CHOOSE_CAREER, null,
                CareerTagResultData.class, callback);
    }

    public static int registerStatus(IUniRequestCallback<RegisterStatusResultData> callback) {
        return UniApi.getInstance().get(API_URL_REGISTER_REGISTER_STATUS, null,
                RegisterStatusResultData.class, callback);
    }

    public static int uploadHotIdentity(String career, String avatar, String nickName, int sex,
            String gisInfo,
            IUniRequestCallback<MGBaseData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("career", career);
        params.put("avatar", avatar);
        params.put("nickName", nickName);
        // sex + "" yields the decimal string, e.g. 2 becomes "2"; the string arguments, gisInfo
        // included, are put as given, even when null.
        params.put("sex", sex + "");
        params.put("gisInfo", gisInfo);
        return UniApi.getInstance().get(API_URL_REGISTER_UPLOAD_HOT_IDENTITY, params,
                MGBaseData.class, callback);
    }

    public static int uploadMerchantIdentity(int type, String career, String avatar,
            String nickName, String gisInfo,
            IUniRequestCallback<MGBaseData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("career", career);
        // type is converted the same way, e.g. 1 is sent as "1"; unlike uploadHotIdentity, there
        // is no sex field here.
        params.put("type", type + "");
        params.put("avatar", avatar);
        params.put("nickName", nickName);
        params.put("gisInfo", gisInfo);
        return UniApi.getInstance().get(API_URL_REGISTER_UPLOAD_MERCHANT_IDENTITY, params,
                MGBaseData.class, callback);
    }

    public static int uploadChooseCareer(ArrayList<ListData> data,
            IUniRequestCallback<MGBaseData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // BaseApi's shared Gson serialises the list into one JSON array string under tags; an
        // empty list gives "[]" and a null list gives "null".
        params.put("tags", BaseApi.getInstance().getGson().toJson(data));
        return UniApi.getInstance().get(API_URL_REGISTER_UPLOAD_HOT_CAREER, params,
                MGBaseData.class, callback);
    }

    /**
     * A remote API name rather than a URL; it is paired with version "1" inline in checkUname.
     */
    private static final String API_URL_PROFILE_CHECK_UNAME = "mwp.apollo.profile.checkUname";

    public static void checkUname(String uname, CallbackList.IRemoteCompletedCallback<CheckUnameData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", uname);
        // The method returns nothing; the outcome arrives only as CheckUnameData in the callback.
        EasyRemote.getRemote().method(MethodEnum.GET).apiAndVersionIs(API_URL_PROFILE_CHECK_UNAME, "1")
                .parameterIs(params).asyncCall(callback);
    }

    private static final String API_URL_GET_BASE_USER_INFO = "mwp.apollo.profile.userinfo.getBaseUserInfo";

    public static void getBaseUserInfo(CallbackList.IRemoteCompletedCallback<BaseUserInfoResultData> callback) {
        EasyRemote.getRemote().method(MethodEnum.GET)
                .apiAndVersionIs(API_URL_GET_BASE_USER_INFO, "1")
                .parameterIs(null).asyncCall(callback);
    }

    private static final String API_URL_UPDATE_BASE_USER_INFO = "mwp.apollo.profile.userinfo.updateBaseUserInfo";

    public static void updateBaseUserInfo(String uname, String avatar, int gender,
            CallbackList.IRemoteCompletedCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", uname);
        params.put("avatar", avatar);
        // gender is stringified like sex above; the callback is typed Object, so callers receive
        // no specific result class.
        params.put("gender", gender + "");
        EasyRemote.getRemote().method(MethodEnum.GET)
                .apiAndVersionIs(API_URL_UPDATE_BASE_USER_INFO, "1")
                .parameterIs(params).asyncCall(callback);
    }
}
