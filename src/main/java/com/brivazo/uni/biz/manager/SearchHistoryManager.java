/*
 * Keeps an in-memory list of search keywords, loaded from a preference-stored list, and shows it
 * as one inflated row per keyword in a LinearLayout. A parallel list holds those row views. The
 * keyword list, the view list and the layout children stay index-aligned: each add or delete
 * changes all three at the same position. Edits stay in memory until submitHistory writes the list
 * back, except clearHistory, which removes the stored key immediately.
 */
package com.brivazo.uni.biz.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.uni.biz.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager
{
    public interface OnHistoryItemClicked
    {
        public void onHistoryItemClicked(String keyword);
    }

    private static final String KEY_SEARCH_HISTORY = "key_uni_search_history";

    /**
     * The cap is checked after the new entry is inserted at the front. With nine entries, a tenth
     * new keyword brings the size to 10, which meets the check, so the last entry is removed
     * again.
     */
    private static final int LIST_SIZE = 10;// 本地存储的  record的条目最大数量

    /**
     * 搜索关键字
     */
    private List<String> mHistoryList;

    private List<View> mHistoryViewList = new ArrayList<View>();

    private MGPreferenceManager mPreferenceManager = MGPreferenceManager.instance();

    private LinearLayout mHistoryLinearLayout;

    private RelativeLayout mSearchHistoryTitle;

    private OnHistoryItemClicked onHistoryItemClickedListener;

    private Activity activity;

    public SearchHistoryManager(Activity activity, LinearLayout mHistoryLinearLayout,
                                RelativeLayout mSearchHistoryTitle)
    {
        this.activity = activity;
        this.mSearchHistoryTitle = mSearchHistoryTitle;
        init(mHistoryLinearLayout);
    }

    /**
     * Writes the whole current list under one preference key. Adds and deletes do not call this,
     * so the caller decides when those edits are persisted.
     */
    public synchronized void submitHistory()
    {
        mPreferenceManager.setList(KEY_SEARCH_HISTORY, mHistoryList);
    }

    private void init(LinearLayout mHistoryLinearLayout)
    {
        // The stored list is copied into a new ArrayList so later edits go to the copy, and a null
        // result becomes an empty list.
        List<String> tempList = mPreferenceManager.getList(KEY_SEARCH_HISTORY);
        if (tempList == null)
        {
            mHistoryList = new ArrayList<String>();
        }
        else
        {
            mHistoryList = new ArrayList<String>(tempList);
        }
        this.mHistoryLinearLayout = mHistoryLinearLayout;
    }

    /**
     * Builds rows only from the list loaded in the constructor and uses the init path, so the
     * keywords are not appended to mHistoryList a second time. Rows already in the layout are not
     * removed first.
     */
    public void initHistoryView()
    {
        if (mHistoryList.size() == 0)
        {
            mSearchHistoryTitle.setVisibility(View.GONE);
            mHistoryLinearLayout.setVisibility(View.GONE);
        }
        else
        {
            for (int i = 0; i < mHistoryList.size(); i++)
            {
                initViewToPosition(i, mHistoryList.get(i));
            }
            mHistoryLinearLayout.setVisibility(View.VISIBLE);
            mSearchHistoryTitle.setVisibility(View.VISIBLE);
        }
    }

    public List<String> getHistoryList()
    {
        return mHistoryList;
    }

    public void addHistory(String history)
    {
        // Blank input is ignored. The keyword is stored untrimmed, so duplicate detection compares
        // exact strings, and "cat " and "cat" stay separate entries.
        if (!history.trim().equals(""))
        {
            mSearchHistoryTitle.setVisibility(View.VISIBLE);
            mHistoryLinearLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(history))
            {// history不为空的前提下

                // A repeated keyword is removed from its old position and re-added at the front,
                // so it moves to the top instead of appearing twice.
                if (mHistoryList.contains(history))
                {// 包含此条目
                    int index = mHistoryList.indexOf(history);
                    deleteHistoryByIndex(index);
                }
                addViewToPosition(0, history);
                mSearchHistoryTitle.setVisibility(View.VISIBLE);
                if (mHistoryList.size() >= LIST_SIZE)
                {
                    deleteHistoryByIndex(mHistoryViewList.size() - 1);
                }
            }
        }
    }

    public void clearHistory()
    {
        mHistoryList.clear();
        mHistoryLinearLayout.removeAllViews();
        mHistoryViewList.clear();
        mSearchHistoryTitle.setVisibility(View.GONE);
        mPreferenceManager.remove(KEY_SEARCH_HISTORY);
    }

    private void deleteHistoryByIndex(int index)
    {
        // Each of the three removals is bounds-checked separately, so an index of -1 from indexOf
        // leaves everything unchanged.
        if (index > -1 && index < mHistoryList.size())
        {
            mHistoryList.remove(index);
        }

        if (index > -1 && index < mHistoryViewList.size())
        {

            mHistoryViewList.remove(index);
        }

        if (index > -1 && index < mHistoryLinearLayout.getChildCount())
        {

            mHistoryLinearLayout.removeViewAt(index);
        }

        if (mHistoryLinearLayout.getChildCount() == 0)
        {

            mSearchHistoryTitle.setVisibility(View.GONE);
        }
    }

    private void deleteHistoryByView(View view)
    {
        if (view != null)
        {

            // The position comes from the view list, and the same index is used to remove the
            // keyword, which relies on the lists staying aligned. The layout removes the row by
            // object, not by index.
            int index = mHistoryViewList.indexOf(view);

            if (index > -1 && index < mHistoryList.size())
            {

                mHistoryList.remove(index);
            }
            if (index > -1 && index < mHistoryLinearLayout.getChildCount())
            {

                mHistoryLinearLayout.removeView(view);
            }

            if (index > -1 && index < mHistoryViewList.size())
            {

                mHistoryViewList.remove(index);
            }
            if (mHistoryLinearLayout.getChildCount() == 0)
            {
                mSearchHistoryTitle.setVisibility(View.GONE);
            }
        }
    }

    private void initViewToPosition(int position, String historyKeyWord)
    {
        addViewToPosition(position, historyKeyWord, true);
    }

    private void addViewToPosition(int position, String historyKeyWord)
    {
        addViewToPosition(position, historyKeyWord, false);
    }

    private void addViewToPosition(int position, String historyKeyWord, boolean isInit)
    {
        // Because the parent is null, the row root's layout_ attributes from XML are not applied.
        // addView then gives the row the LinearLayout's default parameters.
        RelativeLayout newView = (RelativeLayout) LayoutInflater
                .from(activity)
                .inflate(R.layout.u_biz_search_history_list_item, null, false);

        TextView historyText = (TextView) newView.findViewById(R.id.u_biz_search_history_text);
        View historyDelete = newView.findViewById(R.id.u_biz_search_history_delete);

        // Both the text and the delete control carry the whole row as their tag. The click
        // handlers use that tag to find the row's current position, so the index stays correct
        // after earlier rows are added or removed.
        historyText.setTag(newView);
        historyDelete.setTag(newView);

        historyText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onHistoryItemClickedListener != null)
                {
                    int index = mHistoryViewList.indexOf(v.getTag());

                    if (index > -1 && index < mHistoryList.size())
                    {
                        onHistoryItemClickedListener.onHistoryItemClicked(mHistoryList.get(index));
                    }
                }
            }
        });

        historyDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteHistoryByView((View) v.getTag());
            }
        });

        mHistoryLinearLayout.addView(newView, position);
        mHistoryViewList.add(position, newView);

        historyText.setText(historyKeyWord);

        // During init the keyword is already in mHistoryList, so only the views are inserted. For
        // a new keyword, all three sequences grow at the same position.
        if (!isInit)
        {
            mHistoryList.add(position, historyKeyWord);
        }

    }

    public void addOnHistoryItemClickedListener(OnHistoryItemClicked onHistoryItemClicked)
    {
        onHistoryItemClickedListener = onHistoryItemClicked;
    }

    private void syncViewListAndLinearLayout()
    {
        mHistoryViewList.clear();
        for (int i = 0; i < mHistoryLinearLayout.getChildCount(); i++)
        {
            mHistoryViewList.add(mHistoryLinearLayout.getChildAt(i));
        }
    }
}
