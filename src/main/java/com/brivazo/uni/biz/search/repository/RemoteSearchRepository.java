/*
 * Fetches search results over HTTP and exposes them as one reusable RxJava Observable.
 * getSearchResultObservable only stores the keyword, cursor and type in fields and returns that
 * Observable. The request runs when something subscribes and reads the fields at that moment, so
 * they must be set just before subscribing. An empty cursor calls the index endpoint, and any
 * other value calls the searchmore endpoint. Each response, success or failure, is emitted as one
 * RxDataProxy through onNext, and this code never calls onCompleted.
 */
package com.brivazo.uni.biz.search.repository;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.mvp.RxDataProxy;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.search.datamodels.NewSearchResultData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class RemoteSearchRepository implements ISearchRepository<RxDataProxy<NewSearchResultData>> {

    private static final String API_URL_SEARCH = UniConst.API_BASE + "/app/discover/v4/search/index";

    private static final String API_URL_SEARCH_MORE = UniConst.API_BASE + "/app/discover/v1/search/searchmore";

    private Observable<RxDataProxy<NewSearchResultData>> remoteObservable;

    private String mKeyWord;

    private String mBook;

    private String type;

    public RemoteSearchRepository() {
        init();
    }

    /**
     * The mbook entry is put even when it is null. type is sent as searchType only when it is
     * non-empty.
     */
    private static <T extends MGBaseData> int getSearchResult(int searchType, String keyword, String mbook, String type,
            Class<T> clazz, IUniRequestCallback<T> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("mbook", mbook);
        if (!TextUtils.isEmpty(type)) {
            params.put("searchType", type);
        }
        return UniApi.getInstance().get(API_URL_SEARCH, params, clazz, callback);
    }

    /**
     * Next-page request that sends only the keyword and cursor, so the first page's search type is
     * not repeated.
     */
    private static <T extends MGBaseData> int searchMore(int searchType, String keyword, String mbook,
            Class<T> clazz, IUniRequestCallback<T> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("mbook", mbook);
        return UniApi.getInstance().get(API_URL_SEARCH_MORE, params, clazz, callback);
    }

    private void init() {
        // Built once in the constructor. Every subscription runs call() again and issues a new
        // request with the current field values.
        remoteObservable = Observable.create(new Observable.OnSubscribe<RxDataProxy<NewSearchResultData>>() {
            @Override
            public void call(final Subscriber<? super RxDataProxy<NewSearchResultData>> subscriber) {
                // no paging cursor yet: first page of a search, otherwise load the next page
                if (TextUtils.isEmpty(mBook)) {
                    getSearchResult(1, mKeyWord, mBook, type, NewSearchResultData.class, new IUniRequestCallback<NewSearchResultData>() {
                        @Override
                        public void onSuccess(NewSearchResultData newSearchResultData) {
                            // SearchPresenter treats status 1001 as success.
                            subscriber.onNext(new RxDataProxy<NewSearchResultData>(1001, "", newSearchResultData));
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // Failures arrive as data, not through onError, and carry the server
                            // code, the message and null data.
                            subscriber.onNext(new RxDataProxy<NewSearchResultData>(i, s, null));
                        }
                    });
                } else {
                    searchMore(1, mKeyWord, mBook, NewSearchResultData.class, new IUniRequestCallback<NewSearchResultData>() {
                        @Override
                        public void onSuccess(NewSearchResultData newSearchResultData) {
                            subscriber.onNext(new RxDataProxy<NewSearchResultData>(1001, "", newSearchResultData));
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            subscriber.onNext(new RxDataProxy<NewSearchResultData>(i, s, null));
                        }
                    });
                }
            }
        }).asObservable();
    }

    @Override
    public ArrayList<String> getHistoryData() {
        return null;
    }

    @Override
    public void clearHistoryData() {

    }

    @Override
    public void deleteHistoryData(String key) {

    }

    @Override
    public void addHistoryData(String data) {

    }

    @Override
    public Observable<RxDataProxy<NewSearchResultData>> getSearchResultObservable(String key, String mBook, String type) {
        // These fields are shared by every subscription, so a later call changes what the returned
        // Observable requests if it has not been subscribed yet.
        this.mKeyWord = key;
        this.mBook = mBook;
        this.type = type;
        return remoteObservable;
    }
}
