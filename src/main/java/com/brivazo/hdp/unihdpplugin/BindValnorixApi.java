/*
 * Two static wrappers around UniApi POST calls under UniConst.API_BASE; each returns the int that
 * UniApi.post gives back and reports the answer, parsed as MGBaseData, to the callback.
 */
package com.brivazo.hdp.unihdpplugin;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the signed-in user's Valnorix account (with the auth code its app handed back) and
 * unbinds it.
 */
public class BindValnorixApi {
    private static final String API_URL_BIND_VALNORIX = UniConst.API_BASE + "/app/oauth/v1/valnorix/bindvalnorix";
    private static final String API_URL_UNBIND_VALNORIX = UniConst.API_BASE + "/app/oauth/v1/valnorix/unbindvalnorix";

    public static int bindValnorix(String code, IUniRequestCallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The auth code is the only parameter, sent under the name code.
        params.put("code", code);
        return UniApi.getInstance().post(API_URL_BIND_VALNORIX, params, MGBaseData.class, true, callback);
    }

    public static int unbindValnorix(IUniRequestCallback<MGBaseData> callback) {
        // Unbinding sends an empty parameter map.
        return UniApi.getInstance().post(API_URL_UNBIND_VALNORIX, new HashMap<String, String>(), MGBaseData.class, true, callback);
    }
}
