/*
 * Keeps recent search terms, newest last, in a list loaded once from preferences at construction.
 * addHistory, deleteHistoryAt and edits to the list from getHistoryList change memory only until
 * submitHistory writes the whole list back. clearHistory empties both memory and preferences at
 * once.
 */
package com.brivazo.uni.manager;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchHistoryManager 搜索历史的管理类，用于进行搜索历史的读取、构建、更新以及清空
 */
public class SearchHistoryManager {
    private final static int                   LIST_SIZE         = 10;
    private final static String                KEY_SEARCH_HISTORY   = "key_uni_search_history";

    private static volatile SearchHistoryManager        mInstance;

    private volatile List<String>              mHistoryList;
    private MGPreferenceManager                mPreferenceManager;

    public SearchHistoryManager() {
        mPreferenceManager = MGPreferenceManager.instance();
        init();
    }

    public static SearchHistoryManager getInstance() {
        if (mInstance == null) {
            synchronized (SearchHistoryManager.class) {
                if (mInstance == null) {
                    mInstance = new SearchHistoryManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void submitHistory() {
        mPreferenceManager.setList(KEY_SEARCH_HISTORY, mHistoryList);
    }

    private void init() {
        List<String> tempList = mPreferenceManager.getList(KEY_SEARCH_HISTORY);

        if (tempList == null) {
            mHistoryList = new ArrayList<String>();
        } else {
            // The copy gives a modifiable list that is independent of the object getList returned.
            mHistoryList = new ArrayList<String>(tempList);
        }
    }

    public List<String> getHistoryList() {
        return mHistoryList;
    }

    public synchronized void addHistory(String history) {
        if (!TextUtils.isEmpty(history)) {
            // A repeated term is moved to the end instead of being stored twice.
            if (mHistoryList.contains(history)) {
                mHistoryList.remove(history);
            }
            mHistoryList.add(history);

            // When the list reaches ten after the append, the oldest term at index 0 is dropped,
            // so a list that started under ten holds at most nine.
            if (mHistoryList.size() >= LIST_SIZE) {
                mHistoryList.remove(0);
            }
        }
    }

    public void clearHistory() {
        mHistoryList.clear();
        mPreferenceManager.remove(KEY_SEARCH_HISTORY);
    }

    public void deleteHistoryAt(int position) {
        // Removes by index; an index outside the list throws IndexOutOfBoundsException.
        mHistoryList.remove(position);
    }
}
