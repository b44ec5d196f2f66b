/*
 * Serializes any object to a JSON string using BaseApi's shared Gson instance.
 */
package com.brivazo.uni.basebiz.common.utils;

import com.bellano.api.BaseApi;

public class WebResultHelper {

    public static String buildWebResult(Object result) {
        return BaseApi.getInstance().getGson()
                .toJson(result);
    }
}
