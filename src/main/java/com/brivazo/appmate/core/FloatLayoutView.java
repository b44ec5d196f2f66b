/*
 * Full-screen frame that holds one inflated child view, placed by its top and left margins.
 * Dragging the child moves it within the screen bounds. Releasing after a move past the touch slop
 * snaps it to the right edge, while a release without a move is reported to the listener as a
 * click. createFloatView must run first, since the touch handlers and the bound checks use
 * wmParams and mFloatView.
 */
package com.brivazo.appmate.core;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FloatLayoutView extends FrameLayout {

    private Context mCtx;
    private int mInitTouchOffX;
    private int mInitTouchOffY;
    private int mTouchDownX;
    private int mTouchDownY;
    private int mScreenWidth;
    private int mScreenHeight;
    private FloatViewListener mListener;
    private View mFloatView;
    /**
     * The left and top margins of these params are the child's on-screen position.
     */
    FrameLayout.LayoutParams wmParams;
    boolean mIsMoved =false;
    private boolean mNeedAnimate = true;
    /**
     * -1 means not yet computed. checkBound fills both from the measured child size on first use
     * and never recomputes them.
     */
    private int mMaxWidth = -1;
    private int mMaxHeight = -1;

    public FloatLayoutView(Context context){
        super(context);
        mCtx = context;
        initRange();
    }

    private void initRange(){
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // Uses the fixed 25 px from getStatusBarHeight. For example, a 1920 px tall display gives
        // a 1895 px usable height.
        mScreenHeight = getResources().getDisplayMetrics().heightPixels - getStatusBarHeight();
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void setListener(FloatViewListener l){
        mListener = l;
    }

    public void setmNeedAnimate(boolean needAnimate) {
        this.mNeedAnimate = needAnimate;
    }

    /**
     * Snaps horizontally to mMaxWidth, the right edge, and keeps the current vertical position.
     */
    private void doResetPosition() {
        final int targetX = mMaxWidth;
        final int targetY = wmParams.topMargin;
        if (mNeedAnimate) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator evaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // If the params are gone or the view is detached while animating, the view is
                    // hidden and the frame skipped.
                    if (wmParams == null || getParent() == null) {
                        setVisibility(GONE);
                        return;
                    }
                    // Each frame moves a fraction of the remaining distance from the current
                    // margin. The last animated value is 100, a fraction of 1.0, so the animation
                    // ends exactly on the target.
                    int currentValue = (Integer) animation.getAnimatedValue();
                    float fraction = currentValue / 100f;

                    wmParams.leftMargin = evaluator.evaluate(fraction, wmParams.leftMargin, targetX);
                    wmParams.topMargin = evaluator.evaluate(fraction, wmParams.topMargin, targetY);
                    checkBound();
                    mFloatView.setLayoutParams(wmParams);
                }
            });
            valueAnimator.setDuration(100).start();
        } else {
            wmParams.leftMargin = targetX;
            wmParams.topMargin = targetY;
            checkBound();
            mFloatView.setLayoutParams(wmParams);
        }
    }


    /**
     * Returns a constant instead of reading the system resource.
     */
    private int getStatusBarHeight(){
        return 25;
    }

    /**
     * The gravity values multiply the child's measured size. With x=500, width 200 and gravityX=1,
     * the left margin becomes 300, so the right edge sits at x, while gravityX=0 puts the left
     * edge at x. y also loses the 25 px status bar height.
     */
    public void setPosition(int x, int y, int gravityX, int gravityY) {
        if (wmParams == null) {
            return;
        }
        wmParams.leftMargin = x - mFloatView.getMeasuredWidth() * gravityX;
        wmParams.topMargin = y - mFloatView.getMeasuredHeight() * gravityY - getStatusBarHeight();
        checkBound();
        mFloatView.setLayoutParams(wmParams);
    }

    public void createFloatView(int res) {
        wmParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;

        wmParams.topMargin = 0;
        wmParams.leftMargin = 0;
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // The view is inflated without attaching and then added with wmParams, so those params
        // drive its position.
        mFloatView = inflater.inflate(res, this, false);
        addView(mFloatView, wmParams);
        // An UNSPECIFIED measure gives a measured size before layout, which checkBound and
        // setPosition need right after creation.
        mFloatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mFloatView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        doTouchDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        doTouchMove(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        doTouchUp(event);
                        break;
                    default:
                        break;
                }
                // Returning true for every event keeps the move and up events coming to this
                // listener.
                return true;
            }
        });
    }

    private void doTouchUp(MotionEvent event) {
        if (isMoved(event)) {
            doResetPosition();
        } else if (mListener != null){
            mListener.onViewClick();
        }
    }

    private boolean isMoved(MotionEvent event) {
        // Compares squared distances to avoid a square root. With a slop of 8, dx=6 and dy=6 give
        // 72 > 64, which counts as moved.
        int touchSlop = ViewConfiguration.get(mCtx).getScaledTouchSlop();
        float dx = Math.abs(mTouchDownX - event.getRawX());
        float dy = Math.abs(mTouchDownY - event.getRawY());
        return dx * dx + dy * dy > touchSlop * touchSlop;
    }

    private void doTouchMove(MotionEvent event){
        if (isMoved(event)) {
            mIsMoved = true;
            // Subtracting the offset from touch-down keeps the finger at the same point on the
            // view while dragging.
            wmParams.leftMargin = (int) (event.getRawX() - mInitTouchOffX);
            wmParams.topMargin = (int) (event.getRawY() - mInitTouchOffY);
            checkBound();
            mFloatView.setLayoutParams(wmParams);
        }
    }

    private void doTouchDown(MotionEvent event){
        mIsMoved = false;
        mTouchDownX = (int) event.getRawX();
        mTouchDownY = (int) event.getRawY();
        mInitTouchOffX = mTouchDownX - wmParams.leftMargin;
        mInitTouchOffY = mTouchDownY - wmParams.topMargin;
    }

    public void destroy() {
        removeView(mFloatView);
    }

    /**
     * Clamps both margins to the range 0..max, so the child stays fully on screen, allowing for
     * the 25 px status bar on the vertical axis.
     */
    private void checkBound() {
        if (mMaxHeight == -1) {
            mMaxHeight = mScreenHeight - mFloatView.getMeasuredHeight();
        }
        if (mMaxWidth == -1) {
            mMaxWidth = mScreenWidth - mFloatView.getMeasuredWidth();
        }
        if (wmParams.topMargin < 0) {
            wmParams.topMargin = 0;
        } else if (wmParams.topMargin > mMaxHeight) {
            wmParams.topMargin = mMaxHeight;
        }

        if (wmParams.leftMargin < 0) {
            wmParams.leftMargin = 0;
        } else if (wmParams.leftMargin > mMaxWidth) {
            wmParams.leftMargin = mMaxWidth;
        }
    }

    public interface FloatViewListener{
        void onViewClick();
    }
}
