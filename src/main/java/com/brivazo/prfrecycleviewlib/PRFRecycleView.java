/*
 * A pull-to-refresh layout that hosts a RecyclerView, adds optional header and footer views, and
 * lets the caller choose a loading header, a layout manager and item dividers. Header views,
 * footer views and divider settings given before setAdapter are stored in fields. setAdapter then
 * wraps the adapter in a HeaderAndFooterRecyclerViewAdapter, adds the stored views and dividers,
 * and installs the layout manager. Once an adapter is set, the same calls act on the RecyclerView
 * at once. mRecyclerView is set only in createRefreshView, so every method that uses it needs that
 * method to have run first.
 */
package com.brivazo.prfrecycleviewlib;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cundong.recyclerview.DividerItemDecoration;
import com.cundong.recyclerview.ExStaggeredGridLayoutManager;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.HeaderSpanSizeLookup;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.brivazo.hotpatch.BreakPreverified;
import com.garvebex.ArrowHeadView;
import com.garvebex.DefaultHeadView;
import com.garvebex.ILoadingLayout;
import com.garvebex.MoguHeadView;
import com.garvebex.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新的 RecyclerView, 支持 HeadView、FootView、预定义的 LayoutManager 和 ItemDecoration
 **/
public class PRFRecycleView extends RefreshLayout {

    /**
     * Codes for the built-in loading headers, read by selectLoadingHeader and getLoadingHeaderBg;
     * any other value makes selectLoadingHeader leave mLoadingLayout as it is.
     */
    public static final int DEFAULT_HEAD_LAYOUT = -1;
    public static final int ARROW_HEAD_LAYOUT = -2;
    public static final int MOGU_HEAD_LAYOUT = -3;

    protected RecyclerView mRecyclerView;
    protected ILoadingLayout mLoadingLayout;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    private Context mContext;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts as MOGU_HEAD_LAYOUT even when no header object is built, so a constructor that takes
     * a custom ILoadingLayout still leaves this at the Mogu code.
     */
    private int mLoadingHeaderType = MOGU_HEAD_LAYOUT;
    private List<View> mHeadViews = new ArrayList<View>();
    private List<View> mFooterViews = new ArrayList<View>();

    protected boolean mIsLoadingFooterUsed = true;

    private int mOrientation;
    /**
     * Pending divider kind for each orientation: 0 none, 1 default divider, 2 divider drawn from
     * mResId, 3 spacing of mSpace; setAdapter applies them and sets both back to 0.
     */
    private int mItemHorizontalDecorationType = 0;
    private int mItemVerticalDecorationType = 0;
    /**
     * mResId and mSpace are shared by both orientations, so a later call overwrites the value:
     * setItemDecoration(VERTICAL, a) then setItemDecoration(HORIZONTAL, b) makes both stored
     * dividers use b.
     */
    private int mResId;
    private int mSpace;

    /**
     * Span count passed to spacing dividers, kept in step with the layout manager by
     * setLayoutManager, setGridLayoutManager and setStaggeredGridLayoutManager; stays 1 for linear
     * layouts.
     */
    private int mSpanCount = 1;

