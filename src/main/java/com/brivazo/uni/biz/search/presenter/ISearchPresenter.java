/*
 * Operations a search view calls: managing saved query history, running a new search, and loading
 * the next page for a keyword and search type.
 */
package com.brivazo.uni.biz.search.presenter;

import com.brivazo.uni.basebiz.mvp.presenter.IPresenter;
import com.brivazo.uni.biz.search.ISearchView;

import java.util.ArrayList;

public interface ISearchPresenter<T extends ISearchView> extends IPresenter<T> {

    ArrayList<String> getHistoryData();

    void clearHistoryData();

    void deleteHistoryData(String key);

    void addHistoryData(String data);

    void search(String key, String type);

    void findMoreSearchResult(String key, String type);
}
