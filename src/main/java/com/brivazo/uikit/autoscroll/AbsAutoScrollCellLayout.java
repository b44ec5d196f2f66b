/*
 * Keeps a container view made by the subclass and a row of indicator dots in a RelativeLayout, and
 * drives the container through setSelectionInternal. A single posted Runnable advances
 * mCurrentPosition by one each period and reschedules itself through startScroll. Touches,
 * detaching and disableAutoScroll cancel it. The subclass reports swipes through
 * onSelectionChanged and taps through notifyOnItemClickListener, and must call
 * notifyDataSetChanged after its data changes so that the dots and the start position match the
 * new cell count. Positions run from 0 to getTotalCount() - 1, and each maps to a dot by position
 * modulo dot count.
 */
package com.brivazo.uikit.autoscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivazo.mgautoscroll.R;

/**
 * A container of cells (pages of a pager, items of a list) that moves to the next cell every
 * time period, with a row of indicator dots over its bottom edge. With looping on, the container
 * holds many rounds of the cells and starts in the middle, so it can be swiped either way.
 * Auto-scrolling pauses while a finger is down and while the layout is off the window.
 */
public abstract class AbsAutoScrollCellLayout<T extends View> extends RelativeLayout {

    public enum IndicatorGravity {
        LEFT, CENTER, RIGHT
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /**
     * Milliseconds, used as the postDelayed delay between steps.
     */
    private static final int DEFAULT_TIME_PERIOD = 5000;

    /**
     * Read by scrollToNext: once the last position is passed, true wraps to getLoopStart() and
     * false wraps to 0.
     */
    protected boolean mEnableLoop = true;

    private final T mContainer;
    private final LinearLayout mIndicatorLayout;
    private boolean mIndicatorEnable = true;
    private Drawable mIndicatorDrawable;
    private int mIndicatorDrawableRes;
    private int mIndicatorPadding;
    private IndicatorGravity mIndicatorGravity = IndicatorGravity.RIGHT;
    private boolean mEnableAutoScroll = true;
    private int mTimePeriod = DEFAULT_TIME_PERIOD;
    /**
     * A container position, not a cell index; with looping it can be far larger than the cell
     * count.
     */
    private int mCurrentPosition;
    /**
     * Set by dispatchTouchEvent so that startScroll will not schedule a step while a finger is
     * down.
     */
    private boolean mTouching;
    private OnItemClickListener mOnItemClickListener;

    /**
     * A single instance, so removeCallbacks can always find and cancel the pending step.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
        }
    };

    public AbsAutoScrollCellLayout(Context context) {
        this(context, null);
    }

    public AbsAutoScrollCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsAutoScrollCellLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dp truncates; for example, at density 1.5, 3dp is 4.5 and becomes 4 px.
        mIndicatorPadding = dp(3);
        int hMargin = dp(10);
        int vMargin = dp(8);
        Drawable indicatorLayoutBg = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MGAutoScroll);
            mIndicatorEnable = a.getBoolean(R.styleable.MGAutoScroll_AS_indicatorEnable, true);
            mIndicatorDrawable = a.getDrawable(R.styleable.MGAutoScroll_AS_indicatorDrawable);
            indicatorLayoutBg = a.getDrawable(R.styleable.MGAutoScroll_AS_indicatorLayoutBG);
            hMargin = a.getDimensionPixelSize(R.styleable.MGAutoScroll_AS_indicatorLayoutHMargin, hMargin);
            vMargin = a.getDimensionPixelSize(R.styleable.MGAutoScroll_AS_indicatorLayoutVMargin, vMargin);
            mIndicatorPadding = a.getDimensionPixelSize(R.styleable.MGAutoScroll_AS_indicatorPadding,
                    mIndicatorPadding);
            mEnableLoop = a.getBoolean(R.styleable.MGAutoScroll_AS_loopEnable, true);
            // The attribute's int indexes values(), so 0, 1 and 2 map to LEFT, CENTER and RIGHT.
            mIndicatorGravity = IndicatorGravity.values()[a.getInt(
                    R.styleable.MGAutoScroll_AS_indicatorGravity, IndicatorGravity.RIGHT.ordinal())];
            mEnableAutoScroll = a.getBoolean(R.styleable.MGAutoScroll_AS_enableAutoScroll, true);
            a.recycle();
        }

        // obtainContainer runs inside this constructor, before subclass field initializers, so it
        // can rely only on state the subclass does not set in its own fields.
        mContainer = obtainContainer();
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (indicatorLayoutBg != null) {
            mIndicatorLayout.setBackgroundDrawable(indicatorLayoutBg);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.setMargins(hMargin, vMargin, hMargin, vMargin);
        addView(mIndicatorLayout, params);
        // Must come after addView, because applyIndicatorGravity reads the layout params that
        // addView attached.
        applyIndicatorGravity();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private int toPx(int value, int unit) {
        return (int) TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    protected abstract T obtainContainer();

    protected abstract int getCellCount();

    /**
     * The container position the cells start from.
     */
    public abstract int getLoopStart();

    protected abstract void setSelectionInternal(int index);

    /**
     * Animated and instant moves are the same unless a subclass overrides this form.
     */
    protected void setSelectionInternal(int index, boolean animate) {
        setSelectionInternal(index);
    }

    /**
     * How many positions the container holds; with looping that is more than the cells.
     */
    protected int getTotalCount() {
        return getCellCount();
    }

    public T getContainer() {
        return mContainer;
    }

    /**
     * Call after the container's data changed: the dots are built again for the cells, the
     * container goes back to the loop start and auto-scrolling starts over.
     */
    public void notifyDataSetChanged() {
        buildIndicators();
        // Resets the position before selecting it, so the dots and the next auto step start from
        // the loop start.
        mCurrentPosition = getLoopStart();
        setSelectionInternal(mCurrentPosition);
        updateIndicators();
        startScroll();
    }

