/*
 * Fetches the business update configuration with one parameterless GET to a fixed absolute URL,
 * then parses the reply into BizUpdateInfo and hands it to the caller's callback.
 */
package com.brivazo.uni.basebiz.api;

import com.brivazo.uni.basebiz.data.BizUpdateInfo;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;

public class BizConfigApi
{
    public static final String API_BIZ_UPDATE = "http://www.app-service.example/app/welcome/v2/welcome/bizupdate";

    public static int getBizUpdateInfo(IUniRequestCallback<BizUpdateInfo> callback)
    {
        return UniApi.getInstance().get(API_BIZ_UPDATE, null, BizUpdateInfo.class, callback);
    }

}