    public PRFRecycleView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        mContext = context;
    }

    public PRFRecycleView(Context context, int loadingHeaderType) {
        super(context);
        mContext = context;
        // The header is built before the type is stored; with an unknown code mLoadingLayout stays
        // null, and createHeaderView then falls back to the parent's header.
        selectLoadingHeader(loadingHeaderType);
        mLoadingHeaderType = loadingHeaderType;
    }

    public PRFRecycleView(Context context, ILoadingLayout loadingLayout) {
        super(context);
        // createHeaderView returns this layout, but mLoadingHeaderType stays at the Mogu code, so
        // getLoadingHeaderBg casts it to MoguHeadView.
        this.mLoadingLayout = loadingLayout;
        mContext = context;
    }

    public PRFRecycleView(Context context, AttributeSet attrs, ILoadingLayout loadingLayout) {
        super(context, attrs);
        this.mLoadingLayout = loadingLayout;
        mContext = context;
    }

    public PRFRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Only replaces mLoadingLayout and does not change mLoadingHeaderType; setLoadingHeaderType
     * updates both together.
     */
    public void selectLoadingHeader(int clzIndex) {
        switch (clzIndex) {
            case MOGU_HEAD_LAYOUT:
                mLoadingLayout = new MoguHeadView(mContext);
                break;
            case ARROW_HEAD_LAYOUT:
                mLoadingLayout = new ArrowHeadView(mContext);
                break;
            case DEFAULT_HEAD_LAYOUT:
                mLoadingLayout = new DefaultHeadView(mContext);
                break;
            default:
                break;
        }
    }

    public void selectLoadingHeader(int clzIndex, int rid) {
        switch (clzIndex) {
            case MOGU_HEAD_LAYOUT:
                // The Mogu header takes no resource, so rid is ignored for this type.
                mLoadingLayout = new MoguHeadView(mContext);
                break;
            case ARROW_HEAD_LAYOUT:
                mLoadingLayout = new ArrowHeadView(mContext, rid);
                break;
            case DEFAULT_HEAD_LAYOUT:
                mLoadingLayout = new DefaultHeadView(mContext, rid);
                break;
            default:
                break;
        }
    }

    @Override
    protected View createRefreshView() {
        // Starts with a vertical LinearLayoutManager so the list can lay out before the caller
        // picks a manager; setAdapter installs its own manager later.
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        this.mRecyclerView = recyclerView;
        return recyclerView;
    }

    @Override
    protected ILoadingLayout createHeaderView() {
        // Reuses a header chosen earlier. Otherwise it stores the parent's default header, so
        // later reads of mLoadingLayout see the same object.
        if (mLoadingLayout != null) {
            return mLoadingLayout;
        } else {
            mLoadingLayout = super.createHeaderView();
            return mLoadingLayout;
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        // Adds a listener and keeps any earlier ones, so calling this twice registers two
        // listeners.
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    public void setPullDistance(int distance) {
        // mPullDistance is inherited from RefreshLayout.
        this.mPullDistance = distance;
    }

    public void setLoadingLayout(ILoadingLayout mLoadingLayout) {
        this.mLoadingLayout = mLoadingLayout;
    }

    public void setLoadingHeaderType(int loadingHeaderType) {
        this.mLoadingHeaderType = loadingHeaderType;
        selectLoadingHeader(loadingHeaderType);
    }

    public void setLoadingIcon(int rid) {
        // Builds a new header object of the current type with the given resource, replacing the
        // existing mLoadingLayout.
        selectLoadingHeader(mLoadingHeaderType, rid);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Each call makes a new wrapper around the given adapter. The stored header and footer
        // lists are not cleared, so a second call adds the same views again to the new wrapper.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        for (View view : mHeadViews) {//添加头部
            RecyclerViewUtils.addHeaderView(mRecyclerView, view);
        }

        // Subclass hook that runs after the stored headers are added and before the stored footers
        // are added.
        dealWithLoadingFooter();

        for (View view : mFooterViews) {//添加脚部
            RecyclerViewUtils.addFooterView(mRecyclerView, view);
        }

        // With no manager chosen, a new LinearLayoutManager replaces the one from
        // createRefreshView. Grid and staggered managers get a HeaderSpanSizeLookup tied to the
        // new wrapper; ExStaggeredGridLayoutManager is checked first.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
        } else if (mLayoutManager instanceof ExStaggeredGridLayoutManager) {
            ((ExStaggeredGridLayoutManager) mLayoutManager).setSpanSizeLookup(
                    new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(),
                            ((ExStaggeredGridLayoutManager) mLayoutManager).getSpanCount()));
        } else if (mLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(
                    new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(),
                            ((GridLayoutManager) mLayoutManager).getSpanCount()));
        }
        // A staggered or grid manager chosen before any adapter existed was only stored, so it is
        // first applied here.
        mRecyclerView.setLayoutManager(mLayoutManager);

        //添加之前设置的分割线
        switch (mItemHorizontalDecorationType) {
            // Stored dividers are added horizontal first, then vertical; type 3 uses mSpanCount as
            // it stands at this moment.
            case 1:
                mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, mHeaderAndFooterRecyclerViewAdapter));
                break;
            case 2:
                mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, mResId, mHeaderAndFooterRecyclerViewAdapter));
                break;
            case 3:
                mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, mSpace, mSpanCount, mHeaderAndFooterRecyclerViewAdapter));
                break;
        }

        switch (mItemVerticalDecorationType) {
            case 1:
                mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, mHeaderAndFooterRecyclerViewAdapter));
                break;
            case 2:
                mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, mResId, mHeaderAndFooterRecyclerViewAdapter));
                break;
            case 3:
                mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, mSpace, mSpanCount, mHeaderAndFooterRecyclerViewAdapter));
                break;
        }
        // Reset so a later setAdapter does not add the same dividers again; mResId and mSpace keep
        // their values.
        mItemHorizontalDecorationType = 0;
        mItemVerticalDecorationType = 0;
    }

    /**
     * Empty by default; subclasses can add a loading footer here.
     */
    protected void dealWithLoadingFooter() {
    }

    /**
     * Applies the manager at once. Unlike setGridLayoutManager, it attaches no span-size lookup;
     * that happens only if setAdapter runs afterwards. For example, a GridLayoutManager with 3
     * spans sets mSpanCount to 3.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mLayoutManager = layout;
        mRecyclerView.setLayoutManager(layout);
        if (mLayoutManager instanceof ExStaggeredGridLayoutManager) {
            mSpanCount = ((ExStaggeredGridLayoutManager) mLayoutManager).getSpanCount();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            mSpanCount = ((GridLayoutManager) mLayoutManager).getSpanCount();
        } else {
            mSpanCount = 1;
        }
    }

    public void setStaggeredGridLayoutManager(int spanCount, int orientation) {
        ExStaggeredGridLayoutManager layoutManager = new ExStaggeredGridLayoutManager(spanCount, orientation);
        // With no adapter yet, the manager is only stored, and setAdapter attaches the lookup and
        // applies it later.
        if (mRecyclerView.getAdapter() != null) {
            layoutManager.setSpanSizeLookup(
                    new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(),
                            layoutManager.getSpanCount()));
            mRecyclerView.setLayoutManager(layoutManager);
        }
        mSpanCount = spanCount;
        mLayoutManager = layoutManager;
    }

    public void setGridLayoutManager(int spanCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
        // Same order as the staggered version: applied now only when an adapter already exists,
        // otherwise stored for setAdapter.
        if (mRecyclerView.getAdapter() != null) {
            layoutManager.setSpanSizeLookup(
                    new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(),
                            layoutManager.getSpanCount()));
            mRecyclerView.setLayoutManager(layoutManager);
        }
        mSpanCount = spanCount;
        mLayoutManager = layoutManager;
    }

    public void addHeaderView(View view) {
        // A null view is ignored. Before setAdapter the view is stored; after it, the view goes
        // straight to the wrapper.
        if (view != null) {
            if (mHeaderAndFooterRecyclerViewAdapter == null) {
                mHeadViews.add(view);
            } else {
                RecyclerViewUtils.addHeaderView(mRecyclerView, view);
            }
        }
    }

    public void addFooterView(View view) {
        if (view != null) {
            if (mHeaderAndFooterRecyclerViewAdapter == null) {
                mFooterViews.add(view);
            } else {
                RecyclerViewUtils.addFooterView(mRecyclerView, view);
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
                RecyclerViewUtils.removeHeaderView(mRecyclerView, view);
            }
        }
    }

    public void removeFooterView(View view) {
        if (view != null) {
            // Same rules as removeHeaderView, applied to the footer list.
            if (mHeaderAndFooterRecyclerViewAdapter == null && mFooterViews.contains(view)) {
                mFooterViews.remove(view);
            } else {
                mFooterViews.remove(view);
                RecyclerViewUtils.removeFooterView(mRecyclerView, view);
            }
        }
    }

    public void setItemDecoration(int orientation) {
        if (mHeaderAndFooterRecyclerViewAdapter == null) {
            // Any orientation other than VERTICAL is treated as horizontal.
            if (orientation == LinearLayoutManager.VERTICAL) {
                mItemVerticalDecorationType = 1;
            } else {
                mItemHorizontalDecorationType = 1;
            }
            mOrientation = orientation;
        } else {
            // After setAdapter the divider is added at once and no pending type is recorded.
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, orientation, mHeaderAndFooterRecyclerViewAdapter));
        }
    }

    public void setItemDecoration(int orientation, int resId) {
        if (mHeaderAndFooterRecyclerViewAdapter == null) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                mItemVerticalDecorationType = 2;
            } else {
                mItemHorizontalDecorationType = 2;
            }
            mOrientation = orientation;
            mResId = resId;
        } else {
            // Uses resId directly here; mResId is written only in the pending branch.
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, orientation, resId, mHeaderAndFooterRecyclerViewAdapter));
        }
    }

    public void setSpaceItemDecoration(int orientation, int space) {
        if (mHeaderAndFooterRecyclerViewAdapter == null) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                mItemVerticalDecorationType = 3;
            } else {
                mItemHorizontalDecorationType = 3;
            }
            mOrientation = orientation;
            mSpace = space;
        } else {
            // Uses mSpanCount as it is now, so set the grid manager first to get the right span
            // count.
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, orientation, space, mSpanCount, mHeaderAndFooterRecyclerViewAdapter));
        }
    }

    public ImageView getLoadingHeaderBg() {
        ImageView iv;
        // Casts mLoadingLayout according to mLoadingHeaderType. If the two disagree, for example a
        // custom ILoadingLayout with the default Mogu code, the cast throws ClassCastException.
        switch (mLoadingHeaderType) {
            case MOGU_HEAD_LAYOUT:
                iv = ((MoguHeadView) mLoadingLayout).getImageView();
                break;
            case ARROW_HEAD_LAYOUT:
                iv = ((ArrowHeadView) mLoadingLayout).getImageView();
                break;
            case DEFAULT_HEAD_LAYOUT:
                iv = ((DefaultHeadView) mLoadingLayout).getImageView();
                break;
            default://默认都是 蘑菇街的头部
                iv = ((MoguHeadView) mLoadingLayout).getImageView();
                break;
        }
        return iv;
    }

    public void setSelection(int pos) {
        this.mRecyclerView.scrollToPosition(pos);
    }

    /**
     * @param pos    item 位置
     * @param offset 距顶部的偏移, 单位 px
     */
    public void setSelectionFromTop(int pos, int offset) {
        // Only linear, grid and staggered managers are handled; for any other manager the call
        // does nothing. It reads mLayoutManager, not the RecyclerView's current manager.
        if (mLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(pos, offset);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mLayoutManager).scrollToPositionWithOffset(pos, offset);
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) mLayoutManager).scrollToPositionWithOffset(pos, offset);
        }
    }


    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }


    public void scrollToPosition(int position, int offset) {
        // Stops any scroll in progress first, so it does not continue after the jump and move the
        // list away from the target.
        mRecyclerView.stopScroll();
        setSelectionFromTop(position, offset);
    }

    public void smoothScrollToPosition(int position) {
        // Stops the current scroll before starting the smooth scroll toward position.
        mRecyclerView.stopScroll();
        mRecyclerView.smoothScrollToPosition(position);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }
}
