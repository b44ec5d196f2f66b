/*
 * Adds a load-more footer and a last-item trigger to a ListView. It listens to its own scrolling:
 * onScroll records whether the end is in view, and onScrollStateChanged fires the listener when
 * scrolling stops there. mbLoading blocks further triggers until loadMoreComplete is called.
 * showLoadingMore and hideLoadingMore add or remove the footer.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivazo.uni.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private View mFootView = null;
    private TextView mFootText = null;
    private ProgressBar mProgress = null;
    private boolean mbLoading = false;
    private boolean mbLastItemVisible = false;
    /**
     * Tracks whether the footer is attached, so it is added at most once and the inflated view is
     * reused.
     */
    private boolean mHasFootView = false;

    private OnLastItemVisibleListener mOnLastItemVisibleListener = null;

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnScrollListener(this);
    }


    private void addLoadMoreView() {
        if (mHasFootView) {
            return;
        }
        if (mFootView == null) {
            mFootView = LayoutInflater.from(getContext()).inflate(R.layout.list_footer_layout, null);
            mFootText = (TextView) mFootView.findViewById(R.id.foot_layout_text);
            mProgress = (ProgressBar) mFootView.findViewById(R.id.foot_layout_progress);
        }
        mHasFootView = true;
        addFooterView(mFootView);
    }

    public void setFooterProgressBarVisibility(int visibility) {
        if (mProgress != null) {
            mProgress.setVisibility(visibility);
        }
    }

    private void removeLoadMoreView() {
        // Removal is skipped when no adapter is set, which leaves mHasFootView true.
        if (mHasFootView && mFootView != null && getAdapter() != null) {
            removeFooterView(mFootView);
            mHasFootView = false;
        }
    }

    public void showLoadingMore() {
        // Any exception raised here is caught and ignored.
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

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnLastItemVisibleListener != null) {
            // Fires only when scrolling settles while the end is visible and no load is pending.
            // Setting mbLoading first stops repeat calls until loadMoreComplete runs.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && this.mbLastItemVisible && !mbLoading) {
                mbLoading = true;
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnLastItemVisibleListener != null) {
            // True when the last or second-to-last row is on screen, and the footer counts in
            // totalItemCount. With 20 items, first 12 and 7 visible, 12 + 7 = 19 >= 19, so the
            // flag is true.
            this.mbLastItemVisible = (totalItemCount > 0)
                    && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener l) {
        this.mOnLastItemVisibleListener = l;
    }

    public static interface OnLastItemVisibleListener {
        public void onLastItemVisible();
    }

    public void loadMoreComplete() {
        this.mbLoading = false;
    }

}
