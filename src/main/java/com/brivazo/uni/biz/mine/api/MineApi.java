/*
 * Exposes one static call that sends the given parameters to the user-info endpoint through the
 * shared UniApi GET method, parses the reply into MineUserData and returns that call's int result.
 */
package com.brivazo.uni.biz.mine.api;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.mine.MineUserData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.Map;

public class MineApi {

    private final static String API_GET_MINE_PAGE_URL=UniConst.API_BASE + "/app/user/v11/user/getuserinfo";

    public static int getMineUserInfo(Map<String,String>params, IUniRequestCallback<MineUserData> callback){
        return UniApi.getInstance().get(API_GET_MINE_PAGE_URL,params,MineUserData.class,callback);
    }
}
