/*
 * Draws a horizontal progress row of order statuses: one icon per step with its name above it, and
 * a join line between neighbouring icons. bindData stores the current step and the full list,
 * drops any previous children and builds new ones in order. onMeasure sizes the row from the
 * children, then widens or narrows the join lines so the icons and lines span the measured width.
 * onLayout then replaces the default FrameLayout stacking with positions it works out itself. The
 * three view lists run in parallel: step i and title i belong to the same status, and line i joins
 * step i to step i+1.
 */
package com.brivazo.uni.biz.widget.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.bill.data.OrderStatusBean;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态步骤view
 */
public class OrderStatusStepView extends FrameLayout {

    /**
     * Starting width of each join line in dp. When there is at least one line, onMeasure replaces
     * it with a width that fills the row.
     */
    private static final int JOIN_LINE_WIDTH_DP = 90;
    /**
     * The same drawable resource is used for every step icon. Selected and unselected icons differ
     * only by their selected state.
     */
    private static int sDrawableResArray = R.drawable.u_biz_order_status_new;

    private List<OrderStatusBean> allSteps;
    private OrderStatusBean currentStep;

    private List<View> mLineViews = new ArrayList<>();
    private List<View> mStepViews = new ArrayList<>();
    private List<View> mTitleViews = new ArrayList<>();

    /**
     * The join line width in pixels, from the screen density. For example, at density 3 it is 90 ×
     * 3 = 270 px.
     */
    private int mJoinLineWidth;

    public OrderStatusStepView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public OrderStatusStepView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public OrderStatusStepView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mJoinLineWidth = (int) (JOIN_LINE_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Returns false and leaves existing children untouched if either argument is null. Otherwise
     * the whole row is rebuilt. An empty list leaves the view with no children.
     */
    public boolean bindData(OrderStatusBean currentStep, List<OrderStatusBean> allSteps) {
        if (currentStep == null || allSteps == null) {
            return false;
        }
        this.currentStep = currentStep;
        this.allSteps = allSteps;
        // The old children and lists must be cleared before initView. Otherwise the new views
        // would be appended after the old ones and the parallel lists would no longer line up.
        clearData();
        initView();
        return true;
    }

    private void clearData() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        mLineViews.clear();
        mStepViews.clear();
        mTitleViews.clear();
    }

