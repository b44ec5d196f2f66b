/*
 * Wraps the two network calls of the circular-publishing screen. A GET fetches the form
 * configuration, parsed into CircularPublishItemWrapper, and a POST submits filled-in values,
 * parsed into MGBaseData. Both go through the shared UniApi instance and report results only
 * through the caller's callback, and each method returns whatever int UniApi gives back.
 */
package com.brivazo.uni.biz.circularpublish.api;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItemWrapper;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class CircularPublishApi
{

    public static final String API_URL_GET_CIRCULAR_CONFIG  = UniConst.API_BASE
            + "/app/notice/v2/circular/circularconfig";

    private static final String API_URL_GET_PUBLISH         = UniConst.API_BASE
            + "/app/notice/v1/circular/circularsubmit";

    public static int getCircularListData(IUniRequestCallback<CircularPublishItemWrapper> iUniRequestCallback)
    {
        // No query parameters are sent; the config endpoint is requested bare.
        return UniApi.getInstance().get(API_URL_GET_CIRCULAR_CONFIG, null,
                CircularPublishItemWrapper.class, iUniRequestCallback);
    }

    public static int submitCooperationCircular(String circularType, Map<String, String> params,
            IUniRequestCallback<MGBaseData> iUniRequestCallback)
    {
        // A fresh map is built so the caller's map is never modified when the type is added.
        HashMap<String, String> submitParams = new HashMap<>();
        if (params != null)
        {
            submitParams.putAll(params);
        }
        // Put last, so a "circularType" entry in params is overwritten by the argument; for
        // example, params {circularType=a} with argument "b" sends b.
        submitParams.put("circularType", circularType);

        return UniApi.getInstance().post(API_URL_GET_PUBLISH,submitParams, MGBaseData.class,
                iUniRequestCallback);
    }
}
