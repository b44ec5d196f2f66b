/*
 * Builds requests for the discover screen: the subject list for a given mbook value, and a keyword
 * search. The two public search wrappers share one private helper that sends the same search URL
 * and parses the reply as user results or content results, depending on which wrapper was called.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.discover.SearchContentResultData;
import com.brivazo.uni.data.discover.SearchUserResultData;
import com.brivazo.uni.data.discover.SubjectListData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class DiscoverApi {
	public static final int SEARCH_TYPE_USER = 1;
	public static final int SEARCH_TYPE_CONTENT = 2;

	private static final String API_URL_GET_SUBJECT_LIST = UniConst.API_BASE
			+ "/app/discover/v1/subject/index";
	private static final String API_URL_SEARCH = UniConst.API_BASE
			+ "/app/discover/v2/search/index";

	public static int getSubjectList(String mbook,
			UICallback<SubjectListData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mbook", mbook);

		return BaseApi.getInstance().get(API_URL_GET_SUBJECT_LIST, params,
				SubjectListData.class, true, callback);
	}

	/**
	 * The wrapper fixes classOfT, while the type value is sent exactly as the caller passes it.
	 * Type and response class are therefore not tied together here, so passing SEARCH_TYPE_USER to
	 * the content wrapper still parses the reply as content results.
	 */
	private static <T extends MGBaseData> int getSearchResult(int type,
			String keyword, String mbook, Class<T> classOfT,
			UICallback<T> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The int is sent as its decimal text, so SEARCH_TYPE_CONTENT becomes "2".
		params.put("type", ((Integer) type).toString());
		params.put("keyword", keyword);
		params.put("mbook", mbook);

		return BaseApi.getInstance().get(API_URL_SEARCH, params, classOfT, true,
				callback);
	}

	public static int getSearchUserResult(int type, String keyword,
			String mbook, UICallback<SearchUserResultData> callback) {
		return getSearchResult(type, keyword, mbook,
				SearchUserResultData.class, callback);
	}

	public static int getSearchContentResult(int type, String keyword,
			String mbook, UICallback<SearchContentResultData> callback) {
		return getSearchResult(type, keyword, mbook,
				SearchContentResultData.class, callback);
	}
}