    private void initView() {
        // isSelected stays true up to and including the step that matches currentStep. level picks
        // the join line look: 1 before the current step, 2 right after it, 0 for the rest.
        boolean isSelected = true;
        int level = 1;
        for (int i = 0; i < allSteps.size(); i++) {
            // Each step gets its own Drawable from getDrawable, so setting the selected state on
            // one icon does not affect the others.
            MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Drawable drawable = getResources().getDrawable(sDrawableResArray);
            View stepView = createOrderStatusStepView(drawable, isSelected);
            addView(stepView, layoutParams);
            mStepViews.add(stepView);


            View titleView = createOrderStatusNameView(allSteps.get(i).getStatusName(), isSelected);
            // The title is added without explicit params, so it keeps the params from inflation.
            // onMeasure and onLayout later cast these to MarginLayoutParams.
            addView(titleView);
            mTitleViews.add(titleView);

            if (currentStep.getStatusCode() == allSteps.get(i).getStatusCode()) {
                isSelected = false;
                level = 2;
            } else {
                // Steps after the current one drop from level 2 to 0. The line directly after the
                // current step is already created by then, so it keeps level 2.
                if (level == 2) {
                    level = 0;
                }
            }

            // Only n−1 lines are created for n steps. This is why onLayout checks i against
            // mLineViews.size().
            if (i != allSteps.size() - 1) {
                View line = createJoinLineView(level);
                MarginLayoutParams layoutParams1 = new MarginLayoutParams(mJoinLineWidth, LayoutParams.WRAP_CONTENT);
                addView(line, layoutParams1);
                mLineViews.add(line);
            }

        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout places the children first. The code below then overwrites every step,
        // title and line position.
        super.onLayout(changed, left, top, right, bottom);

        if (mTitleViews.size() > 0 && mStepViews.size() > 0) {
            int l = getPaddingLeft();
            int t = getPaddingTop();
            for (int i = 0; i < mStepViews.size(); i++) {
                if (i == 0) {
                    int firstTitleViewWidth = mTitleViews.get(0).getMeasuredWidth();
                    int firstStepViewWidth = mStepViews.get(0).getMeasuredWidth();
                    // append is half of how much wider the title is than its icon. Centring the
                    // title over the icon means shifting one of them by this amount.
                    int append = (firstTitleViewWidth - firstStepViewWidth) / 2;
                    View view = mTitleViews.get(0);
                    View stepView = mStepViews.get(0);
                    // If the first title is wider, it starts at the padding and the icon is pushed
                    // right. For example, title 80 and icon 40 give append 20, so the title spans
                    // 0–80 and the icon spans 20–60, below the title.
                    if (append > 0) {
                        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                        l += layoutParams.leftMargin;
                        t += layoutParams.topMargin;
                        view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
                        l += append;
                        t = view.getBottom() + layoutParams.bottomMargin;
                        stepView.layout(l, t, l + stepView.getMeasuredWidth(), t + stepView.getMeasuredHeight());
                    } else {
                        // If the title is not wider, the icon starts at the padding. The title is
                        // moved right by −append to centre it over the icon, since append is zero
                        // or negative here.
                        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                        t = t + layoutParams.topMargin + view.getMeasuredHeight() + layoutParams.bottomMargin;
                        stepView.layout(l, t, l + stepView.getMeasuredWidth(), t + stepView.getMeasuredHeight());
                        int left1 = stepView.getLeft();
                        left1 -= append;
                        t = getPaddingTop() + layoutParams.topMargin;
                        view.layout(left1, t, left1 + view.getMeasuredWidth(), t + view.getMeasuredHeight());

                    }
                    // From here on, l tracks the right edge of the row built so far. t is the icon
                    // top that every later icon shares.
                    l = stepView.getRight();
                    t = stepView.getTop();
                    if (i < mLineViews.size()) {
                        View line = mLineViews.get(i);
                        int top1 = t + (stepView.getMeasuredHeight() - line.getMeasuredHeight()) / 2;
                        line.layout(l, top1, l + line.getMeasuredWidth(), top1 + line.getMeasuredHeight());
                        l = line.getRight();
                    }
                } else {
                    View view = mTitleViews.get(i);
                    View stepView = mStepViews.get(i);
                    int titleViewWidth = view.getMeasuredWidth();
                    int stepViewWidth = stepView.getMeasuredWidth();
                    int append = (titleViewWidth - stepViewWidth) / 2;
                    MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                    // The icon for step i starts at l, the end of the previous line. Its title is
                    // shifted left by append, so it is centred over the icon whatever its width.
                    int titleLeft = l - append;
                    int top1 = getPaddingTop() + layoutParams.topMargin;
                    view.layout(titleLeft, top1, titleLeft + view.getMeasuredWidth(), top1 + view.getMeasuredHeight());
                    stepView.layout(l, t, l + stepView.getMeasuredWidth(),
                            t + stepView.getMeasuredHeight());
                    l = stepView.getRight();
                    if (i < mLineViews.size()) {
                        View line = mLineViews.get(i);
                        top1 = t + (stepView.getMeasuredHeight() - line.getMeasuredHeight()) / 2;
                        line.layout(l, top1, l + line.getMeasuredWidth(), top1 + line.getMeasuredHeight());
                        l = line.getRight();
                    }


                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the children with their current line widths. This gives
        // getMeasuredWidth a value to divide below.
        calculateWidthAndHeight(widthMeasureSpec, heightMeasureSpec);

        if (mLineViews.size() > 0 && mStepViews.size() > 0) {
            int resize;
            KLog.d("devorder", "mesured width " + widthMeasureSpec);
            KLog.d("devorder", "screen width" + ScreenTools.instance().getScreenWidth());
            KLog.d("devorder", "37dp" + ScreenTools.instance().dip2px(37));

            int stepViewWidth = mStepViews.get(0).getMeasuredWidth();
            int titleViewWidth = mTitleViews.get(0).getMeasuredWidth();

            // spread the remaining width evenly over the join lines
            if (stepViewWidth > titleViewWidth) {
                // Example where titles are wider: measured width 1000, four icons of 40, titles of
                // 80 and three lines. That gives (1000 − 160 − 40) / 3 = 266 per line. The extra
                // 40 is the two 20 px title overhangs, one at each end, both taken from the first
                // title's width.
                resize = (getMeasuredWidth() - (mStepViews.size() * stepViewWidth)) / mLineViews.size();

            } else {
                resize = (getMeasuredWidth() - (mStepViews.size() * stepViewWidth) - (titleViewWidth - stepViewWidth)) / mLineViews.size();
            }
            KLog.d("devordermesured resize " + resize);
            for (View view : mLineViews) {
                view.getLayoutParams().width = resize;
            }
            // A second measure pass is needed so the lines pick up their new widths and the
            // measured size reflects them.
            calculateWidthAndHeight(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * The row width is the icons plus the lines, plus half of each end title's overhang. The
     * height is the tallest icon or line plus the tallest title. Any mode but EXACTLY, AT_MOST
     * included, uses this content size plus padding without clamping it to the spec.
     */
    private void calculateWidthAndHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int getWidth = MeasureSpec.getSize(widthMeasureSpec);
        int getMode = MeasureSpec.getMode(widthMeasureSpec);
        int getHeight = MeasureSpec.getSize(heightMeasureSpec);
        int getHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // The used width passed is 0, so every child is measured against the full spec rather
            // than the space left after its siblings.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }


        int parentWidth = 0;
        int parentHeight = 0;
        List<View> widthViews = new ArrayList<>(mStepViews.size() + mLineViews.size());
        widthViews.addAll(mStepViews);
        widthViews.addAll(mLineViews);
        for (View view : widthViews) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            parentWidth += view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            parentHeight = Math.max(parentHeight, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int appendHeight = 0;
        for (View view : mTitleViews) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            appendHeight = Math.max(appendHeight, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (mTitleViews.size() > 0 && mStepViews.size() > 0) {
            int firstTitleViewWidth = mTitleViews.get(0).getMeasuredWidth();
            int firstStepViewWidth = mStepViews.get(0).getMeasuredWidth();
            // Only the first and last titles can stick out beyond the icon row. Titles in between
            // fit over the lines, so only these two add to the width.
            parentWidth += firstTitleViewWidth > firstStepViewWidth ? (firstTitleViewWidth - firstStepViewWidth) / 2 : 0;

            int endTitleViewWidth = mTitleViews.get(mTitleViews.size() - 1).getMeasuredWidth();
            int endStepViewWidth = mStepViews.get(mStepViews.size() - 1).getMeasuredWidth();
            parentWidth += endTitleViewWidth > endStepViewWidth ? (endTitleViewWidth - endStepViewWidth) / 2 : 0;

        }
        parentHeight += appendHeight;
        int maxWidth = (getMode == MeasureSpec.EXACTLY) ? getWidth : getPaddingLeft() + parentWidth + getPaddingRight();
        int maxHeight = (getHeightMode == MeasureSpec.EXACTLY) ? getHeight : getPaddingTop() + parentHeight + getPaddingBottom();
        setMeasuredDimension(maxWidth, maxHeight);
    }


    private View createOrderStatusNameView(String name, boolean isSelected) {
        // Inflating with this view as parent but without attaching gives the TextView layout
        // params from this FrameLayout.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.u_biz_order_status_text, this, false);
        textView.setText(name);
        textView.setSelected(isSelected);
        return textView;
    }

    private View createOrderStatusStepView(Drawable drawable, boolean isSelected) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);
        imageView.setSelected(isSelected);
        // CENTER draws the icon at its own size without scaling, so each icon's measured size
        // follows its drawable.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    private View createJoinLineView(int level) {
        ImageView imageView = new ImageView(getContext());
        Drawable drawable = getResources().getDrawable(R.drawable.u_biz_order_status_join_line_level);
        if (drawable != null) {
            // The drawable's level selects how the line looks for the values 0, 1 or 2 chosen in
            // initView. The drawable is set as the background, so it is stretched to the width set
            // in onMeasure.
            drawable.setLevel(level);
        }
        imageView.setBackgroundDrawable(drawable);
        return imageView;
    }

}