    /**
     * Called by the container when it shows another position.
     */
    protected void onSelectionChanged(int position) {
        // Keeps auto-scroll in step with swipes: the next step moves on from where the user left
        // the container.
        mCurrentPosition = position;
        updateIndicators();
    }

    /**
     * (Re)starts the countdown to the next cell; nothing is scheduled with auto-scroll off, with
     * fewer than two cells or while a finger is down.
     */
    public void startScroll() {
        // Removing first means repeated calls never stack up; at most one step is pending.
        removeCallbacks(mScrollRunnable);
        if (mEnableAutoScroll && !mTouching && getCellCount() > 1) {
            postDelayed(mScrollRunnable, mTimePeriod);
        }
    }

    public void stopScroll() {
        removeCallbacks(mScrollRunnable);
    }

    private void scrollToNext() {
        int next = mCurrentPosition + 1;
        if (next >= getTotalCount()) {
            // For example, with 300 positions, position 299 gives next = 300, which is out of
            // range and so wraps.
            next = mEnableLoop ? getLoopStart() : 0;
        }
        mCurrentPosition = next;
        // Auto steps animate, while notifyDataSetChanged jumps straight to the loop start.
        setSelectionInternal(next, true);
        updateIndicators();
        // Rescheduling here is what keeps the chain of steps going.
        startScroll();
    }

    public void setTimePeriod(int timePeriod) {
        mTimePeriod = timePeriod;
        // Restarts the countdown, so the new period counts from now.
        startScroll();
    }

    public void disableAutoScroll() {
        mEnableAutoScroll = false;
        // The flag is private and nothing here sets it back to true, so later startScroll calls
        // schedule nothing.
        stopScroll();
    }

    public void setIndicatorDrawable(int resId) {
        mIndicatorDrawableRes = resId;
        // Clears the XML drawable; buildIndicators prefers the resource id anyway.
        mIndicatorDrawable = null;
        buildIndicators();
    }

    /**
     * Space on each side of a dot, in the given TypedValue unit.
     */
    public void setIndicatorPadding(int padding, int unit) {
        mIndicatorPadding = toPx(padding, unit);
        buildIndicators();
    }

    /**
     * Space above and below the row of dots, in the given TypedValue unit.
     */
    public void setIndicatorLayoutVMargin(int margin, int unit) {
        LayoutParams params = (LayoutParams) mIndicatorLayout.getLayoutParams();
        params.topMargin = toPx(margin, unit);
        params.bottomMargin = params.topMargin;
        mIndicatorLayout.setLayoutParams(params);
    }

    public void setIndicatorGravity(IndicatorGravity gravity) {
        mIndicatorGravity = gravity;
        applyIndicatorGravity();
    }

    private void applyIndicatorGravity() {
        LayoutParams params = (LayoutParams) mIndicatorLayout.getLayoutParams();
        // RelativeLayout keeps rules once added, so all three are cleared first; otherwise
        // switching from LEFT to RIGHT would leave both rules set.
        params.addRule(ALIGN_PARENT_LEFT, 0);
        params.addRule(CENTER_HORIZONTAL, 0);
        params.addRule(ALIGN_PARENT_RIGHT, 0);
        switch (mIndicatorGravity) {
            case LEFT:
                params.addRule(ALIGN_PARENT_LEFT);
                break;
            case CENTER:
                params.addRule(CENTER_HORIZONTAL);
                break;
            default:
                params.addRule(ALIGN_PARENT_RIGHT);
                break;
        }
        mIndicatorLayout.setLayoutParams(params);
    }

    private void buildIndicators() {
        mIndicatorLayout.removeAllViews();
        int count = getCellCount();
        // No dots without a drawable or with fewer than two cells, matching startScroll, which
        // also needs more than one cell.
        boolean hasDrawable = mIndicatorDrawable != null || mIndicatorDrawableRes != 0;
        if (!mIndicatorEnable || count <= 1 || !hasDrawable) {
            mIndicatorLayout.setVisibility(GONE);
            return;
        }
        mIndicatorLayout.setVisibility(VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            if (mIndicatorDrawableRes != 0) {
                dot.setImageResource(mIndicatorDrawableRes);
            } else {
                // Each dot gets its own drawable from the constant state, so that setSelected on
                // one dot does not show on the others; without a constant state, the one drawable
                // is shared.
                dot.setImageDrawable(mIndicatorDrawable.getConstantState() != null
                        ? mIndicatorDrawable.getConstantState().newDrawable() : mIndicatorDrawable);
            }
            dot.setPadding(mIndicatorPadding, 0, mIndicatorPadding, 0);
            mIndicatorLayout.addView(dot);
        }
        // Marks the current position on the new dots; a rebuild would otherwise leave none
        // selected.
        updateIndicators();
    }

    private void updateIndicators() {
        int count = mIndicatorLayout.getChildCount();
        if (count == 0) {
            return;
        }
        // For example, with 3 dots and position 7, dot 1 (the second) is selected.
        int selected = mCurrentPosition % count;
        for (int i = 0; i < count; i++) {
            mIndicatorLayout.getChildAt(i).setSelected(i == selected);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Reports a tap on the cell at index (0 to cell count - 1).
     */
    protected void notifyOnItemClickListener(int index) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(index);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_MASK strips the pointer index; only the first finger down and the last finger up
        // or cancel change the touching state.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                stopScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                startScroll();
                break;
        }
        // The event is still passed on, so the container can scroll under the finger.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes stepping when the view is shown again after being detached.
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops first, so no step stays posted against a view that has left the window.
        stopScroll();
        super.onDetachedFromWindow();
    }
}
