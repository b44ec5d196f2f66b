/*
 * Holds endpoint URLs built on UniConst.API_BASE for account, password and user setting calls, and
 * posts a share-success report through BaseApi.
 */
package com.brivazo.uni.basebiz.share.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.UniConst;

import java.util.HashMap;
import java.util.Map;

public class UserApi {

    private final static String API_URL_GET_REGISTER_SMS = UniConst.API_BASE + "/app/user/v1/account/getregistersms";
    private final static String API_URL_CHECK_REGISTER_SMS = UniConst.API_BASE + "/app/user/v1/account/checkregistersms";
    private final static String API_URL_REGISTER = UniConst.API_BASE + "/app/user/v1/account/register";

    private final static String API_URL_GET_SET_PWD_SMS = UniConst.API_BASE + "/app/user/v1/setting/getsetpwdsms";
    private final static String API_URL_CHECK_SET_PWD_SMS = UniConst.API_BASE + "/app/user/v1/setting/checksetpwdsms";
    private final static String API_URL_RESET_PWD = UniConst.API_BASE + "/app/user/v1/setting/resetpwdbytoken";
    private final static String API_URL_PUSH_SWITCH = UniConst.API_BASE + "/app/user/v1/user/pushswitch";
    private final static String API_URL_SHARE_SUCCEED = UniConst.API_BASE + "/app/user/v1/user/sharesuccess";

    /**
     * Builds the params map and drops any null or empty argument, so its key is left out rather
     * than sent blank. For example, shareSucceed("topic", "", "link") sends only sourceType and
     * channel.
     */
    public static int shareSucceed(String sourceType, String sourceId, String channel) {
        Map<String, String> params = new HashMap<String, String>();
        if(!TextUtils.isEmpty(sourceType)) {
            params.put("sourceType", sourceType);
        }
        if(!TextUtils.isEmpty(sourceId)) {
            params.put("sourceId", sourceId);
        }
        if(!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        // Posts to the share-success endpoint with MGBaseData as the response type and returns the
        // int from BaseApi.post unchanged.
        return BaseApi.getInstance().post(API_URL_SHARE_SUCCEED, params, MGBaseData.class, true, null);
    }
}
