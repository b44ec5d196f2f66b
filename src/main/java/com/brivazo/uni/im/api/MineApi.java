/*
 * Looks up a user id by user name. The name goes in as the "uname" POST parameter, UniApi parses
 * the reply as UserIdData for the callback, and this method returns UniApi.post's int result.
 */
package com.brivazo.uni.im.api;

import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.im.data.UserIdData;

import java.util.HashMap;
import java.util.Map;

public class MineApi {

    private static final String API_URL_GET_USERID_BY_UNAME = UniConst.API_BASE + "/app/user/v1/user/getuseridbyuname";


    public static int getUserIdByUName(String uname, IUniRequestCallback<UserIdData> callback) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", uname);

        return UniApi.getInstance().post(API_URL_GET_USERID_BY_UNAME, params, UserIdData.class, true, callback);
    }
}
