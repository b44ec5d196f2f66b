/*
 * Builds and sends the hot-category list query and the filter-init query, both as GET requests
 * through UniApi. requestForDatas adds each optional argument only when it carries a value and
 * always sends the category id and sort type. It discards the int UniApi returns, so the result
 * arrives only through the callback.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.filter.FilterInfoData;
import com.brivazo.uni.biz.data.hotcategory.HotCategoryRequestResult;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;

public class HotCategoryApi {

    private static final String CURRENT_API = "/app/home/v5/hotcategory/gethotlist";// 发送给后台的请求地址

    private static final String PARAM_KEY_MBOOK = "mbook";
    private static final String PARAM_KEY_FLITER = "filter";
    private static final String PARAM_KEY_HOTCATE = "hotcate";
    private static final String PARAM_KEY_HOT_STYLE = "hotstyles";
    private static final String API_REQ_HOTCATE_DATA = UniConst.API_BASE + CURRENT_API;
    private static final String PARAM_KEY_SORT = "sort";

    public static final int FILTER_TOO_LONG_ERROR = 14000901;//筛选参数过长的错误码

    private static final String FLITER_INIT_API = "/app/home/v4/hotcategory/getfliterinit";
    private static final String API_REQ_FLITER_INIT_DATA = UniConst.API_BASE + FLITER_INIT_API;

    public HotCategoryApi() {
        // Never runs; only keeps a reference to BreakPreverified.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * @param fliterParams  用于过滤的参数
     */
    public static void requestForDatas(String mBookParam, int hotCategoryId, String hotStyleId, int sortType,
                                       String fliterParams, IUniRequestCallback<HotCategoryRequestResult> mCallBack) {
        HashMap<String, String> paramMap = new HashMap<String, String>();// 请求参数，k-v型

        // A blank mbook, one made only of whitespace, is left out, but a non-blank one is sent
        // untrimmed.
        if (null != mBookParam && !mBookParam.trim().equals("")) {//判空，如果非空，再将其作为参数加入请求过程
            paramMap.put(PARAM_KEY_MBOOK, mBookParam);
        }

        // Unlike mbook, the filter is not trimmed, so a whitespace-only filter is still sent.
        if (null != fliterParams && !fliterParams.equals("")) {//判空，如果非空，再将其视为参数加入请求参数HashMap中
            paramMap.put(PARAM_KEY_FLITER, fliterParams);
        }


        // A null id, or the value sub_category_total, leaves hotstyles out of the request
        // entirely.
        if (null != hotStyleId && !hotStyleId.equals("sub_category_total")) {
            paramMap.put(PARAM_KEY_HOT_STYLE, hotStyleId);
        }

        // Both ints always go out as decimal strings; for example, category 12 and sort 0 give
        // hotcate=12 and sort=0.
        paramMap.put(PARAM_KEY_HOTCATE, Integer.toString(hotCategoryId));
        paramMap.put(PARAM_KEY_SORT, Integer.toString(sortType));
        UniApi.getInstance().get(API_REQ_HOTCATE_DATA, paramMap, HotCategoryRequestResult.class, mCallBack);
    }

    public static void getFliterInit(IUniRequestCallback<FilterInfoData> callback) {
        UniApi.getInstance().get(API_REQ_FLITER_INIT_DATA, null, FilterInfoData.class, callback);
    }
}
