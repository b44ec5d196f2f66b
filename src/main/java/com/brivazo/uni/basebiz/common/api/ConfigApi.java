/*
 * Fetches configuration tables from one shared endpoint and picks the table through query
 * parameters. Each getter builds a fresh map with a version under configVer and a table name under
 * type, then parses the reply into its own data class.
 */
package com.brivazo.uni.basebiz.common.api;

import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.basebiz.router.data.RouterData;
import com.brivazo.uni.basebiz.sensitive.data.SensitiveData;

import java.util.HashMap;
import java.util.Map;

public class ConfigApi {
    private final static String API_URL_CONFIG_LIST = UniConst.API_BASE + "/app/config/v1/config/fetchconfigtable";
    private static final String CONFIG_KEY = "configVer";
    private static final String CONFIG_TYPE = "type";

    public static final String SENSITIVE_VER = "V1";

    public static final String ROUTER_VER = "V1";

    public static final String ROUTER_KEY = "router";
    public static final String SENSITIVE_KEY = "sensitive";

    public static int getRouter(IUniRequestCallback<RouterData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(CONFIG_KEY, ROUTER_VER);
        // For the router table this sends configVer "V1" and type "router"; getSensitive sends the
        // same version with type "sensitive", so only the type value and the parse target differ.
        params.put(CONFIG_TYPE, ROUTER_KEY);
        return UniApi.getInstance().get(API_URL_CONFIG_LIST, params, RouterData.class, false, callback);
    }

    public static int getSensitive(IUniRequestCallback<SensitiveData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(CONFIG_KEY, SENSITIVE_VER);
        params.put(CONFIG_TYPE, SENSITIVE_KEY);
        return UniApi.getInstance().get(API_URL_CONFIG_LIST, params, SensitiveData.class, false, callback);
    }

}
