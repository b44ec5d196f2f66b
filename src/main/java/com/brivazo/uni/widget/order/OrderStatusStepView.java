/*
 * Draws an order's progress as a horizontal track: one icon per step name, a connector line
 * between neighbouring icons, and each name centred above its icon. bindData rebuilds the children
 * and three parallel lists of icons, lines and titles from OrderStatusSteps. Steps with an index
 * below currStep are marked selected, and each line gets a drawable level meaning done, current or
 * pending. onMeasure adds up the icon and line widths plus the overhang of the first and last
 * titles, and if the total exceeds the screen it shrinks every line evenly and measures again.
 * onLayout lets FrameLayout lay out first, then moves each title, icon and line from left to right
 * using the three lists.
 */
package com.brivazo.uni.widget.order;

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
import com.brivazo.uni.R;
import com.brivazo.uni.data.neworder.OrderDetailBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态步骤view
 */public class OrderStatusStepView extends FrameLayout {

    /**
     * OrderStatusStepView中连接线的宽度
     */    private static final int JOIN_LINE_WIDTH_DP = 50;
    /**
     * 用于存放OrderStatusStepView中状态连接线view
     */    private List<View> mLineViews;
    /**
     * 用于存放OrderStatusStepView中状态图标view
     */    private List<View> mStepViews;
    /**
     * 用于存放OrderStatusStepView中状态文本名字
     */    private List<View> mTitleViews;
    /**
     * 数据
     */    private OrderDetailBaseData.OrderStatusSteps mOrderStatusSteps;
    /**
     * 根据当前dpi，OrderStatusStepView中连接线的默认宽度
     */    private int mJoinLineWidth;

    /**
     * OrderStatusStepView中每个状态图标对应的图片资源序列
     */
    private static int[] sDrawableResArray = {R.drawable.order_status_step1_drawable, R.drawable.order_status_step2_drawable,
            R.drawable.order_status_step3_drawable, R.drawable.order_status_step4_drawable, R.drawable.order_status_step5_drawable,
            R.drawable.order_status_step6_drawable};


    public OrderStatusStepView(Context context) {
        this(context, null);
    }

    public OrderStatusStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the 50dp default line width to pixels once. initView builds every new line at this
     * width, so a rebind starts again from full width even if onMeasure shrank the previous lines.
     */
    public OrderStatusStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mJoinLineWidth = (int) (JOIN_LINE_WIDTH_DP * getResources().getDisplayMetrics().density);

        mLineViews = new ArrayList<View>();
        mStepViews = new ArrayList<View>();
        mTitleViews = new ArrayList<View>();
    }

    /**
     * Returns false and leaves the current children as they are when steps are null or empty.
     * Otherwise every child and list entry is replaced.
     */
    public boolean bindData(OrderDetailBaseData.OrderStatusSteps orderStatusSteps) {
        if (orderStatusSteps == null || orderStatusSteps.getSteps().isEmpty()) {
            return false;
        }

        mOrderStatusSteps = orderStatusSteps;

        if (getChildCount() > 0) {
            removeAllViews();
        }
        // 重新绑定时清空旧的子view引用
        mLineViews.clear();
        mStepViews.clear();
        mTitleViews.clear();

        initView();
        return true;
    }

    private void initView() {
        int currStep = mOrderStatusSteps.getCurrStep();
        List<String> stepNames = mOrderStatusSteps.getSteps();

        for (int i = 0; i < stepNames.size(); i++) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            boolean isSelect = (i < currStep);

            // sDrawableResArray has six entries, so any step after the sixth gets an ImageView
            // with no drawable.
            Drawable drawable = null;
            if (i < sDrawableResArray.length) {
                drawable = getResources().getDrawable(sDrawableResArray[i]);
            }
            View stepView = createOrderStatusStepView(drawable, isSelect);
            // For each step the children are added as icon, then line (except after the last
            // step), then title. onLayout reads the lists rather than child indexes, so the lists
            // must stay index-aligned.
            addView(stepView, layoutParams);
            mStepViews.add(stepView);

            // A line follows every step except the last, so mLineViews always has one entry fewer
            // than mStepViews.
            if (i < stepNames.size() - 1) {
                int level = 0;
                // Lines before the current step's icon connect two selected steps (level 1). The
                // line leaving the last selected icon gets level 2, and later lines keep 0.
                if (i < currStep - 1) {
                    level = 1;
                } else if (i == currStep - 1) {
                    level = 2;
                }
                View line = createJoinLineView(level);
                ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(mJoinLineWidth, LayoutParams.WRAP_CONTENT);
                addView(line, layoutParams1);
                mLineViews.add(line);
            }

            View titleView = createOrderStatusNameView(stepNames.get(i), isSelect);
            // Added without params, so the title keeps the params inflated from order_status_text
            // against this parent. Those are FrameLayout params, which are MarginLayoutParams, and
            // the casts in measuring and layout rely on that.
            addView(titleView);
            mTitleViews.add(titleView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs only when the lists are non-empty; it then moves every icon, line and title, so
        // FrameLayout's stacked placement does not show.
        super.onLayout(changed, l, t, r, b);

        if (mTitleViews.size() > 0 && mStepViews.size() > 0) {
            // 用于按顺序累加Left偏移
            int leftOfStep = getPaddingLeft();
            // 顶部起始偏移
            int top = getPaddingTop();
            // Step图标的Top，用于后续步骤相同
            int topOfStep = top;
            for (int i = 0; i < mStepViews.size(); i++) {
                if (i == 0) {
                    int firstTitleViewWidth = mTitleViews.get(0).getMeasuredWidth();
                    int firstStepVeiwWidth = mStepViews.get(0).getMeasuredWidth();
                    // This is half the amount by which the first title is wider than its icon. For
                    // example, a title of 80px and an icon of 40px give 20, so the icon starts
                    // 20px inside the title and both share a centre.
                    int appendLeft = (firstTitleViewWidth - firstStepVeiwWidth) / 2;

                    View titleView = mTitleViews.get(0);
                    View stepView = mStepViews.get(0);

                    // 居中对齐文字和图标
                    if (appendLeft > 0) {
                        // 第一个元素A，需要居中对齐文字，先layout文本框
                        MarginLayoutParams layoutParams = (MarginLayoutParams) titleView.getLayoutParams();
                        // viewA的起始Left坐标
                        leftOfStep += layoutParams.leftMargin;
                        // 文本框的Top
                        int viewTop = top + layoutParams.topMargin;
                        titleView.layout(leftOfStep, viewTop, leftOfStep + titleView.getMeasuredWidth(), viewTop + titleView.getMeasuredHeight());
                        // 图标的起始Left坐标
                        leftOfStep += appendLeft;
                        // 图标的起始Top坐标
                        viewTop = titleView.getBottom() + layoutParams.bottomMargin;
                        stepView.layout(leftOfStep, viewTop, leftOfStep + stepView.getMeasuredWidth(), viewTop + stepView.getMeasuredHeight());
                    } else {
                        //第一个元素A，需要居中对齐文字，先layout图标
                        //统计TitleView的总高度(包括Margin)
                        MarginLayoutParams layoutParams = (MarginLayoutParams) titleView.getLayoutParams();
                        // When the icon is at least as wide as its title, the icon is placed first
                        // at the left padding, below the title's full height including its
                        // margins.
                        topOfStep = top + layoutParams.topMargin + titleView.getMeasuredHeight() + layoutParams.bottomMargin;
                        stepView.layout(leftOfStep, topOfStep, leftOfStep + stepView.getMeasuredWidth(), topOfStep + stepView.getMeasuredHeight());
                        // Here appendLeft is zero or negative, so the title moves right of the
                        // icon's left edge. For example, an icon of 40px and a title of 30px give
                        // -5, placing the title 5px in.
                        int leftTitle = stepView.getLeft() - appendLeft;
                        int topTitle = top + layoutParams.topMargin;
                        titleView.layout(leftTitle, topTitle, leftTitle + titleView.getMeasuredWidth(), topTitle + titleView.getMeasuredHeight());
                    }
                    leftOfStep = stepView.getRight();
                    // Later icons reuse this top, so every icon sits on the same row whichever
                    // branch placed the first one.
                    topOfStep = stepView.getTop();
                    // 末尾图标无需layout连接线，掠过
                    if (i < mLineViews.size()) {
                        View line = mLineViews.get(i);
                        // 连接线top偏移，为（图标高度 - 连接线高度） / 2
                        int lineTop = topOfStep + (stepView.getMeasuredHeight() - line.getMeasuredHeight()) / 2;
                        line.layout(leftOfStep, lineTop, leftOfStep + line.getMeasuredWidth(), lineTop + line.getMeasuredHeight());
                        // leftOfStep now points just past this line, where the next icon starts.
                        leftOfStep = line.getRight();
                    }
                } else {
                    // 其他元素，直接layout文字和图标
                    View titleView = mTitleViews.get(i);
                    View stepView = mStepViews.get(i);

                    int titleViewWidth = titleView.getMeasuredWidth();
                    int stepViewWidth = stepView.getMeasuredWidth();
                    //图标相对文字的起始Left坐标
                    int appendLeft = (titleViewWidth - stepViewWidth) / 2;

                    // 居中对齐文字和图标
                    MarginLayoutParams layoutParams = (MarginLayoutParams) titleView.getLayoutParams();
                    // 文本框的起始Left坐标
                    int titleLeft = leftOfStep - appendLeft;
                    // 文本框的Top
                    int titleTop = top + layoutParams.topMargin;
                    titleView.layout(titleLeft, titleTop, titleLeft + titleView.getMeasuredWidth(), titleTop + titleView.getMeasuredHeight());

                    // Icons after the first are placed with no margin at leftOfStep, straight
                    // after the previous line.
                    stepView.layout(leftOfStep, topOfStep, leftOfStep + stepView.getMeasuredWidth(), topOfStep + stepView.getMeasuredHeight());
                    leftOfStep = stepView.getRight();

                    // 末尾图标无需layout连接线，掠过
                    if (i < mLineViews.size()) {
                        View line = mLineViews.get(i);
                        // 连接线top偏移，为（图标高度 - 连接线高度） / 2
                        int lineTop = topOfStep + (stepView.getMeasuredHeight() - line.getMeasuredHeight()) / 2;
                        line.layout(leftOfStep, lineTop, leftOfStep + line.getMeasuredWidth(), lineTop + line.getMeasuredHeight());
                        leftOfStep = line.getRight();
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算宽咯
        calculateWidthAndHeight(widthMeasureSpec, heightMeasureSpec);

        // 如果宽度太宽，动态调整连接线线宽
        int maxWidth = ScreenTools.instance(getContext()).getScreenWidth();
        // With an EXACTLY width spec this is the given size, so only an exact width wider than the
        // screen, or content wider than the screen, triggers the shrink.
        int measureWidth = getMeasuredWidth();
        // 如果宽度超屏，动态调整连接线宽度
        if (measureWidth > maxWidth && mLineViews.size() > 0) {
            int resizeLine = mLineViews.get(0).getLayoutParams().width - (measureWidth - maxWidth) / mLineViews.size();
            // Clamped at 0 so that a very large overflow cannot produce a negative line width.
            resizeLine = Math.max(0, resizeLine);
            for (View view : mLineViews) {
                view.getLayoutParams().width = resizeLine;
            }
            // 动态调整过宽度，重新计算
            calculateWidthAndHeight(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 计算宽高
     */
    private void calculateWidthAndHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured against the parent's full specs with no space marked as used,
            // so every child is sized on its own before the totals below are computed.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        int parentWidth = 0;
        int parentHeight = 0;

        List<View> widthViews = new ArrayList<View>(mStepViews.size() + mLineViews.size());
        widthViews.addAll(mStepViews);
        widthViews.addAll(mLineViews);

        // Width is the sum of icon and line widths with their margins. Height at this point is the
        // tallest icon or line, and titles add no width because each is centred over its icon.
        for (View view : widthViews) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
            parentWidth += view.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            parentHeight = Math.max(parentHeight, view.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin);
        }

        int appendHeight = 0;
        for (View view : mTitleViews) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
            appendHeight = Math.max(appendHeight, view.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin);
        }

        if (mTitleViews.size() > 0 && mStepViews.size() > 0) {
            int firstTitleViewWidth = mTitleViews.get(0).getMeasuredWidth();
            int firstStepVeiwWidth = mStepViews.get(0).getMeasuredWidth();
            // 首尾元素放在中间，需要留出左右空白
            parentWidth += firstTitleViewWidth > firstStepVeiwWidth ? (firstTitleViewWidth - firstStepVeiwWidth) / 2 : 0;

            int endTitleViewWidth = mTitleViews.get(mTitleViews.size() - 1).getMeasuredWidth();
            int endStepVieWidth = mStepViews.get(mStepViews.size() - 1).getMeasuredWidth();
            parentWidth += endTitleViewWidth > endStepVieWidth ? (endTitleViewWidth - endStepVieWidth) / 2 : 0;
        }

        // Titles sit above the icon row, so the tallest title's height is stacked on top of the
        // row height.
        parentHeight += appendHeight;

        // EXACTLY specs use their size as given. AT_MOST and UNSPECIFIED both use the content size
        // plus padding, with no clamp to an AT_MOST limit.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? size : getPaddingLeft() + parentWidth + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? heightSize : getPaddingTop() + parentHeight + getPaddingBottom()
        );
    }

    private View createOrderStatusNameView(String name, boolean isSelect) {
        // Inflated with this view as parent but not attached, which gives the title layout params
        // built from the layout's attributes. The selected flag marks steps before currStep.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.order_status_text, this, false);
        textView.setText(name);
        textView.setSelected(isSelect);
        return textView;
    }

    private View createOrderStatusStepView(Drawable drawable, boolean isSelect) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);
        imageView.setSelected(isSelect);
        // CENTER draws the drawable at its own size without scaling it.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    /**
     * @param level 连接线drawable的level：0 未到达，1 两端步骤都已完成，2 从当前步骤连向下一步骤
     */
    private View createJoinLineView(int level) {
        ImageView imageView = new ImageView(getContext());
        // Each line loads its own drawable from this resource, and setLevel picks the appearance
        // for the level chosen in initView.
        Drawable background = getResources().getDrawable(R.drawable.order_status_join_line_level);
        if (background != null) {
            background.setLevel(level);
        }
        // The line's look comes from its background; its width comes from the params set in
        // initView and any shrink in onMeasure.
        imageView.setBackgroundDrawable(background);
        return imageView;
    }
}
