/*
 * A ListView that reports when the user stops scrolling near the end of the list, and shows a
 * footer with a progress bar while more rows load. It registers itself as its own scroll listener:
 * onScroll records whether the last rows are visible, and onScrollStateChanged calls
 * OnLastItemVisibleListener once the list goes idle there. Further calls are blocked until
 * loadMoreComplete clears the loading flag and removes the footer. Raw scroll offsets are passed
 * to a separate ScrollPostionListener.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private View mFootView = null;
    private TextView mFootText = null;
    private ProgressBar mProgress = null;
    /**
     * True from a last-item callback until loadMoreComplete; stops repeat callbacks while a load
     * is in progress.
     */
    private boolean mbLoading = false;
    private boolean mbLastItemVisible = false;
    private boolean mHasFootView = false;
    /**
     * Kept so that a footer inflated later gets a visibility that was set before it existed.
     */
    private int mProgressVisibility = View.INVISIBLE;
    private OnLastItemVisibleListener mOnLastItemVisibleListener = null;
    private ScrollPostionListener mScrollPostionListener;

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Registers this view as its own scroll listener; a later call to setOnScrollListener
        // would replace it and stop the load-more callbacks.
        super.setOnScrollListener(this);
    }

    /**
     * The footer is inflated once and reused; mHasFootView keeps it from being added twice.
     */
    private void addLoadMoreView() {
        if (!mHasFootView) {
            if (mFootView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                mFootView = inflater.inflate(R.layout.u_biz_list_footer_layout, null);
                mFootText = (TextView) mFootView.findViewById(R.id.u_biz_foot_layout_text);
                mProgress = (ProgressBar) mFootView.findViewById(R.id.u_biz_foot_layout_progress);
                mProgress.setVisibility(mProgressVisibility);
            }

            mHasFootView = true;
            super.addFooterView(mFootView);
        }
    }

    public void setFooterProgressBarVisibility(int visibility) {
        if (mProgress != null) {
            mProgress.setVisibility(visibility);
        }
        this.mProgressVisibility = visibility;
    }

    private void removeLoadMoreView() {
        // Removal is skipped while no adapter is set, so the footer stays.
        if (mHasFootView && mFootView != null && getAdapter() != null) {
            removeFooterView(mFootView);
            mHasFootView = false;
        }
    }

    public void showLoadingMore() {
        // Any exception from adding or showing the footer is caught and ignored.
        try {
            addLoadMoreView();

            mFootView.setVisibility(View.VISIBLE);
            mFootText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void hideLoadingMore() {
        try {
            removeLoadMoreView();
        } catch (Exception e) {
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnLastItemVisibleListener != null && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (mbLastItemVisible && !mbLoading) {
                mbLoading = true;
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        if (mOnLastItemVisibleListener != null) {
            // Counts as at the end once the visible range reaches the second-to-last item or
            // beyond: with 20 items, first visible 15 and 4 visible, 15 + 4 = 19 >= 19 is true.
            mbLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    }

    @Override
    protected void onScrollChanged(int l , int t , int oldl , int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mScrollPostionListener != null) {
            mScrollPostionListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener l) {
        mOnLastItemVisibleListener = l;
    }

    public interface OnLastItemVisibleListener {
        public void onLastItemVisible();
    }

    public interface ScrollPostionListener {
        public void onScrolled(int l , int t, int oldl, int oldt);
    }

    public void loadMoreComplete() {
        mbLoading = false;
        hideLoadingMore();
    }

    public void setmScrollPostionListener(ScrollPostionListener mScrollPostionListener){
        this.mScrollPostionListener = mScrollPostionListener;
    }
}
