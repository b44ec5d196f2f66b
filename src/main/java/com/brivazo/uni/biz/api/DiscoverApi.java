/*
 * Fetches discover-page subjects and runs keyword searches with UniApi GET requests. Both public
 * search methods funnel into one private generic method. That method builds the same type, keyword
 * and mbook parameters; the callers differ only in the response class they pass.
 */
package com.brivazo.uni.biz.api;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.discover.SearchContentResultData;
import com.brivazo.uni.biz.data.discover.SearchUserResultData;
import com.brivazo.uni.biz.data.discover.SubjectListData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;

public class DiscoverApi {
    /**
     * Integer codes 1 to 3. A value passed as searchType is sent as its decimal string, so
     * SEARCH_TYPE_CONTENT would go out as "2".
     */
    public static final int SEARCH_TYPE_USER = 1;
    public static final int SEARCH_TYPE_CONTENT = 2;
    public static final int SEARCH_TYPE_ORGS = 3;

    private static final String API_URL_GET_SUBJECT_LIST = UniConst.API_BASE
            + "/app/discover/v1/subject/index";

    private static final String API_URL_SEARCH = UniConst.API_BASE
            + "/app/discover/v3/search/index";

    public static int getSubjectList(String mbook, IUniRequestCallback<SubjectListData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // mbook is always put, even when null.
        params.put("mbook", mbook);

        return UniApi.getInstance().get(API_URL_GET_SUBJECT_LIST, params, SubjectListData.class,
                true, callback);
    }

    /**
     * Boxes searchType to Integer to call toString, so 3 becomes "3". clazz and the callback share
     * T, which keeps the parsed class and the callback's type in step.
     */
    private static <T extends MGBaseData> int getSearchResult(int searchType, String keyword,
            String mbook, Class<T> clazz, IUniRequestCallback<T> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", ((Integer) (searchType)).toString());
        params.put("keyword", keyword);
        params.put("mbook", mbook);
        return UniApi.getInstance().get(API_URL_SEARCH, params, clazz, true, callback);
    }

    /**
     * searchType is not tied to the result class. The caller must pass a code whose response fits
     * SearchUserResultData, since this wrapper doesn't set one.
     */
    public static int getSearchUserResult(int searchType, String keyword, String mbook,
            IUniRequestCallback<SearchUserResultData> callback) {
        return getSearchResult(searchType, keyword, mbook, SearchUserResultData.class, callback);
    }

    /**
     * Same as the user search, but parsed as SearchContentResultData. The type code again comes
     * from the caller.
     */
    public static int getSearchContentResult(int searchType, String keyword, String mbook,
            IUniRequestCallback<SearchContentResultData> callback) {
        return getSearchResult(searchType, keyword, mbook, SearchContentResultData.class, callback);
    }
}
