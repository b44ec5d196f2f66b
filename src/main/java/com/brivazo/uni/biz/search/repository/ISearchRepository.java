/*
 * Source of saved search history and of a result stream for a keyword, paging cursor and search
 * type.
 */
package com.brivazo.uni.biz.search.repository;

import java.util.ArrayList;

import rx.Observable;

public interface ISearchRepository<T> {
    ArrayList<String> getHistoryData();

    void clearHistoryData();

    void deleteHistoryData(String key);

    void addHistoryData(String data);

    Observable<T> getSearchResultObservable(String key, String mBook, String type);
}
