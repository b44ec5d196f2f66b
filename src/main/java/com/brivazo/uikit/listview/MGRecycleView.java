/*
 * A RecyclerView subclass that wraps every adapter passed to setAdapter in a
 * HeaderAndFooterRecyclerViewAdapter. It then replays the header views, loading-footer choice,
 * footer views, layout manager and divider request that were recorded before that call. Until an
 * adapter exists, addHeaderView, addFooterView and setItemDecoration only store their arguments in
 * fields; afterwards they act at once through RecyclerViewUtils or addItemDecoration. Every
 * loading-footer call casts the context to Activity, so the view must be built with an Activity
 * context. Item clicks go through one OnItemClickListener registered as a touch listener at
 * construction.
 */
package com.brivazo.uikit.listview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cundong.recyclerview.DividerItemDecoration;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uikit.listview.adapter.OnItemClickListener;
import com.brivazo.uikit.listview.adapter.OnRecycleItemClickListener;
import com.brivazo.uikit.listview.utils.LoadingFooterStateUtils;
import com.brivazo.uikit.listview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class MGRecycleView  extends RecyclerView{

    /**
     * Views queued while no adapter is set. setAdapter does not clear either list, so a second
     * setAdapter adds the same views to the new wrapper.
     */
    private List<View> mHeadViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private LayoutManager mLayoutManager;
    private Context mContext;
    /**
     * 0 means no divider is pending, 1 a divider from mOrientation, and 2 one from mOrientation
     * plus mResId; setAdapter resets it to 0 after applying it.
     */
    private int mItemDecorationType = 0;
    private int mOrientation;
    private int mResId;

    /**
     * Read by setAdapter: true installs the loading footer and false removes it; initLoadingFooter
     * and removeLoadingFooter also set it.
     */
    protected boolean mIsLoadingFooterUsed = true;

    public MGRecycleView(Context context) {
        super(context);
        // Never runs; only references the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> breakPreverified = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        init(context);
    }

    public MGRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MGRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // One listener serves the view for its whole life; setOnRecycleItemClickListener only
        // swaps the callback inside it.
        mOnItemClickListener = new OnItemClickListener(mContext);
        addOnItemTouchListener(mOnItemClickListener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The caller's adapter is always wrapped, so super and getAdapter see the wrapper rather
        // than the adapter that was passed in.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        super.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        for (View headerView : mHeadViews) {
            RecyclerViewUtils.addHeaderView(this, headerView);
        }
        // The order is headers, then the loading footer, then queued footers.
        dealWithLoadingFooter();
        for (View footView : mFooterViews) {
            RecyclerViewUtils.addFooterView(this, footView);
        }
        // Reuses a manager set earlier through setLayoutManager; otherwise falls back to a
        // LinearLayoutManager, which is vertical by default.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        setLayoutManager(mLayoutManager);
        // Applies a divider requested before any adapter existed, with the arguments saved by
        // setItemDecoration.
        switch (mItemDecorationType) {
            case 1:
                addItemDecoration(new DividerItemDecoration(mContext, mOrientation, mHeaderAndFooterRecyclerViewAdapter));
                break;
            case 2:
                addItemDecoration(new DividerItemDecoration(mContext, mOrientation, mResId, mHeaderAndFooterRecyclerViewAdapter));
                break;
            default:
                break;
        }
        // Cleared so a later setAdapter does not add a second copy of the same divider.
        mItemDecorationType = 0;
    }

    /**
     * The Activity cast throws ClassCastException when mContext is not an Activity.
     */
    private void dealWithLoadingFooter() {
        if (mIsLoadingFooterUsed) {
            LoadingFooterStateUtils.init((Activity) mContext, MGRecycleView.this);
        } else {
            LoadingFooterStateUtils.removeLoadingFooter((Activity) mContext, MGRecycleView.this);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Kept so getLayoutManager returns it and setAdapter reuses it instead of creating the
        // default.
        this.mLayoutManager = layout;
        super.setLayoutManager(layout);
    }

    /**
     * Null is ignored; before setAdapter the view is queued, and after it the view is added
     * immediately.
     */
    public void addHeaderView(View view) {
        if (view != null) {
            if (mHeaderAndFooterRecyclerViewAdapter == null) {
                mHeadViews.add(view);
            } else {
                RecyclerViewUtils.addHeaderView(this, view);
            }
        }
    }

    public void addFooterView(View view) {
        if (view != null) {
            if (mHeaderAndFooterRecyclerViewAdapter == null) {
                mFooterViews.add(view);
            } else {
                RecyclerViewUtils.addFooterView(this, view);
            }
        }
    }

    public void removeHeaderView(View view) {
        if (view != null) {
            // A queued view always leaves the queue. Unless no adapter is set and the view was
            // queued, the removal is also passed to RecyclerViewUtils.
            if (mHeaderAndFooterRecyclerViewAdapter == null && mHeadViews.contains(view)) {
                mHeadViews.remove(view);
            } else {
                mHeadViews.remove(view);
                RecyclerViewUtils.removeHeaderView(this, view);
            }
        }
    }

    public void removeFooterView(View view) {
        if (view != null) {
            if (mHeaderAndFooterRecyclerViewAdapter == null && mFooterViews.contains(view)) {
                mFooterViews.remove(view);
            } else {
                mFooterViews.remove(view);
                RecyclerViewUtils.removeFooterView(this, view);
            }
        }
    }

    /**
     * Before an adapter exists, only the last call of either overload counts, since both overwrite
     * mItemDecorationType. After that, every call adds another decoration, so repeated calls stack
     * dividers.
     */
    public void setItemDecoration(int orientation) {
        if (mHeaderAndFooterRecyclerViewAdapter == null) {
            mItemDecorationType = 1;
            mOrientation = orientation;
        } else {
            addItemDecoration(new DividerItemDecoration(mContext, orientation, mHeaderAndFooterRecyclerViewAdapter));
        }
    }

    public void setItemDecoration(int orientation, int id) {
        if (mHeaderAndFooterRecyclerViewAdapter == null) {
            mItemDecorationType = 2;
            mOrientation = orientation;
            mResId = id;
        } else {
            addItemDecoration(new DividerItemDecoration(mContext, orientation, id,
                    mHeaderAndFooterRecyclerViewAdapter));
        }
    }

    /**
     * Returns the last manager passed through setLayoutManager, or null if none was passed.
     */
    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Each call registers one more scroll listener; none are removed here.
     */
    public void addLoadingMoreListener(EndlessRecyclerOnScrollListener loadMoreListener) {
        addOnScrollListener(loadMoreListener);
    }

    /**
     * Sets the flag as well as the footer, so a later setAdapter keeps the footer instead of
     * removing it.
     */
    public void initLoadingFooter() {
        mIsLoadingFooterUsed = true;
        LoadingFooterStateUtils.init((Activity) mContext, MGRecycleView.this);
    }

    public void removeLoadingFooter() {
        mIsLoadingFooterUsed = false;
        LoadingFooterStateUtils.removeLoadingFooter((Activity) mContext, MGRecycleView.this);
    }

    /**
     * These three setters move the footer between Normal, TheEnd and Loading; isNormal, isLoading
     * and isEnd compare against the state read back through getFooterState.
     */
    public void setFootNormal() {
        LoadingFooterStateUtils.setFooterViewState((Activity) mContext, MGRecycleView.this, LoadingFooter.State.Normal);
    }

    public void setFooterEnd() {
        LoadingFooterStateUtils.setFooterViewState((Activity) mContext, MGRecycleView.this, LoadingFooter.State.TheEnd);
    }

    public void setFooterLoading() {
        LoadingFooterStateUtils.setFooterViewState((Activity) mContext, MGRecycleView.this, LoadingFooter.State.Loading);
    }

    public LoadingFooter.State getFooterState() {
        return LoadingFooterStateUtils.getFooterViewState(MGRecycleView.this);
    }

    public boolean isNormal() {
        return LoadingFooter.State.Normal == getFooterState();
    }

    public boolean isLoading() {
        return LoadingFooter.State.Loading == getFooterState();
    }

    public boolean isEnd() {
        return LoadingFooter.State.TheEnd == getFooterState();
    }

    /**
     * Replaces the callback inside the listener created in init; the touch listener itself stays
     * registered.
     */
    public void setOnRecycleItemClickListener(final OnRecycleItemClickListener recycleOnItemClickListener) {
        mOnItemClickListener.setOnRecycleOnItemListener(recycleOnItemClickListener);
    }
}
