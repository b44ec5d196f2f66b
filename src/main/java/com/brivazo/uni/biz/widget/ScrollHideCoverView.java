/*
 * A vertical layout that stacks a cover view above a body and slides the whole content up by the
 * cover's height to hide the cover, or back down to show it. Vertical drags that start below the
 * cover are intercepted and mapped to scrollUp or scrollDown. A Scroller animates scrollY over 400
 * ms, advanced frame by frame in computeScroll. mbStatusHide records which state the cover is in.
 * initView must supply both views before the first measure, because onMeasure reads them to make
 * the body taller by the cover's height.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollHideCoverView extends LinearLayout {

    private static final int SCROLL_DURATION = 400;

    private View mCoverView = null;
    private View mBodyView = null;
    private Scroller mScroller = null;
    private boolean mCanScrollDown = true;
    private boolean mCanScrollUp = true;
    private float mDownX = 0;
    private float mDownY = 0;
    // 滑动状态：true--顶部控件为隐藏状态 false--顶部控件为显示状态
    private boolean mbStatusHide = false;
    /**
     * The body is lengthened only on the first measure pass; without this guard it would grow by
     * the cover height on every pass.
     */
    private boolean mMeasured;
    private OnScrollDirectionListener mOnScrollDirectionListener = null;

    // 滑动方向
    public interface OnScrollDirectionListener {
        public void onScrollDown();

        public void onScrollUp();
    };

    public ScrollHideCoverView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollHideCoverView(final Context context) {
        this(context, null);
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame scrolls to its current Y and posts another
        // invalidate, which ends once the animation finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float curX = ev.getX();
                float curY = ev.getY();

                // A drag counts as horizontal when |dx| / |dy| exceeds 0.58. Example: dx 30 and dy
                // 40 give 0.75, which is horizontal and left to the children; dx 20 and dy 40 give
                // 0.5, which is treated as vertical.
                boolean isSwipeHorizontal = (Math.abs(mDownX - curX)
                        / Math.abs(mDownY - curY) > 0.58f);

                if (isSwipeHorizontal) {
                    break;
                }

                // rawY minus local Y is this view's top on screen, so the left side is the down
                // point in screen coordinates. Example: view top 100 and down at local 250 give
                // 350, which passes when the cover bottom is at 300.
                if (mDownY + (ev.getRawY() - curY) > getCoverBottomOnScreen()) {

                    // While a scroll animation is running, moves are still intercepted so the
                    // children do not receive them.
                    if (mScroller.computeScrollOffset()) {
                        return true;
                    }

                    // Finger moving down shows the cover and moving up hides it. Interception
                    // happens only if the scroll actually starts.
                    if (curY > mDownY) {

                        return scrollDown();

                    } else if (curY < mDownY) {

                        return scrollUp();
                    }
                }

                break;
            }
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
     * Either view being null throws. The cover is added first so it sits above the body in the
     * vertical order.
     */
    public void initView(View cover, View body) {
        if (null == cover || null == body) {
            throw new IllegalArgumentException(
                    "The ScorllHideCoverView must have both cover and body!");
        }

        mCoverView = cover;
        mBodyView = body;

        addView(mCoverView);
        addView(mBodyView);
    }

    private void init() {
        setOrientation(VERTICAL);

        mScroller = new Scroller(getContext());
    }

    public boolean scrollDown() {
        if (mCanScrollDown && !mScroller.computeScrollOffset()) // 遮盖bar不刷新
        {
            // Only acts when the cover is currently hidden. The listener is told before the
            // animation starts.
            if (mbStatusHide && mCoverView != null) {

                if (mOnScrollDirectionListener != null) {

                    mOnScrollDirectionListener.onScrollDown();
                }

                // Scrolls back by the cover height. Example: scrollY 120 with a 120 px cover
                // returns to 0.
                mScroller.startScroll(0, getScrollY(), 0, -mCoverView.getHeight(),
                        SCROLL_DURATION);
                mbStatusHide = false;

                invalidate();

                return true;
            }
        }

        return false;
    }

    public boolean scrollUp() {
        if (mCanScrollUp && !mScroller.computeScrollOffset()) // 遮盖bar不刷新
        {
            // Only acts when the cover is shown. Example: scrollY 0 with a 120 px cover ends at
            // 120, which moves the cover fully above the visible area.
            if (!mbStatusHide && mCoverView != null) {

                if (mOnScrollDirectionListener != null) {

                    mOnScrollDirectionListener.onScrollUp();
                }

                mScroller.startScroll(0, getScrollY(), 0, mCoverView.getHeight(), SCROLL_DURATION);
                mbStatusHide = true;

                invalidate();

                return true;
            }
        }

        return false;
    }

    /**
     * Returns 0 when there is no cover or no part of it is visible on screen. The check in
     * onInterceptTouchEvent then compares against 0.
     */
    private int getCoverBottomOnScreen() {
        if (null != mCoverView) {
            Rect coverRect = new Rect();
            boolean res = mCoverView.getGlobalVisibleRect(coverRect);

            if (res) {
                return coverRect.bottom;
            }
        }

        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measured sizes are read after super.onMeasure. Example: body 800 and cover 120 set the
        // body height to 920, so after scrolling up by 120 the body still reaches the bottom.
        if (!mMeasured) {
            int coverMeasuredHeight = mCoverView.getMeasuredHeight();

            LayoutParams lp = (LayoutParams) mBodyView.getLayoutParams();
            lp.height = mBodyView.getMeasuredHeight() + coverMeasuredHeight;
            mBodyView.setLayoutParams(lp);

            mMeasured = true;
        }
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener l) {
        mOnScrollDirectionListener = l;
    }
}
