/*
 * Connects a search view to SearchRepository. History calls go straight to the local store, while
 * search and findMoreSearchResult subscribe one of two fixed observers to the remote result
 * stream. search clears the mbook cursor, so the first-page endpoint is used, then records the
 * keyword in history and pushes the updated list to the view. Each successful page stores the
 * returned mbook and isEnd, which the next findMoreSearchResult call sends back. bindView must run
 * before any search, because search and both observers call the view directly.
 */
package com.brivazo.uni.biz.search.presenter;

import com.brivazo.uni.basebiz.mvp.RxDataProxy;
import com.brivazo.uni.biz.search.ISearchView;
import com.brivazo.uni.biz.search.datamodels.NewSearchResultData;
import com.brivazo.uni.biz.search.repository.SearchRepository;
import com.brivazo.uni.user.data.profile.NewTwitter;

import java.util.ArrayList;

import rx.Observer;

public class SearchPresenter implements ISearchPresenter<ISearchView> {

    private ISearchView searchView;

    private String mKeyword;

    /**
     * Cursor from the last successful page; null after search, so the repository requests the
     * first page.
     */
    private String mbook;

    private boolean isForMore;

    private boolean isEnd;

    private ArrayList<NewTwitter> resultDataArrayList = new ArrayList<>();

    private SearchRepository searchRepository;

    private Observer<RxDataProxy<NewSearchResultData>> resultObservable;

    private Observer<RxDataProxy<NewSearchResultData>> moreResultObservable;

    public SearchPresenter() {
        searchRepository = new SearchRepository();

        this.resultObservable = new Observer<RxDataProxy<NewSearchResultData>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(RxDataProxy<NewSearchResultData> searchUserResultDataRxDataProxy) {
                searchView.hideProgress();
                searchView.hideEmptyView();
                searchView.hideErrorView();
                if (searchUserResultDataRxDataProxy.getStatus() == 1001) {
                    if (searchUserResultDataRxDataProxy.getData().getResult().getUserList() != null) {
                        // Saved here so the next findMoreSearchResult call continues from this
                        // page.
                        mbook = searchUserResultDataRxDataProxy.getData().getResult().getMbook();
                        isEnd = searchUserResultDataRxDataProxy.getData().getResult().isEnd();
                        searchView.showSearchResult(searchUserResultDataRxDataProxy.getData());
                    } else {
                        searchView.showEmptyView();
                    }
                } else {
                    searchView.showErrorView();
                }
            }
        };
        // Paging observer: on a non-1001 status it only hides progress, empty and error views and
        // shows nothing else.
        this.moreResultObservable = new Observer<RxDataProxy<NewSearchResultData>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(RxDataProxy<NewSearchResultData> searchUserResultDataRxDataProxy) {
                searchView.hideProgress();
                searchView.hideEmptyView();
                searchView.hideErrorView();
                if (searchUserResultDataRxDataProxy.getStatus() == 1001) {
                    if (searchUserResultDataRxDataProxy.getData().getResult().getUserList() != null) {
                        mbook = searchUserResultDataRxDataProxy.getData().getResult().getMbook();
                        isEnd = searchUserResultDataRxDataProxy.getData().getResult().isEnd();
                        // Only the page's posts list goes to the view, together with the end flag;
                        // users and counts are not passed on.
                        searchView.showMoreResult(searchUserResultDataRxDataProxy.getData()
                                .getResult().getTwitterList(), isEnd);
                    }
                }
            }
        };
    }

    @Override
    public ArrayList<String> getHistoryData() {
        return searchRepository.getHistoryData();
    }

    @Override
    public void clearHistoryData() {
        searchRepository.clearHistoryData();
    }

    @Override
    public void deleteHistoryData(String key) {
        searchRepository.deleteHistoryData(key);
    }

    @Override
    public void addHistoryData(String data) {
        searchRepository.addHistoryData(data);
    }

    @Override
    public void search(String keyWord, String type) {
        mKeyword = keyWord;
        mbook = null;
        searchView.showProgress();
        resultDataArrayList.clear();
        // A null cursor makes RemoteSearchRepository call the first-page endpoint.
        searchRepository.getSearchResultObservable(mKeyword, null, type).subscribe(resultObservable);
        // History is saved when the search starts, whatever its outcome, and the view receives the
        // repository's own list.
        searchRepository.addHistoryData(keyWord);
        searchView.updateHistory(searchRepository.getHistoryData());
    }

    @Override
    public void findMoreSearchResult(String mKeyword, String type) {
        if (!this.mKeyword.equals(mKeyword)) {
            this.mKeyword = mKeyword;
        }
        // Sends the stored mbook, so the request continues from the last page received; before any
        // page has arrived mbook is null and the first page is requested.
        searchRepository.getSearchResultObservable(mKeyword, mbook, type).subscribe(moreResultObservable);
    }

    @Override
    public void bindView(ISearchView view) {
        searchView = view;
    }
}
