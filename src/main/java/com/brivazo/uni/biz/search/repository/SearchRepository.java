/*
 * Single ISearchRepository that sends history calls to LocalSearchRepository and result requests
 * to RemoteSearchRepository.
 */
package com.brivazo.uni.biz.search.repository;

import com.brivazo.uni.basebiz.mvp.RxDataProxy;
import com.brivazo.uni.biz.search.datamodels.NewSearchResultData;

import java.util.ArrayList;

import rx.Observable;

public class SearchRepository implements ISearchRepository<RxDataProxy<NewSearchResultData>> {

    private ISearchRepository<RxDataProxy<NewSearchResultData>> localRepository;

    private ISearchRepository<RxDataProxy<NewSearchResultData>> remoteRepository;

    /**
     * Each instance builds its own local and remote repositories, and the local one reads stored
     * history at this point.
     */
    public SearchRepository() {
        localRepository = new LocalSearchRepository();
        remoteRepository = new RemoteSearchRepository();
    }


    @Override
    public ArrayList<String> getHistoryData() {
        return localRepository.getHistoryData();
    }

    @Override
    public void clearHistoryData() {
        localRepository.clearHistoryData();
    }

    @Override
    public void deleteHistoryData(String key) {
        localRepository.deleteHistoryData(key);
    }

    @Override
    public void addHistoryData(String data) {
        localRepository.addHistoryData(data);
    }

    @Override
    public Observable<RxDataProxy<NewSearchResultData>> getSearchResultObservable(String key, String mBook, String type) {
        // Returns the remote Observable with the key, cursor and type already stored; subscribe to
        // it before calling this again.
        return remoteRepository.getSearchResultObservable(key, mBook, type);
    }
}
