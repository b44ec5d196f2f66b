/*
 * Requests the filter setup data with one POST to the v7 filter-init path, passing no parameters
 * and FilterInitData as the response type. The int returned by the post call is discarded, so
 * callers learn the outcome only through the callback.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.filter.FilterInitData;
import com.brivazo.uni.biz.util.UniConst;

/**
 * 获取筛选初始化数据。
 */
public class FilterApi {
  private static final String API_URL_FILTER = UniConst.API_BASE
      + "/app/home/v7/hotcategory/getfliterinit";

  public FilterApi() {
    // Never runs; only keeps a reference to BreakPreverified.
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> c = BreakPreverified.class;
      } catch (Throwable e) {
      }
    }
  }

  public static void getFilter(IUniRequestCallback<FilterInitData> callback) {
    UniApi.getInstance().post(API_URL_FILTER, null, FilterInitData.class, callback);
  }

}
