/*
 * Stacks a cover view above a body view and hides or reveals the cover by scrolling the whole
 * layout by the cover's height. Vertical drags that start below the cover are intercepted and
 * turned into scrollUp or scrollDown. These start a Scroller, which computeScroll follows frame by
 * frame. mbStatusHide records whether the cover is hidden. initView must run before the first
 * measure, because onMeasure reads both views. It then enlarges the body once, so the body fills
 * the screen when the cover is scrolled away.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollHideCoverView extends LinearLayout {

    public interface OnScrollDirectionListener{
        public void onScrollDown();
        public void onScrollUp();
    }

    private static final int SCROLL_DURATION = 400;

    private View mCoverView = null;
    private View mBodyView = null;
    private Scroller mScroller = null;
    private boolean mCanScrollDown = true;
    private boolean mCanScrollUp = true;
    /**
     * Touch-down position in this view's coordinates, compared with each move to get the drag
     * direction.
     */
    private float mDownX = 0, mDownY = 0;
    /**
     * True while the cover is scrolled out of sight.
     */
    private boolean mbStatusHide = false;
    private OnScrollDirectionListener mOnScrollDirectionListener = null;
    /**
     * Makes onMeasure enlarge the body only once; repeating it would add the cover height again on
     * every measure pass.
     */
    private boolean mMeasured;

    public ScrollHideCoverView(Context ctx) {
        this(ctx, null);
    }

    public ScrollHideCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void computeScroll() {
        // While the scroll runs, each frame moves to the scroller's current Y and asks for another
        // frame until the scroll is finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float xDistance = Math.abs(mDownX  - moveX);
                float yDistance = Math.abs(mDownY - moveY);

                //判断是否是左右滑动
                boolean slideHorizontal;
                // Example: moving 30 px across and 40 px down gives 0.75 and counts as horizontal;
                // 20 across and 40 down gives 0.5 and counts as vertical. With no vertical
                // movement and some horizontal movement, the division gives infinity, which counts
                // as horizontal.
                slideHorizontal = xDistance / yDistance > 0.58f;

                // 水平滑动或者是在顶部栏滑动不进行处理
                if (slideHorizontal || mDownY + (ev.getRawY() - moveY) <= getCoverBottomOnScreen()) {
                    break;
                }

                // While a scroll is animating, every move is intercepted, so children get no drags
                // in the meantime.
                if (!mScroller.computeScrollOffset()) {
                    // Dragging down reveals the cover and dragging up hides it. The event is
                    // intercepted only when a scroll actually starts.
                    if (moveY > mDownY) {
                        return scrollDown();
                    } else if (moveY < mDownY){
                        return scrollUp();
                    }
                } else {
                    return true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void enableScrollDown(boolean bEnable) {
        mCanScrollDown = bEnable;
    }

    public void enableScrollUp(boolean bEnable) {
        mCanScrollUp = bEnable;
    }

    /**
     * Adds the cover and then the body, so the vertical layout puts the cover on top. The views
     * become children here, so this is called once.
     */
    public void initView(View coverView, View bodyView) {
        //只有同时有headView和BodyView 才能触发滚动效果
        if (coverView == null || bodyView == null) {
            throw new IllegalArgumentException("The ScorllHideCoverView must have both cover and body!");
        }

        mCoverView = coverView;
        mBodyView = bodyView;
        addView(mCoverView);
        addView(mBodyView);
    }

    private void init() {
        setOrientation(VERTICAL);
        mScroller = new Scroller(getContext());
    }

    public boolean scrollDown() {

        boolean result = false;
        // Does nothing while disabled, while a scroll runs or while the cover is shown. The
        // listener is told before the scroll starts. A negative offset of one cover height brings
        // the cover back into view.
        if (mCanScrollDown && !mScroller.computeScrollOffset()) {
            if (mbStatusHide && mCoverView != null) {
                if (mOnScrollDirectionListener != null) {
                    mOnScrollDirectionListener.onScrollDown();
                }
                mScroller.startScroll(0, getScrollY(), 0, -mCoverView.getHeight(), SCROLL_DURATION);
                mbStatusHide = false;
                invalidate();
                result = true;
            }
        }

        return result;
    }

    public boolean scrollUp() {
        boolean result = false;
        // Mirror of scrollDown: runs only while the cover is shown, and scrolls content up by the
        // cover's height to hide it.
        if (mCanScrollUp && !mScroller.computeScrollOffset()) {
            if (!mbStatusHide && mCoverView != null) {
                if (mOnScrollDirectionListener != null) {
                    mOnScrollDirectionListener.onScrollUp();
                }
                mScroller.startScroll(0, getScrollY(), 0, mCoverView.getHeight(), SCROLL_DURATION);
                mbStatusHide = true;
                invalidate();
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns 0 when there is no cover or it has no visible area on screen, so the cover check
     * then passes only for down points at the top of the screen or above it.
     */
    private int getCoverBottomOnScreen() {
        if (mCoverView == null) {
            return 0;
        }

        Rect coverRect = new Rect();
        boolean res = mCoverView.getGlobalVisibleRect(coverRect);
        if (!res) {
            return 0;
        }

        return coverRect.bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets the body's height to its measured height plus the cover's height. Example: cover
        // 120 px and body 800 px give 920 px, so after a 120 px scroll up the body still fills the
        // space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mMeasured) {
            int headerHeight = mCoverView.getMeasuredHeight();
            LayoutParams params = (LayoutParams) mBodyView.getLayoutParams();
            params.height = headerHeight + mBodyView.getMeasuredHeight();
            mBodyView.setLayoutParams(params);
            mMeasured = true;
        }
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener l) {
        mOnScrollDirectionListener = l;
    }
}
