/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase, the customised
 * Android-PullToRefresh the app's lists use (LayOrientation, AnimationStyle CIRCLE/BRIVAZO,
 * minimum refresh duration, header background). Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.CircleLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.MoguLoadingLayout;
import com.handmark.pulltorefresh.library.internal.ScaleLoadingLayout;

/**
 * Handles pulls from the start only: it builds one header layout and no footer, and fires no
 * pull-event listener, where the public Android-PullToRefresh also builds a footer layout for
 * pulls from the end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Pull distance is the finger's travel divided by this. */
    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * Only two modes here; the public library also has PULL_FROM_END, BOTH and
     * MANUAL_REFRESH_ONLY, and the last of these also refuses pulls.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }
    }

    public enum AnimationStyle {
        ROTATE, SCALE, CIRCLE, BRIVAZO
    }

    /** How the header lays out its image and labels: stacked or side by side. */
    public enum LayOrientation {
        LAYOUT_VERTICAL, LAYOUT_HORIZONTAL
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private Mode mMode = Mode.PULL_FROM_START;
    private AnimationStyle mLoadingAnimationStyle = AnimationStyle.ROTATE;
    private State mState = State.RESET;

    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayoutProxy mLoadingLayoutProxy;

    private int mTouchSlop;
    private float mInitialMotionX, mInitialMotionY, mLastMotionX, mLastMotionY;
    private boolean mIsBeingDragged;
    private boolean mPullToRefreshEnabled = true;
    private boolean mOverScrollEnabled = true;
    private boolean mLayoutVisibilityChangesEnabled = true;

    private int mRefreshMinDuration;
    private long mRefreshStartTime;
    private ValueAnimator mScrollAnimator;

    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mLoadingAnimationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // An empty attribute set is asked for, so XML attributes such as the mode and the
        // animation style are never read; the public library reads its PullToRefresh styleable
        // here.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[0]);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        a.recycle();
        mLoadingLayoutProxy = new LoadingLayoutProxy(mHeaderLayout);
        updateUIForMode();
    }

    /** The header sits before the content; its size is hidden by a negative padding. */
    private void updateUIForMode() {
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mMode.permitsPullToRefresh()) {
            super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refreshLoadingViewsSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
                requestLayout();
            }
        });
    }

    private void refreshLoadingViewsSize() {
        int pLeft = getPaddingLeft(), pTop = getPaddingTop(), pRight = getPaddingRight(), pBottom = getPaddingBottom();
        // The header is hidden by its own content size; the public library instead sizes the
        // header to 1.2 times the maximum pull distance and pads by that amount.
        int size = mMode.permitsPullToRefresh() ? -getHeaderSize() : 0;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            pLeft = size;
        } else {
            pTop = size;
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    /**
     * The style the default loading layout is built in; subclasses may fix it.
     */
    public AnimationStyle getAnimationStyle() {
        return mLoadingAnimationStyle;
    }

    public LayOrientation getLayOritention() {
        return LayOrientation.LAYOUT_VERTICAL;
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout;
        switch (getAnimationStyle()) {
            case SCALE:
                layout = new ScaleLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs, getLayOritention());
                break;
            case BRIVAZO:
                layout = new MoguLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs, getLayOritention());
                break;
            case ROTATE:
            case CIRCLE:
            default:
                // ROTATE gets the circle layout here; the public library builds a
                // RotateLoadingLayout for ROTATE.
                layout = new CircleLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs, getLayOritention());
                break;
        }
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    /** Pulls from the end are never started by this stand-in's modes. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Views a layout nests in this view go into the refreshable view, when it holds children. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            // When the refreshable view holds no children, the child goes into this layout itself;
            // the public library throws UnsupportedOperationException in that case.
            super.addView(child, index, params);
        }
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public void setHeaderBgImage(String url, int width, int height) {
        getLoadingLayoutProxy().setHeaderBgImage(url, width, height);
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setPullToRefreshEnabled(boolean enable) {
        mPullToRefreshEnabled = enable;
    }

    private boolean isPullToRefreshEnabled() {
        return mPullToRefreshEnabled && mMode.permitsPullToRefresh();
    }

    /** Kept for the callers; this stand-in pulls by touch only, never by the content's over-scroll. */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    /** The refreshing header stays at least this long (ms) before onRefreshComplete hides it. */
    public final void setRefreshMinDuration(int duration) {
        mRefreshMinDuration = duration;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void onRefreshComplete() {
        if (!isRefreshing()) {
            return;
        }
        long left = mRefreshMinDuration - (SystemClock.uptimeMillis() - mRefreshStartTime);
        if (left > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRefreshing()) {
                        setState(State.RESET);
                    }
                }
            }, left);
        } else {
            setState(State.RESET);
        }
    }

    protected final void disableLoadingLayoutVisibilityChanges() {
        mLayoutVisibilityChangesEnabled = false;
    }

    protected final int getHeaderSize() {
        return mHeaderLayout.getContentSize();
    }

    protected final void setHeaderScroll(int value) {
        int max = Math.round((getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getWidth() : getHeight()) / FRICTION);
        value = Math.min(max, Math.max(-max, value));
        if (mLayoutVisibilityChangesEnabled) {
            mHeaderLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    private void smoothScrollTo(int newScrollValue, final Runnable onEnd) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        if (oldScrollValue == newScrollValue) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        // A ValueAnimator with its default accelerate-decelerate easing drives the scroll; the
        // public library runs its own runnable with a DecelerateInterpolator.
        mScrollAnimator = ValueAnimator.ofInt(oldScrollValue, newScrollValue);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mScrollAnimator.start();
    }

    private void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                mLayoutVisibilityChangesEnabled = true;
                mHeaderLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                mHeaderLayout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                mHeaderLayout.releaseToRefresh();
                break;
            case REFRESHING:
                mRefreshStartTime = SystemClock.uptimeMillis();
                mHeaderLayout.refreshing();
                smoothScrollTo(-getHeaderSize(), new Runnable() {
                    @Override
                    public void run() {
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh(PullToRefreshBase.this);
                        }
                    }
                });
                break;
        }
    }

    private float along(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
    }

    private float across(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getY() : event.getX();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = along(event);
                    mLastMotionX = mInitialMotionX = across(event);
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    return true;
                }
                if (isReadyForPullStart()) {
                    final float diff = along(event) - mLastMotionY;
                    final float oppositeDiff = across(event) - mLastMotionX;
                    if (diff > mTouchSlop && diff > Math.abs(oppositeDiff)) {
                        mLastMotionY = along(event);
                        mLastMotionX = across(event);
                        mIsBeingDragged = true;
                    }
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = along(event);
                    mLastMotionX = mInitialMotionX = across(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = along(event);
                    mLastMotionX = across(event);
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        final int newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        setHeaderScroll(newScrollValue);
        final int itemDimension = getHeaderSize();
        if (newScrollValue != 0 && itemDimension != 0) {
            mHeaderLayout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
        }
        mHeaderLayout.onPullDistance(newScrollValue);
        // The state changes here even when the pull is back at zero; the public library calls
        // onPull and changes state only for a nonzero pull while not refreshing.
        if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
            setState(State.PULL_TO_REFRESH);
        } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
            setState(State.RELEASE_TO_REFRESH);
        }
    }
}
