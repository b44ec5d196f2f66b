/*
 * Builds the query for the dynamic-feed endpoint from up to three optional filters. It then sends
 * the query as a GET through the shared UniApi client, which parses the reply into WorkFeedsData
 * and reports to the given callback.
 */
package com.brivazo.uni.biz.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brivazo.uni.base.utils.UniConst;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.workfeeds.WorkFeedsData;

import java.util.HashMap;

public final class WorkFeedsApi {

	public static final String API_URL_GET_DYNAMIC = UniConst.API_BASE + "/app/dynamic/v1/dynamic/getdynamic";

	/**
	 * Request for workFeeds data. Empty arguments are left out of the query.
	 */
	public static int requestWorkFeeds(
            @Nullable String targetUid,
            @Nullable String dynamicType,
            @Nullable String mbook,
            IUniRequestCallback<WorkFeedsData> callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(targetUid)) {
            // The caller's target uid goes out under the key userId. Passing all three filters as
            // null or empty sends the request with no query parameters.
            params.put("userId", targetUid);
        }
        if (!TextUtils.isEmpty(dynamicType)) {
            params.put("dynamicType", dynamicType);
        }
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
		// Returns the int that UniApi.get gives back; the true flag is passed through unchanged.
		return UniApi.getInstance().get(API_URL_GET_DYNAMIC, params, WorkFeedsData.class, true, callback);
	}

}
