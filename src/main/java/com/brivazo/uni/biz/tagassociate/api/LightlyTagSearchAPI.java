/*
 * Fetches brand tag data with an HTTP GET that sends one time parameter, and hands the response,
 * typed as LightlyTagBrandData, to the caller's callback through the shared UniApi instance.
 */
package com.brivazo.uni.biz.tagassociate.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.tagassociate.data.LightlyTagBrandData;

import java.util.HashMap;
import java.util.Map;

public class LightlyTagSearchAPI{
	
	public static final String SEARCH_BRAND_TAG_URL = "http://www.shop.example/nmapi/feedstream/v1/brand/sync";

	public LightlyTagSearchAPI(){
		// Never runs; keeps a reference to BreakPreverified for hot patching
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> preverifiedClass = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}

	/**
	 * The method is static and keeps no state, and laseTime goes into the time query parameter
	 * unchanged, so a null value is passed on as null.
	 */
	public static void searchBrandInfo(String laseTime,IUniRequestCallback<LightlyTagBrandData> callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("time", laseTime);
		// Nothing is returned here, because the result reaches the caller only through callback.
		UniApi.getInstance().get(SEARCH_BRAND_TAG_URL, params, LightlyTagBrandData.class, true, callback);
	}
}
