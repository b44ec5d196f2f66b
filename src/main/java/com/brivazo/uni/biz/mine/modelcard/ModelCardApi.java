/*
 * Static wrappers that send model card requests through the shared UniApi client. Each one pairs
 * an endpoint under UniConst.API_BASE with the class the reply is parsed into, and passes the
 * caller's params and callback through unchanged.
 */
package com.brivazo.uni.biz.mine.modelcard;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.util.UniConst;

import java.util.Map;

public class ModelCardApi {
    public static final String MODELCARD_UPLOAD_API = UniConst.API_BASE
            + "/app/modelcard/v2/modelcard/upload";
    public static final String MODELCARD_NEWUPLOAD_API = UniConst.API_BASE
            + "/app/modelcard/v2/modelcard/upload";
    public static final String MODELCARD_GETMODEL_API = UniConst.API_BASE
            + "/app/modelcard/v2/modelcard/getinfo";
    public static final String MODELCARD_GETMODEL_DETAIL_API = UniConst.API_BASE
            + "/app/modelcard/v1/modelcard/getDetail";

    /**
     * Posts the save form built by ModelCardActivity. The reply is parsed into UpModelResult,
     * whose result carries the share link.
     */
    public static void upload(Map<String, String> params,
            IUniRequestCallback<UpModelResult> callback) {
        UniApi.getInstance().post(MODELCARD_UPLOAD_API, params, UpModelResult.class, callback);
    }

    /**
     * Fetches card info as ModelData. getModelDetailByType calls the v1 detail path and parses
     * NewModelData instead.
     */
    public static void getModel(Map<String, String> params, IUniRequestCallback<ModelData> callback) {
        UniApi.getInstance().get(MODELCARD_GETMODEL_API, params, ModelData.class, callback);
    }

    public static void getModelDetailByType(Map<String, String> params,
            IUniRequestCallback<NewModelData> callback) {
        UniApi.getInstance().get(MODELCARD_GETMODEL_DETAIL_API, params, NewModelData.class,
                callback);
    }

    /**
     * Posts to the same path string as upload and expects the same response type.
     */
    public static void newUpload(Map<String, String> params,
            IUniRequestCallback<UpModelResult> callback) {
        UniApi.getInstance().post(MODELCARD_NEWUPLOAD_API, params, UpModelResult.class, callback);
    }

}
