/*
 * A pull-to-refresh RecyclerView with swipe menus, item clicks, a state-driven loading footer and
 * an empty-state view. createRefreshView builds the inner SwipeMenuRecyclerView with a vertical
 * LinearLayoutManager and stores it in mRecyclerView. init then attaches the click touch listener
 * and the image-loading scroll listener to it and inflates the empty layout. Footer states are
 * stored and read through LoadingFooterStateUtils, and mIsLoadingFooterUsed decides whether
 * dealWithLoadingFooter installs or removes the footer. Move events report the current pull height
 * to an optional listener.
 */
package com.brivazo.uikit.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.prfrecycleviewlib.PRFRecycleView;
import com.brivazo.uikit.listview.adapter.OnItemClickListener;
import com.brivazo.uikit.listview.adapter.OnRecycleItemClickListener;
import com.brivazo.uikit.listview.animator.BaseItemAnimator;
import com.brivazo.uikit.listview.animator.FadeInLeftAnimator;
import com.brivazo.uikit.listview.listener.LockLoadImageRecycleListener;
import com.brivazo.uikit.listview.listener.OnPullDistanceListener;
import com.brivazo.uikit.listview.utils.LoadingFooterStateUtils;
import com.brivazo.uikit.listview.view.LoadingFooter;
import com.brivazo.uikit.listview.view.SwipeMenuRecyclerView;
import com.garvebex.ILoadingLayout;

public class MGRecycleListView extends PRFRecycleView {

    private View mEmptyView;
    private TextView mEmptyText;
    private ImageView mEmptyIcon;
    /**
     * True while mEmptyView has been handed to addEmptyView; it keeps the view from being added
     * twice.
     */
    private boolean isEmpty;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private TextView mEmptyBtn;
    private OnPullDistanceListener mOnPullDistanceListener;
    /**
     * Custom view passed with the TheEnd state by setFooterEnd; removeLoadingFooter clears it.
     */
    private View mFooterEndView;

