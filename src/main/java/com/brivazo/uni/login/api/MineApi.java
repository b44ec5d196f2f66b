/*
 * Sends a new avatar URL for the current user as a POST through the UniApi singleton with the flag
 * true. It returns that call's int and passes a SaveAvatarData to the callback.
 */
package com.brivazo.uni.login.api;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.login.data.SaveAvatarData;
import com.brivazo.uni.login.utils.UniConst;

import java.util.HashMap;
import java.util.Map;

public class MineApi {
    private static final String API_URL_UPDATE_AVATAR = UniConst.API_BASE + "/app/user/v1/user/updateAvatar";

    /**
     * 用户更新头像地址
     *
     * @param avartarUrl 头像url
     */
    public static int updateAvatar(String avartarUrl, IUniRequestCallback<SaveAvatarData> callback) {
        // The URL goes in as given under the key avatar, with no null or emptiness check, unlike
        // the identity calls.
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avartarUrl);
        return UniApi.getInstance().post(API_URL_UPDATE_AVATAR, params, SaveAvatarData.class, true, callback);
    }
}
