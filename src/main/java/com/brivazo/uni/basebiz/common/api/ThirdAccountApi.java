/*
 * Binds, unbinds and queries a Sina account link through BaseApi. Binding posts token fields
 * supplied by the caller, while unbinding and the status check are parameterless GETs whose
 * replies parse into MGBaseData and SinaStatusData.
 */
package com.brivazo.uni.basebiz.common.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.data.SinaBindData;
import com.brivazo.uni.basebiz.data.SinaStatusData;

import java.util.HashMap;
import java.util.Map;

public class ThirdAccountApi {
    private static final String API_URL_GET_BINDSINA = UniConst.API_BASE + "/app/oauth/v1/sina/bindsina";
    private static final String API_URL_GET_UNBINDSINA = UniConst.API_BASE + "/app/oauth/v1/sina/unbindsina";
    private static final String API_URL_GET_SINA_STATUS = UniConst.API_BASE + "/app/oauth/v1/sina/sinastatus";

    public static int postBindSina(String accessToken, String expiresIn, String uid, String refreshToken, UICallback<SinaBindData> callback) {
        // All four keys are put even when a value is null, since HashMap accepts null values; the
        // keys use snake_case while the Java parameters do not.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("expires_in", expiresIn);
        params.put("refresh_token", refreshToken);
        params.put("uid", uid);
        return BaseApi.getInstance().post(API_URL_GET_BINDSINA, params, SinaBindData.class, true, callback);
    }

    public static int getUnbindSina(UICallback<MGBaseData> callback) {
        // Passes true for the same flag that getSinaStatus passes as false, as binding also does.
        return BaseApi.getInstance().get(API_URL_GET_UNBINDSINA, null, MGBaseData.class, true, callback);
    }

    public static int getSinaStatus(UICallback<SinaStatusData> callback) {
        return BaseApi.getInstance().get(API_URL_GET_SINA_STATUS, null, SinaStatusData.class, false, callback);
    }

}
