/*
 * Static wrappers over the shared UniApi client for three model card endpoints, each URL built on
 * the API base. Each method issues a GET with a string parameter map, passing the response class
 * used to parse the reply and the caller's callback, which receives the parsed result or failure.
 * The class holds no state, so calls are independent and can be made in any order.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager;

import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.GetMookaInfoResult;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.GetTemplateDataResult;

import java.util.HashMap;

public class ModelCardApis {

    public static final String TEMPLATE_URL= UniConst.API_BASE + "/app/modelcard/v1/modelcard/template";
    public static final String ALBUM_URL = UniConst.API_BASE + "/app/modelcard/v1/modelcard/getList";
    public static final String DELETE_MODEL_CARD=UniConst.API_BASE + "/app/modelcard/v1/modelcard/delete";


    public static void getTemplateInfo(IUniRequestCallback<GetTemplateDataResult> callback) {
        // The template request sends an empty parameter map.
        UniApi.getInstance().get(TEMPLATE_URL,new HashMap<String, String>(),GetTemplateDataResult.class,callback);
    }

    public static void getAlbumInfo(String userId, String mbook, IUniRequestCallback<GetMookaInfoResult> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mbook", mbook);
        UniApi.getInstance().get(ALBUM_URL, params, GetMookaInfoResult.class, callback);
    }

    public static void deleteModelCard(String mookaId, IUniRequestCallback<CommonPostBackMsg> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mookaId", mookaId);
        // Deletion is also sent as a GET, with the id as a query parameter.
        UniApi.getInstance().get(DELETE_MODEL_CARD, params, CommonPostBackMsg.class, callback);
    }
}
