/*
 * Builds the server calls that link a Weibo account: one POST sends the OAuth token fields to
 * bind, and plain GETs unbind the account or read its status. Each method returns the int from
 * BaseApi and passes the parsed response type to the given UICallback.
 */
package com.brivazo.uni.biz.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.biz.data.mine.SinaBindData;
import com.brivazo.uni.biz.data.mine.SinaStatusData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class ThirdAccountApi {
    /***
     * bind
     */
    private static final String API_URL_GET_BINDSINA = UniConst.API_BASE + "/app/oauth/v1/sina/bindsina";

    /***
     * cancel bind
     */
    private static final String API_URL_GET_UNBINDSINA = UniConst.API_BASE + "/app/oauth/v1/sina/unbindsina";

    /***
     * check bind status
     */
    private static final String API_URL_GET_SINA_STATUS = UniConst.API_BASE + "/app/oauth/v1/sina/sinastatus";


    /**
     * Maps the SDK token fields onto the parameter names the bind endpoint reads; sinaId goes
     * under "uid". ThirdAccountUtil.doSinaBindRequest passes its arguments in this exact order:
     * token, expiry, id, refresh.
     */
    public static int postBindSina(String accessToken, String expiresIn,
            String sinaId, String refreshToken, UICallback<SinaBindData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("expires_in", expiresIn);
        params.put("refresh_token", refreshToken);
        params.put("uid", sinaId);

        return BaseApi.getInstance().post(API_URL_GET_BINDSINA, params,
                SinaBindData.class, true, callback);
    }

    /**
     * No parameters are sent, so the server identifies the account from the request itself. The
     * boolean passed is true, as in the bind call.
     */
    public static int getUnbindSina(UICallback<MGBaseData> callback) {
        return BaseApi.getInstance().get(API_URL_GET_UNBINDSINA, null,
                MGBaseData.class, true, callback);
    }

    /**
     * Unlike bind and unbind, this call passes false as the boolean argument to BaseApi.
     */
    public static int getSinaStatus(UICallback<SinaStatusData> callback) {
        return BaseApi.getInstance().get(API_URL_GET_SINA_STATUS, null,
                SinaStatusData.class, false, callback);
    }

}
