/*
 * Keeps recent search queries in memory and mirrors them to a preference list under one key. The
 * list is loaded once in the constructor. Adding a query, and deleting one that exists, write the
 * whole list back through updateSp, while clearHistoryData removes the stored key.
 */
package com.brivazo.uni.biz.search.repository;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.uni.basebiz.mvp.RxDataProxy;
import com.brivazo.uni.biz.search.datamodels.NewSearchResultData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class LocalSearchRepository implements ISearchRepository<RxDataProxy<NewSearchResultData>> {

    private static final String KEY_SEARCH_HISTORY = "key_uni_search_history";

    /**
     * Maximum number of queries kept; the oldest, at index 0, is dropped to make room.
     */
    private static final int LIST_SIZE = 10;

    private ArrayList<String> mHistoryList;

    private MGPreferenceManager mPreferenceManager;

    public LocalSearchRepository() {
        mPreferenceManager = MGPreferenceManager.instance();
        init();
    }

    private void init() {
        List<String> tempList = mPreferenceManager.getList(KEY_SEARCH_HISTORY);
        if (tempList == null) {
            mHistoryList = new ArrayList<>();
        } else {
            // Wraps the stored entries in a new ArrayList that this class then modifies.
            mHistoryList = new ArrayList<>(tempList);
        }
    }

    @Override
    public ArrayList<String> getHistoryData() {
        // Returns the live list, not a copy, so callers see later changes.
        return mHistoryList;
    }

    @Override
    public void clearHistoryData() {
        mHistoryList.clear();
        mPreferenceManager.remove(KEY_SEARCH_HISTORY);
    }

    @Override
    public void deleteHistoryData(String key) {
        if (mHistoryList.contains(key)) {
            mHistoryList.remove(key);
            updateSp();
        }
    }

    @Override
    public void addHistoryData(String history) {
        // Blank queries such as "  " are not recorded.
        if (history.trim().equals("")) {
            return;
        }
        if (TextUtils.isEmpty(history)) {
            return;
        }

        // A repeated query is moved, not duplicated: it is removed and then appended, so the
        // newest entry is always last.
        if (mHistoryList.contains(history)) {
            int index = mHistoryList.indexOf(history);
            deleteHistoryByIndex(index);
        }

        // Example: with 10 entries and a new query, entry 0 is dropped and the new query becomes
        // entry 9. A repeated query never reaches this point with 10 entries, because its removal
        // left 9.
        if (mHistoryList.size() == LIST_SIZE) {
            mHistoryList.remove(0);
        }

        mHistoryList.add(history);
        updateSp();
    }

    @Override
    public Observable<RxDataProxy<NewSearchResultData>> getSearchResultObservable(String key, String mBook, String type) {
        return null;
    }

    private void deleteHistoryByIndex(int index) {
        if (index > -1 && index < mHistoryList.size()) {
            mHistoryList.remove(index);
            updateSp();
        }
    }

    private void updateSp() {
        mPreferenceManager.setList(KEY_SEARCH_HISTORY, mHistoryList);
    }
}