    public MGRecycleListView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                // Here use this preverify method to break preverification
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {

            }
        }
        init(context);
    }

    public MGRecycleListView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public MGRecycleListView(Context context, AttributeSet attrs, ILoadingLayout mLoadingLayout) {
        super(context, attrs, mLoadingLayout);
        init(context);
    }

    public MGRecycleListView(Context context, ILoadingLayout mLoadingLayout) {
        super(context, mLoadingLayout);
        init(context);
    }

    public MGRecycleListView(Context context, int mLoadingHeaderType) {
        super(context, mLoadingHeaderType);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // One listener holds the click callback; setOnRecycleItemClickListener later only swaps
        // the callback inside it.
        mOnItemClickListener = new OnItemClickListener(mContext);
        // init dereferences mRecyclerView, so it must already be assigned, as createRefreshView
        // does, before init runs.
        mRecyclerView.addOnItemTouchListener(mOnItemClickListener);
        /**
         * init emptyview
         */
        mEmptyView = inflate(getContext(), R.layout.recycle_list_empty_view, null);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.text);
        mEmptyIcon = (ImageView) mEmptyView.findViewById(R.id.icon);
        // The button lookup may find nothing; every button method checks for null first.
        mEmptyBtn = (TextView) mEmptyView.findViewById(R.id.btn);
        mRecyclerView.addOnScrollListener(new LockLoadImageRecycleListener(mContext));
    }

    @Override
    protected View createRefreshView() {
        SwipeMenuRecyclerView recyclerView = new SwipeMenuRecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Stored here because init and every method below work on mRecyclerView rather than on the
        // returned value.
        mRecyclerView = recyclerView;
        return recyclerView;
    }

    /**
     * Sets whether the user can use the sideslip the menu
     *
     * @param isEnable
     */
    public void setSwipeEnable(boolean isEnable) {
        ((SwipeMenuRecyclerView) mRecyclerView).setSwipeEnable(isEnable);
    }

    /**
     * Set up sliding menu menu monitor, can monitor the process of menu open and close
     *
     * @param onSwipeListener
     */
    public void setOnSwipeListener(SwipeMenuRecyclerView.OnSwipeListener onSwipeListener) {
        ((SwipeMenuRecyclerView) mRecyclerView).setOnSwipeListener(onSwipeListener);
    }

    /**
     * Set the menu open animation interpolator
     *
     * @param interpolator
     */
    public void setOpenInterpolator(BounceInterpolator interpolator) {
        ((SwipeMenuRecyclerView) mRecyclerView).setOpenInterpolator(interpolator);
    }

    /**
     * Set the menu closing animation interpolator
     *
     * @param interpolator
     */
    public void setCloseInterpolator(BounceInterpolator interpolator) {
        ((SwipeMenuRecyclerView) mRecyclerView).setCloseInterpolator(interpolator);
    }

    /**
     * Add a scroll listener for loading more items
     */
    public void addLoadingMoreListener(EndlessRecyclerOnScrollListener loadMoreListener) {
        // Adds rather than replaces, so each call stacks another load-more listener.
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }
    /**
     * Initialize the footer layout
     */
    public void initLoadingFooter() {
        mIsLoadingFooterUsed = true;
        // The cast needs mContext to be an Activity; any other Context throws ClassCastException.
        // This holds for every footer method in this class.
        LoadingFooterStateUtils.init((Activity)mContext, mRecyclerView);
    }

    /**
     * Delete the footer layout
     */
    public void removeLoadingFooter() {
        mIsLoadingFooterUsed = false;
        // The custom end view is dropped, so setFooterEndView must be called again after
        // initLoadingFooter.
        mFooterEndView = null;
        LoadingFooterStateUtils.removeLoadingFooter((Activity)mContext, mRecyclerView);
    }

    @Override
    protected void dealWithLoadingFooter(){
        super.dealWithLoadingFooter();

        // Applies the footer choice made by initLoadingFooter or removeLoadingFooter after the
        // base handling has run.
        if(mIsLoadingFooterUsed) {
            LoadingFooterStateUtils.init((Activity) mContext, mRecyclerView);
        } else {
            LoadingFooterStateUtils.removeLoadingFooter((Activity) mContext, mRecyclerView);
        }
    }
    /**
     * Modify the status of foot view
     */
    public void setFootNormal() {
        LoadingFooterStateUtils.setFooterViewState((Activity)mContext, mRecyclerView, LoadingFooter.State.Normal);
    }

    public void setFooterEnd() {
        // mFooterEndView may be null, in which case it is passed to LoadingFooterStateUtils as
        // null.
        LoadingFooterStateUtils.setFooterViewState((Activity)mContext, mRecyclerView, LoadingFooter.State.TheEnd, mFooterEndView);
    }

    public void setFooterLoading() {
        LoadingFooterStateUtils.setFooterViewState((Activity)mContext, mRecyclerView, LoadingFooter.State.Loading);
    }

    public LoadingFooter.State getFooterState() {
        return LoadingFooterStateUtils.getFooterViewState(mRecyclerView);
    }

    /**
     * Check the foot view state
     */
    public boolean isLoading() {
        // Each state check compares the enum returned by LoadingFooterStateUtils, so at most one
        // of isLoading, isEnd and isNormal is true.
        return LoadingFooter.State.Loading == getFooterState();
    }

    public boolean isEnd(){
        return LoadingFooter.State.TheEnd == getFooterState();
    }

    public boolean isNormal(){
        return LoadingFooter.State.Normal == getFooterState();
    }

    public void setOnRecycleItemClickListener(OnRecycleItemClickListener recycleOnItemClickListener) {
        mOnItemClickListener.setOnRecycleOnItemListener(recycleOnItemClickListener);
    }

    /**
     * Hide empty view
     */
    public void hideEmptyView() {
        // removeEmptyView runs only when the view was added, and the flag is then reset for the
        // next show call.
        if (isEmpty) {
            removeEmptyView();
        }
        isEmpty = false;
    }

    public void setEmptyIcon(Drawable drawable) {
        if (mEmptyIcon != null && drawable != null) {
            mEmptyIcon.setImageDrawable(drawable);
        }
    }

    public void setEmptyIcon(int iconID) {
        // Accepts 0, which is not passed to setImageResource any differently from other IDs.
        if (mEmptyIcon != null && iconID >= 0) {
            mEmptyIcon.setImageResource(iconID);
        }
    }

    public void setEmptyBtn(int id, OnClickListener onClickListener) {
        setEmptyBtn(getResources().getString(id), onClickListener);
    }

    public void toggleEmptyBtn(boolean show) {
        if (mEmptyBtn != null) {
            if (show) {
                mEmptyBtn.setVisibility(VISIBLE);
            } else {
                mEmptyBtn.setVisibility(GONE);
            }
        }
    }

    public void setEmptyBtn(String str, OnClickListener onClickListener) {
        // A null or empty label leaves the button, including its visibility and listener,
        // unchanged.
        if (!TextUtils.isEmpty(str) && mEmptyBtn != null) {
            mEmptyBtn.setVisibility(VISIBLE);
            mEmptyBtn.setText(str);
            mEmptyBtn.setOnClickListener(onClickListener);
        }
    }

    public void setEmptyText(String text) {
        if (mEmptyText != null && text != null) {
            mEmptyText.setText(text);
        }
    }

    public void setEmptyText(int textID) {
        if (mEmptyText != null && textID >= 0) {
            mEmptyText.setText(textID);
        }
    }

    public void showEmptyView(int rid) {
        setEmptyText(rid);
        if (!isEmpty) {
            addEmptyView(mEmptyView);
            isEmpty = true;
        }
    }

    public void showEmptyView(String text) {
        setEmptyText(text);
        if (!isEmpty) {
            addEmptyView(mEmptyView);
            isEmpty = true;
        }
    }

    public void showEmptyView() {

        // The default message is applied only when no text has been set, so earlier setEmptyText
        // calls are kept.
        if (TextUtils.isEmpty(mEmptyText.getText())) {
            mEmptyText.setText(R.string.empty_otherall);
        }
        if (!isEmpty) {
            addEmptyView(mEmptyView);
            isEmpty = true;
        }

    }

    public void showEmptyView(View view) {
        // Replaces the stored view even while another is showing; in that case the new view is not
        // added until hideEmptyView resets isEmpty.
        mEmptyView = view;
        if (!isEmpty) {
            addEmptyView(mEmptyView);
            isEmpty = true;
        }
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public TextView getmEmptyBtn() {
        return mEmptyBtn;
    }

    public void setItemAnimator(BaseItemAnimator baseItemAnimator) {
        mRecyclerView.setItemAnimator(baseItemAnimator);
    }

    public void setDefaultAnimator() {
        mRecyclerView.setItemAnimator(new FadeInLeftAnimator());
    }

    public void setOnPullDistanceListener(OnPullDistanceListener onPullDistanceListener) {
        this.mOnPullDistanceListener = onPullDistanceListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so secondary-pointer events are matched by their
        // base action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (mOnPullDistanceListener != null) {
                    // Reports mCurrentPullHeight on every move while a listener is set.
                    mOnPullDistanceListener.onPullDistance(mCurrentPullHeight);
                }
                break;
            // DOWN falls through to UP; neither does anything before the event reaches super.
            case MotionEvent.ACTION_DOWN:

            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setFooterEndView(View view) {
        mFooterEndView = view;
    }

	public boolean isViewOnTop(){
		return childIsOnTop();
	}
}
