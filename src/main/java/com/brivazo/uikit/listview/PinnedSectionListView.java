/*
 * Draws a copy of the current section's header row over the top of the list while it scrolls.
 * Every scroll event reaches an internal listener. That listener forwards the event to the
 * caller's listener, if one is set, and then calls updatePinnedView. updatePinnedView finds the
 * nearest header at or above the first visible row, builds it through the adapter and works out
 * how far the next header pushes it up. dispatchDraw then paints that view over the children, and
 * a position of -1 means nothing is painted.
 */
package com.brivazo.uikit.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the section being scrolled through drawn at its top. The
 * next header pushes the pinned one up as it arrives. Header rows are the items whose view type
 * the adapter reports as pinned.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Pinned view types mark the header rows; isSectionNeedPinned then decides whether a given
     * header is drawn at the top.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);

        /**
         * Whether the header of this view type stays pinned while its section scrolls.
         */
        boolean isSectionNeedPinned(int viewType);
    }

    /**
     * Cached header view, its adapter position (-1 when nothing is pinned) and its vertical shift
     * in pixels, which is zero or negative.
     */
    private View mPinnedView;
    private int mPinnedPosition = -1;
    private int mPinnedOffset;
    private OnScrollListener mDelegateOnScrollListener;

    /**
     * Installed as the ListView's own scroll listener, so the header keeps updating even after the
     * caller sets a listener.
     */
    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Calls the superclass setter, because the overridden one only stores a delegate.
        super.setOnScrollListener(mOnScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mOnScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /**
     * Negative view types, such as the ListView's ignored type, never count as headers.
     */
    private boolean isPinnedHeader(PinnedSectionListAdapter adapter, int position) {
        int type = adapter.getItemViewType(position);
        return type >= 0 && adapter.isItemViewTypePinned(type);
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        // Adapter positions exclude the list's header views, so first is negative while those are
        // on screen.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (adapter == null || visibleItemCount == 0 || first < 0 || first >= adapter.getCount()) {
            mPinnedPosition = -1;
            return;
        }
        int section = -1;
        // Walks back from the first visible row to the nearest header, which starts the current
        // section.
        for (int i = first; i >= 0; i--) {
            if (isPinnedHeader(adapter, i)) {
                section = i;
                break;
            }
        }
        if (section < 0 || !adapter.isSectionNeedPinned(adapter.getItemViewType(section))) {
            mPinnedPosition = -1;
            invalidate();
            return;
        }
        // The view is rebuilt only when the section changes, and the old view is passed back to
        // getView for reuse. It is measured to the list's inner width at its natural height and
        // laid out at the origin.
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = adapter.getView(section, mPinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(
                    getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedView.measure(widthSpec, heightSpec);
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        // The next header, when it reaches the pinned one, pushes it up.
        mPinnedOffset = 0;
        // Child i is the row at position first + i, because both count from the first visible row.
        // Example: with a 40 px pinned view and the next header's top at 25 px, the offset is -15,
        // so the copy is drawn 15 px higher.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (position >= adapter.getCount()) {
                break;
            }
            if (isPinnedHeader(adapter, position)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < mPinnedView.getHeight()) {
                    mPinnedOffset = next.getTop() - mPinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedPosition >= 0 && mPinnedView != null) {
            canvas.save();
            // Painted after the children so it covers them, inside the left and top padding.
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
