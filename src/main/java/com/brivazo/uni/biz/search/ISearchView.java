/*
 * Callbacks the search presenter drives: the history list, the first page of results, and later
 * pages of posts, with isEnd copied from the page's result.
 */
package com.brivazo.uni.biz.search;

import com.brivazo.uni.basebiz.mvp.IView;
import com.brivazo.uni.biz.search.datamodels.NewSearchResultData;
import com.brivazo.uni.biz.search.presenter.ISearchPresenter;
import com.brivazo.uni.user.data.profile.NewTwitter;

import java.util.ArrayList;

public interface ISearchView<T extends ISearchPresenter> extends IView<T> {
    void showHistory(ArrayList<String> historyList);
    void showSearchResult(NewSearchResultData data);
    void showMoreResult(ArrayList<NewTwitter> resultData, boolean isEnd);
    void updateHistory(ArrayList<String> list);
}
