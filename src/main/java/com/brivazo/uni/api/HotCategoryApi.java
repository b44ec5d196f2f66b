/*
 * Builds the hot-category list request from its mbook, filter, style, category and sort arguments,
 * and fetches the filter setup data. Both calls use BaseApi's four-argument get and discard its
 * return value, so callers hear back only through the callback.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.data.filter.FilterInfoData;
import com.brivazo.uni.data.hotcategory.HotCategoryRequestResult;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;

public class HotCategoryApi {
	public final static int FILTER_TOO_LONG_ERROR = 14000901;
	private static final String PARAM_KEY_MBOOK = "mbook";
	private static final String PARAM_KEY_FLITER = "filter";
	private static final String PARAM_KEY_HOTCATE = "hotcate";
	private static final String CURRENT_API = "/app/home/v2/hotcategory/gethotlist";
	private static final String PARAM_KEY_HOT_STYLE = "hotstyles";
	private static final String FLITER_INIT_API = "/app/home/v1/hotcategory/getfliterinit";
	private static final String PARAM_KEY_SORT = "sort";
	private static final String API_REQ_HOTCATE_DATA = UniConst.API_BASE + CURRENT_API;
	private static final String API_REQ_FLITER_INIT_DATA = UniConst.API_BASE + FLITER_INIT_API;

	public static void requestForDatas(String mBookParam, int hotCategoryId, String hotStyleId, int sortType, String fliterParams,
			UICallback<HotCategoryRequestResult> mCallBack) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// mbook is sent only when it has non-whitespace text. The filter check below only tests
		// for the empty string, so a whitespace-only filter is still sent.
		if (mBookParam != null && !mBookParam.trim().equals("")) {
			paramMap.put(PARAM_KEY_MBOOK, mBookParam);
		}
		if (fliterParams != null && !fliterParams.equals("")) {
			paramMap.put(PARAM_KEY_FLITER, fliterParams);
		}
		// A null style or "sub_category_total" leaves hotstyles out, while any other value,
		// including the empty string, is sent.
		if (hotStyleId != null && !hotStyleId.equals("sub_category_total")) {
			paramMap.put(PARAM_KEY_HOT_STYLE, hotStyleId);
		}
		// Category and sort are always sent as decimal text, so sortType 0 becomes "0".
		paramMap.put(PARAM_KEY_HOTCATE, Integer.toString(hotCategoryId));

		paramMap.put(PARAM_KEY_SORT, Integer.toString(sortType));
		BaseApi.getInstance().get(API_REQ_HOTCATE_DATA, paramMap, HotCategoryRequestResult.class, mCallBack);
	}

	public static void getFliterInit(UICallback<FilterInfoData> callback) {
		BaseApi.getInstance().get(API_REQ_FLITER_INIT_DATA, null,
				FilterInfoData.class, callback);
	}

}
