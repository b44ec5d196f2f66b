/*
 * Draws a horizontal row of dots joined by line segments, with up to three rows of text centred
 * under or above each dot, and colours every dot and line up to the current selection as selected.
 * onMeasure works out dot and line widths from the chosen LayoutStrategy and the available width,
 * stores the resulting left offset and vertical tops in fields, and onDraw reads those fields to
 * paint each dot and the line leading from it. An optional IAnimator moves and fades dots over
 * time: onDraw measures the elapsed time and keeps invalidating itself until the duration is used
 * up. Separately, when progress animation is enabled, setSelection starts an ObjectAnimator on
 * PROGRESS_PROPERTY that grows or shrinks the selected line segment. Most setters only store a
 * value, so it takes effect at the next measure or draw pass.
 */
package com.brivazo.mgjpfbasesdk.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.utils.ThemeAttributeResolver;
import com.brivazo.mgjpfcommon.utils.ResUtils;
import com.brivazo.mgjpfbasesdk.bindcard.widget.IAnimator;

public class HorizontalTimeLineView extends View {
    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_LINE_HEIGHT = 5;
    private static final int DEFAULT_LINE_WIDTH = 30;
    private static final int DEFAULT_DOT_WIDTH = 30;
    private static final int DEFAULT_DURATION = 700;

    /**
     * Lets ObjectAnimator drive mAnimationProgress; since setAnimationProgress invalidates, each
     * animator frame triggers a redraw.
     */
    private static final Property<HorizontalTimeLineView, Float> PROGRESS_PROPERTY
            = new Property<HorizontalTimeLineView, Float>(Float.class, "progressProperty") {
        @Override
        public Float get(HorizontalTimeLineView object) {
            return object.getAnimationProgress();
        }

        @Override
        public void set(HorizontalTimeLineView object, Float value) {
            object.setAnimationProgress(value);
        }
    };

    private Paint mPaint;
    /**
     * Supplies each dot's horizontal position, in units of one dot plus one line, and its alpha as
     * functions of elapsed time; while null, dots sit at their index positions with full alpha.
     */
    private IAnimator mAnimator;

    /**
     * 文本信息
     */
    private CharSequence[] mTextArray;
    /**
     * Second and third text rows, indexed by dot like mTextArray; a missing array or a short array
     * simply leaves those dots without that row.
     */
    private CharSequence[] mSecondRowTexts;
    private CharSequence[] mThirdRowTexts;
    /**
     * Vertical gap between text rows, set to 10 dp in init; the third row sits one and a half gaps
     * below the second.
     */
    private int rowTwoPaddingTop;
    private int mTextSize;
    private int mTextMargin;
    private int mSecondRowTextSize;
    private int mThirdRowTextSize;
    /**
     * 是否显示进度条动画
     */
    private boolean mShouldAnimateProgress;
    /**
     * 文本和线条位置之间的关系
     */
    private TextLocation mTextLocation;

    public enum LayoutStrategy {
        /**
         * 均分线条和圆点
         */
        AVERAGE_SHARE,

        /**
         * 按权重来分配线条和圆点
         */
        LOCK_WEIGHT,

        /**
         * 固定圆点的尺寸
         */
        LOCK_DOT,

        /**
         * 固定线的长度
         */
        LOCK_LINE
    }

    public enum TextLocation {
        /**
         * 文本在上
         */
        ABOVE,
        /**
         * 文本在下
         */
        BELOW
    }

    private LayoutStrategy mLayoutStrategy;
    /**
     * Stays 0 when the view is built without attributes, so nothing is drawn until setDotCount is
     * called.
     */
    private int mDotCount;
    private int mLineHeight;

    private int mDotColorNormal;
    private int mDotColorSelected;
    private int mLineColorNormal;
    private int mLineColorSelected;

    private int mTextColorNormal;
    private int mTextColorSelected;
    private int mSecondRowTextColor;
    private int mThirdRowTextColor;

    private int mDotTextColorNormal;
    private int mDotTextColorSelected;

    /**
     * 线条的宽度
     */
    private int mLineWidth;
    /**
     * 当mLayoutStrategy为LOCK_WEIGHT时有用
     */
    private int mLineWeight;
    /**
     * 圆点的宽度
     */
    private int mDotWidth;
    /**
     * 当mLayoutStrategy为LOCK_WEIGHT时有用
     */
    private int mDotWeight;
    /**
     * 当前选中的index
     */
    private int mCurrentSelection;
    // ---------------------绘制参数---------------------
    /**
     * 左边的起点坐标
     */
    private int mLeft;
    /**
     * 圆点的顶边坐标
     */
    private int mDotTop;
    /**
     * 文本的顶边坐标
     */
    private int mTextTop;
    /**
     * 横线的顶边坐标
     */
    private int mLineTop;

    // ---------------------动画参数---------------------
    private AnimationState mAnimationState = AnimationState.UN_DRAW;
    /**
     * Milliseconds since mLastDrawTime, clamped in onDraw to mTotalDuration and passed to the
     * IAnimator.
     */
    private int mPassedTime;
    /**
     * A value of 0 marks "not started": the next onDraw stamps the current time here.
     */
    private long mLastDrawTime;
    private int mTotalDuration;

    // ---------------------圆点中数字参数---------------------
    private char[] mDotTextArray;
    /**
     * Recomputed in every onMeasure as the dot diameter minus mDotTextMargin on both sides, e.g. a
     * 30 px dot with a 5 px margin gives 20 px; at zero or below, no character is drawn inside the
     * dots.
     */
    private int mDotTextSize;
    private int mDotTextMargin;

    /**
     * Chosen by setSelection from whether the new index is lower than the old one; it decides how
     * drawAnimation colours and animates the segment next to the selection.
     */
    private enum LineAnimationDirection {
        /**
         * 向前移动
         */
        FORWARD,
        /**
         * 回退移动
         */
        BACKWARD
    }

    private LineAnimationDirection mLineAnimationDirection;

    /**
     * Fraction from 0 to 1 of the animated segment that is painted in the selected line colour.
     */
    private float mAnimationProgress;

    /**
     * onDraw moves DRAW to DRAW_LAST on the first frame past the duration and to UN_DRAW on the
     * frame after that, so two frames are drawn at the final position before the redraw loop
     * stops.
     */
    private enum AnimationState {
        DRAW, // 正在执行动画
        DRAW_LAST, // 动画即将结束
        UN_DRAW // 动画结束
    }

    public HorizontalTimeLineView(Context context) {
        this(context, null);
    }

    public HorizontalTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The colour and layout defaults are assigned before applyConfig so that styled and theme
     * attributes can override them; without attributes, sizes such as mDotWidth, mLineHeight and
     * mTextSize stay 0 until setters supply them.
     */
    public HorizontalTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDotColorNormal = Color.GRAY;
        mDotColorSelected = Color.BLACK;
        mLineColorNormal = Color.GRAY;
        mLineColorSelected = Color.BLACK;
        mTextColorNormal = Color.GRAY;
        mTextColorSelected = Color.BLACK;
        mDotTextColorNormal = Color.WHITE;
        mDotTextColorSelected = Color.GRAY;
        mLayoutStrategy = LayoutStrategy.LOCK_DOT;
        mTextLocation = TextLocation.BELOW;
        // Both the second and the third row text size start at 30 px.
        mSecondRowTextSize = DEFAULT_LINE_WIDTH;
        mThirdRowTextSize = mSecondRowTextSize;
        // 整个动画默认时长
        mTotalDuration = DEFAULT_DURATION;
        mSecondRowTextColor = Color.GRAY;
        mThirdRowTextColor = Color.GRAY;

        mLineAnimationDirection = LineAnimationDirection.FORWARD;

        // applyConfig does not touch mPaint, so it can run before init creates it.
        applyConfig(context, attrs);
        init();
        //恢复重绘功能
        setWillNotDraw(false);
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        rowTwoPaddingTop = ResUtils.dp2px(10);
    }

    /**
     * 读取自定义属性和主题颜色
     */
    private void applyConfig(Context context, AttributeSet attrs) {
        // Only attributes from XML are read; a view created in code keeps the constructor defaults
        // and skips the theme lookup below as well.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTimeLineView);
            mLineColorNormal = typedArray.getColor(R.styleable.HorizontalTimeLineView_lineColorNormal, Color.GRAY);
            mLineColorSelected = typedArray.getColor(R.styleable.HorizontalTimeLineView_lineColorSelected, Color.BLACK);
            mDotColorNormal = typedArray.getColor(R.styleable.HorizontalTimeLineView_dotColorNormal, Color.GRAY);
            mDotColorSelected = typedArray.getColor(R.styleable.HorizontalTimeLineView_dotColorSelected, Color.BLACK);
            mTextColorNormal = typedArray.getColor(R.styleable.HorizontalTimeLineView_htlv_textColorNormal, Color.GRAY);
            mTextColorSelected = typedArray.getColor(R.styleable.HorizontalTimeLineView_htlv_textColorSelected, Color.BLACK);
            mDotTextColorNormal = typedArray.getColor(R.styleable.HorizontalTimeLineView_dotTextColorNormal, Color.WHITE);
            mDotTextColorSelected = typedArray.getColor(R.styleable.HorizontalTimeLineView_dotTextColorSelected, Color.GRAY);
            mShouldAnimateProgress = typedArray.getBoolean(R.styleable.HorizontalTimeLineView_showProgressAnimation, false);
            // The integer attribute is used as an ordinal into the enum, so it must lie between 0
            // and 3 (AVERAGE_SHARE, LOCK_WEIGHT, LOCK_DOT, LOCK_LINE), or the array lookup throws.
            mLayoutStrategy = LayoutStrategy.values()[typedArray.getInt(R.styleable.HorizontalTimeLineView_layoutStrategy, LayoutStrategy.LOCK_DOT.ordinal())];
            mTextLocation = TextLocation.values()[typedArray.getInt(R.styleable.HorizontalTimeLineView_textLocation, TextLocation.BELOW.ordinal())];

            // Only the inputs that the chosen strategy keeps fixed are read here; onMeasure
            // derives the rest from the available width.
            if (mLayoutStrategy == LayoutStrategy.AVERAGE_SHARE) {
                mLineWeight = 1;
                mDotWeight = 1;
            } else if (mLayoutStrategy == LayoutStrategy.LOCK_WEIGHT) {
                mLineWeight = typedArray.getInt(R.styleable.HorizontalTimeLineView_htvLineWeight, 1);
                mDotWeight = typedArray.getInt(R.styleable.HorizontalTimeLineView_dotWeight, 1);
            } else if (mLayoutStrategy == LayoutStrategy.LOCK_DOT) {
                // getDimension returns pixels, and the 30 fallback is used as a raw pixel value.
                mDotWidth = (int) typedArray.getDimension(R.styleable.HorizontalTimeLineView_dotWidth, DEFAULT_DOT_WIDTH);
            } else {
                mLineWidth = (int) typedArray.getDimension(R.styleable.HorizontalTimeLineView_htvLineWidth, DEFAULT_LINE_WIDTH);
            }
            mLineHeight = (int) typedArray.getDimension(R.styleable.HorizontalTimeLineView_htvLineHeight, DEFAULT_LINE_HEIGHT);
            mTextSize = (int) typedArray.getDimension(R.styleable.HorizontalTimeLineView_htlv_textSize, DEFAULT_TEXT_SIZE);
            mTextMargin = (int) typedArray.getDimension(R.styleable.HorizontalTimeLineView_textMargin, 0);
            mDotTextMargin = (int) typedArray.getDimension(R.styleable.HorizontalTimeLineView_dotTextMargin, 0);
            // A missing dotCount attribute gives one dot, unlike the code path, which leaves 0.
            mDotCount = typedArray.getInt(R.styleable.HorizontalTimeLineView_dotCount, 1);

            typedArray.recycle();

            // Theme colour attributes take priority, falling back to the colour already read from
            // the styled attributes or the constructor default.
            ThemeAttributeResolver themeAttributeResolver = new ThemeAttributeResolver(getContext().getTheme());
            mDotColorNormal = themeAttributeResolver.resolveColorAttribute(R.attr.pf_timeline_dot_unselected_color, mDotColorNormal);
            mDotColorSelected = themeAttributeResolver.resolveColorAttribute(R.attr.pf_timeline_dot_selected_color, mDotColorSelected);
            mDotTextColorNormal = themeAttributeResolver.resolveColorAttribute(R.attr.pf_timeline_dot_text_unselected_color, mDotTextColorNormal);
            mDotTextColorSelected = themeAttributeResolver.resolveColorAttribute(R.attr.pf_timeline_dot_text_selected_color, mDotTextColorSelected);
            mTextColorNormal = themeAttributeResolver.resolveColorAttribute(R.attr.pf_timeline_text_unselected_color, mTextColorNormal);
            mTextColorSelected = themeAttributeResolver.resolveColorAttribute(R.attr.pf_timeline_text_selected_color, mTextColorSelected);
            mLineColorNormal = themeAttributeResolver.resolveColorAttribute(R.attr.pf_timeline_line_unselected_color, mLineColorNormal);
            mLineColorSelected = themeAttributeResolver.resolveColorAttribute(R.attr.pf_timeline_line_selected_color, mLineColorSelected);

        }
    }

    /**
     * Changes the sizes computed in onMeasure, so it takes effect only after the next layout pass.
     */
    public void setDotCount(int dotCount) {
        this.mDotCount = dotCount;
    }

    /**
     * Sizes and places everything that onDraw reads later (dot and line widths, mLeft, the dot,
     * line and text tops, the dot text size), then asks the framework for at least the space that
     * content needs. MeasureSpec modes are ignored; only the sizes are used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Must run before the height and the vertical positions below are computed, because both
        // depend on the mDotWidth it sets.
        calculateDotAndLineDependsStrategy(width);

        int heightNeeded = calculateHeightNeeded();
        int widthNeeded = calculateWidthNeeded();

        // 布局
        mDotTextSize = mDotWidth - mDotTextMargin * 2;
        if (mTextLocation == TextLocation.ABOVE) {
            mTextTop = getPaddingTop();
            int contentTop = getPaddingTop() + mTextSize + mTextMargin;
            if (mLineHeight < mDotWidth) {
                mLineTop = contentTop + (mDotWidth - mLineHeight) / 2;
                mDotTop = contentTop;
            } else {
                mLineTop = contentTop;
                mDotTop = contentTop + (mLineHeight - mDotWidth) / 2;
            }
        } else {
            if (mLineHeight < mDotWidth) {
                mLineTop = getPaddingTop() + (mDotWidth - mLineHeight) / 2;
                mDotTop = getPaddingTop();
            } else {
                mLineTop = getPaddingTop();
                mDotTop = getPaddingTop() + (mLineHeight - mDotWidth) / 2;
            }
            // With text below, the first text row starts one text margin below the thicker of the
            // dot and the line.
            mTextTop = getPaddingTop() + Math.max(mLineHeight, mDotWidth) + mTextMargin;
        }

        // A spec is only ever enlarged to the needed size, never shrunk; the needed height counts
        // only the first text row's size.
        if (height < heightNeeded) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightNeeded, MeasureSpec.EXACTLY);
        }

        if (width < widthNeeded) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthNeeded, MeasureSpec.EXACTLY);
        }

        // Forcing EXACTLY above makes the default measuring use the needed size instead of the
        // smaller offered one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Turns the content width into mDotWidth and mLineWidth for the active strategy and sets
     * mLeft. First and last column text that is wider than a dot overhangs it by half the
     * difference, since text is centred on the dot, and recalculateWidth takes that overhang off
     * the usable width.
     */
    private void calculateDotAndLineDependsStrategy(int width) {
        // From here on, width means the space inside the horizontal padding.
        width = width - getPaddingLeft() - getPaddingRight();

        int firstTextWidth = 0;
        int lastTextWidth = 0;
        // Text widths are only measured when the first row has items; otherwise both overhangs
        // count as 0, even when the second or third rows have text.
        if (!(mTextArray == null || mTextArray.length == 0)) {
            mPaint.setTextSize(mTextSize);
            firstTextWidth = getFirstColumnTextWidth();
            lastTextWidth = getLastColumnTextWidth();
        }

        // 调节圆点和线的长度
        if (mLayoutStrategy == LayoutStrategy.AVERAGE_SHARE
                || mLayoutStrategy == LayoutStrategy.LOCK_WEIGHT) {
            // For AVERAGE_SHARE and LOCK_WEIGHT, the dots and the gaps between them split the
            // width by weight, and weightSum must be non-zero for the divisions. The first pass
            // only provides a dot width to compare against the text; the second pass uses the
            // reduced width. For example, with 300 px, three dots and both weights 1: weightSum is
            // 5 and both widths are 60. First text 100 px wide takes off 20 and sets mLeft to
            // padding + 20, last text 80 px wide takes off 10, and 270 / 5 gives 54 for each.
            int weightSum = mDotWeight * mDotCount + mLineWeight * (mDotCount - 1);
            mLineWidth = width * mLineWeight / weightSum;
            mDotWidth = width * mDotWeight / weightSum;
            width = recalculateWidth(width, mDotWidth, firstTextWidth, lastTextWidth);
            mLineWidth = width * mLineWeight / weightSum;
            mDotWidth = width * mDotWeight / weightSum;
        } else if (mLayoutStrategy == LayoutStrategy.LOCK_DOT) {
            // With the dot size fixed, whatever is left after the dots is shared among the
            // mDotCount − 1 gaps. With a single dot there is no gap and no line gets drawn, so the
            // undivided remainder is harmless.
            width = recalculateWidth(width, mDotWidth, firstTextWidth, lastTextWidth);
            mLineWidth = width - mDotCount * mDotWidth;
            if (mDotCount > 1) {
                mLineWidth = mLineWidth / (mDotCount - 1);
            }
        } else {
            // With the line length fixed, the space left after the gaps is split evenly among the
            // dots; it is computed once to judge the text overhang and again on the reduced width,
            // and mDotCount must be at least 1 here.
            mDotWidth = (width - (mDotCount - 1) * mLineWidth) / mDotCount;
            width = recalculateWidth(width, mDotWidth, firstTextWidth, lastTextWidth);
            mDotWidth = (width - (mDotCount - 1) * mLineWidth) / mDotCount;
        }
    }

    /**
     * Widest text among the three rows for the last dot; a row that is missing or too short counts
     * as 0.
     */
    private int getLastColumnTextWidth() {
        int index = mDotCount - 1;

        int lastTextWidth = getTextLengthFromArrayAtIndex(mTextArray, index, mTextSize);
        lastTextWidth = Math.max(lastTextWidth,
                getTextLengthFromArrayAtIndex(mSecondRowTexts, index, mSecondRowTextSize));
        lastTextWidth = Math.max(lastTextWidth,
                getTextLengthFromArrayAtIndex(mThirdRowTexts, index, mThirdRowTextSize));
        return lastTextWidth;
    }

    /**
     * Same as getLastColumnTextWidth, but for the first dot.
     */
    private int getFirstColumnTextWidth() {
        int firstColumnTextWidth = getTextLengthFromArrayAtIndex(mTextArray, 0, mTextSize);
        firstColumnTextWidth = Math.max(firstColumnTextWidth,
                getTextLengthFromArrayAtIndex(mSecondRowTexts, 0, mSecondRowTextSize));
        firstColumnTextWidth = Math.max(firstColumnTextWidth,
                getTextLengthFromArrayAtIndex(mThirdRowTexts, 0, mThirdRowTextSize));
        return firstColumnTextWidth;
    }

    /**
     * Measures with mPaint, leaving its text size set to textSize as a side effect; callers set
     * the size they need again before drawing.
     */
    private int getTextLengthFromArrayAtIndex(CharSequence[] textArray, int index,
                                              int textSize) {
        int length = 0;
        if (textArray != null && textArray.length > index) {
            String text = textArray[index].toString();
            mPaint.setTextSize(textSize);
            length = (int) mPaint.measureText(text);
        }
        return length;
    }

    /**
     * textMarkWidth is the widest first-column text and timeWidth the widest last-column text.
     * Each is compared with the dot width: half of any excess is removed from the width, and the
     * first one's excess also shifts mLeft right so that the first text does not run past the left
     * padding.
     */
    private int recalculateWidth(int width, int dotWidth, int textMarkWidth, int timeWidth) {
        if (dotWidth < textMarkWidth) {
            int deltaRest = (textMarkWidth - dotWidth) / 2;
            width -= deltaRest;
            mLeft = getPaddingLeft() + deltaRest;
        } else {
            mLeft = getPaddingLeft();
        }
        if (dotWidth < timeWidth) {
            width -= (timeWidth - dotWidth) / 2;
        }
        return width;
    }

    /**
     * Padding plus the dot and line band, one text margin and one first-row text size; the second
     * and third rows are not included.
     */
    private int calculateHeightNeeded() {
        int heightNeeded = getPaddingTop() + getPaddingBottom();
        heightNeeded += Math.max(mDotWidth, mLineHeight);
        heightNeeded += mTextMargin;
        heightNeeded += mTextSize;
        return heightNeeded;
    }

    /**
     * Padding plus all dots and gaps; the mLeft shift for the first text's overhang is not
     * included.
     */
    private int calculateWidthNeeded() {
        int widthNeeded = getPaddingLeft() + getPaddingRight();
        widthNeeded += mDotWidth * mDotCount;
        widthNeeded += mLineWidth * (mDotCount - 1);
        return widthNeeded;
    }

    /**
     * Each frame works out the elapsed animation time, draws every dot with the line leading from
     * it, and schedules another frame while the animation state has not reached UN_DRAW.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without any animation the timer still starts on the first draw and is never reset, so
        // mPassedTime soon sticks at mTotalDuration; playAnimation depends on this.
        if (mLastDrawTime == 0) {
            mLastDrawTime = System.currentTimeMillis();
        }
        // The long difference is narrowed to int, which holds for any plausible frame gap.
        mPassedTime = (int) (System.currentTimeMillis() - mLastDrawTime);

        // Clamping lets the IAnimator receive exactly the total duration on the last frames, where
        // dots should be at rest.
        if (mPassedTime > mTotalDuration) {
            mPassedTime = mTotalDuration;
            if (mAnimationState == AnimationState.DRAW) {
                mAnimationState = AnimationState.DRAW_LAST;
            } else if (mAnimationState == AnimationState.DRAW_LAST) {
                mAnimationState = AnimationState.UN_DRAW;
            }
        }

        // Each line is drawn before the dot of the same index, so the circle covers the start of
        // the line's rectangle.
        for (int i = 0; i < mDotCount; i++) {
            // 1. 画线
            drawLine(i, canvas);
            // 2. 画圆点 + 文字
            drawDotAndText(i, canvas);
        }

        // With no animation running, the state is UN_DRAW, so static views draw once per external
        // invalidate.
        if (mAnimationState != AnimationState.UN_DRAW) {
            // 动画执行中，则继续绘制
            invalidate();
        }
    }

    /**
     * 计算偏离目标的index，圆点目标位置参数
     *
     * @param index 目标所在的index
     * @return 偏离目标的index
     */
    private float getAnimatedOffsetX(int index) {
        // A result equal to the index means the dot is at its rest position; drawRowText depends
        // on this exact equality.
        return mAnimator == null ? index :
                mAnimator.calculateDotOffsetX(index, mDotCount, mPassedTime, mTotalDuration);
    }

    /**
     * 计算颜色渐变的alpha参数
     *
     * @param index 目标所在的index
     * @return alpha
     */
    private int getAnimatedAlpha(int index) {
        // Clamped because the value goes straight into Color.argb as an 8-bit alpha.
        int alpha = mAnimator == null ? 255 :
                mAnimator.calculateDotAlpha(index, mDotCount, mPassedTime, mTotalDuration);
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        return alpha;
    }

    /**
     * 画第dotIndex个点和dotIndex+1的点之间的线
     *
     * @param dotIndex 起始点的下标
     * @param canvas   画布
     */
    private void drawLine(int dotIndex, Canvas canvas) {
        if (dotIndex >= 0 && dotIndex < mDotCount) {
            int nextIndex = dotIndex + 1;
            // One part is a dot followed by its gap, so dot i rests at mLeft + i × partLength.
            int partLength = mDotWidth + mLineWidth;
            float offsetRate = getAnimatedOffsetX(dotIndex);
            float offsetRateNext = getAnimatedOffsetX(nextIndex);
            int alpha = getAnimatedAlpha(dotIndex);
            // The rectangle spans from the left edge of dot dotIndex to the left edge of the next
            // dot, covering the dot and its gap; the dot is painted over it afterwards. For
            // example, with mLeft 20 and 54 px dots and lines, dot 0's line covers x from 20 to
            // 128.
            int startX = (int) (mLeft + partLength * offsetRate);
            int stopX = (int) (mLeft + partLength * offsetRateNext);
            // Lines are skipped while animated offsets bring two neighbouring dots closer than one
            // dot width.
            int length = Math.abs(stopX - startX);
            // 绘制线
            if (length >= mDotWidth) {
                if (mShouldAnimateProgress) {
                    drawAnimation(dotIndex, canvas, nextIndex, partLength, alpha, startX, stopX, length);
                } else {
                    // 绘制线
                    if (nextIndex < mDotCount) {
                        // A line counts as selected when the dot it leads into is selected, so
                        // with selection 2, the lines into dots 1 and 2 use the selected colour.
                        int lineColor = nextIndex <= mCurrentSelection ? mLineColorSelected : mLineColorNormal;
                        mPaint.setColor(convertColor(alpha, lineColor));
                        canvas.drawRect(Math.min(startX, stopX), mLineTop,
                                Math.min(startX, stopX) + length, mLineTop + mLineHeight, mPaint);
                    }
                }
            }
        }
    }

    /**
     * First paints the base colour of the line from dotIndex, then overlays the part in the
     * selected colour. Going forward, the segment into the newly selected dot grows from its left
     * as mAnimationProgress runs from 0 to 1. Going backward, the segment just after the new
     * selection shrinks as progress runs from 1 to 0.
     */
    private void drawAnimation(int dotIndex, Canvas canvas, int nextIndex, int partLength, int alpha, int startX, int stopX, int length) {
        // The line into the selected dot gets the selected base colour only when moving backward;
        // going forward it starts in the normal colour, and the overlay fills it in.
        if (nextIndex < mDotCount) {
            // 绘制线条底色
            if (nextIndex < mCurrentSelection) {
                mPaint.setColor(convertColor(alpha, mLineColorSelected));
            } else if (nextIndex == mCurrentSelection) {
                // When going backward, the line into the selection is already selected before the
                // retreat starts, so it keeps the selected colour.
                mPaint.setColor(convertColor(alpha, isBackward() ? mLineColorSelected : mLineColorNormal));
            } else {
                mPaint.setColor(convertColor(alpha, mLineColorNormal));
            }

            canvas.drawRect(Math.min(startX, stopX), mLineTop,
                    Math.min(startX, stopX) + length, mLineTop + mLineHeight, mPaint);
        }
        // 绘制选中的线
        mPaint.setColor(convertColor(alpha, mLineColorSelected));
        // Forward case: the iteration just before the selection draws the growing part of its own
        // line.
        if (dotIndex == mCurrentSelection - 1 && !isBackward()) {
            canvas.drawRect(Math.min(startX, stopX), mLineTop,
                    Math.min(startX, stopX) + length * mAnimationProgress, mLineTop + mLineHeight, mPaint);
        } else if (dotIndex == mCurrentSelection + 1 && isBackward()) {
            // Backward case: the rectangle is rebuilt to run from the right edge of the selected
            // dot to the left edge of the next one, so that only the visible gap shrinks. This
            // branch lies outside the nextIndex check because it looks back at the previous line.
            startX = (int) (mLeft + partLength * getAnimatedOffsetX(dotIndex - 1) + mDotWidth);
            stopX = (int) (mLeft + partLength * getAnimatedOffsetX(dotIndex));
            length = Math.abs(stopX - startX);
            canvas.drawRect(Math.min(startX, stopX), mLineTop,
                    Math.min(startX, stopX) + length * mAnimationProgress, mLineTop + mLineHeight, mPaint);
        }
    }

    /**
     * 画第dotIndex个点和dotIndex的文字信息
     *
     * @param dotIndex 点所在的位置
     * @param canvas   画布
     */
    private void drawDotAndText(int dotIndex, Canvas canvas) {
        float offsetRate = getAnimatedOffsetX(dotIndex);
        int alpha = getAnimatedAlpha(dotIndex);
        int partLength = mDotWidth + mLineWidth;
        // Every dot up to and including the selection is drawn as selected; a dot's text row and
        // the dot use the same test.
        boolean shouldDrawSelected = dotIndex <= mCurrentSelection;
        // 确定颜色
        int dotColor = shouldDrawSelected ? mDotColorSelected : mDotColorNormal;
        int dotTextColor = shouldDrawSelected ? mDotTextColorSelected : mDotTextColorNormal;
        int textColor = shouldDrawSelected ? mTextColorSelected : mTextColorNormal;

        // 画圆点
        mPaint.setColor(convertColor(alpha, dotColor));
        int r = mDotWidth / 2;
        // Circle centre: the dot's left edge plus its radius, e.g. dot 1 at mLeft 20 with a 54 px
        // part and 27 px radius sits at x 101.
        float circleX = mLeft + partLength * offsetRate + r;
        canvas.drawCircle(circleX, mDotTop + r, r, mPaint);
        // 画文字
        if ((mDotTextSize > 0) && (mDotTextArray != null) && (dotIndex < mDotTextArray.length)) {
            // 绘制圆点中的字符
            mPaint.setColor(convertColor(alpha, dotTextColor));
            // Dot text colours go through convertColor and fade with the dot; the text rows below
            // use their colours unchanged.
            mPaint.setTextSize(mDotTextSize);
            float textWidth = mPaint.measureText(String.valueOf(mDotTextArray[dotIndex]));
            float dotTextX = circleX - textWidth / 2;
            // The baseline is placed half the text size below the dot centre, less half the font
            // descent, which roughly centres the glyph vertically.
            canvas.drawText(String.valueOf(mDotTextArray[dotIndex]), dotTextX,
                    mDotTop + r + mDotTextSize / 2 - mPaint.getFontMetrics().descent / 2, mPaint);
        }

        // 画第一排文字
        drawRowText(mTextArray, dotIndex, canvas, offsetRate, textColor, mTextSize, mTextTop, circleX);

        // 画第二排文字
        drawRowText(mSecondRowTexts, dotIndex, canvas, offsetRate, mSecondRowTextColor, mSecondRowTextSize,
                mTextTop + mTextSize + rowTwoPaddingTop, circleX);

        // 画第三排文字
        drawRowText(mThirdRowTexts, dotIndex, canvas, offsetRate, mThirdRowTextColor, mThirdRowTextSize,
                mTextTop + mTextSize + mSecondRowTextSize + rowTwoPaddingTop + rowTwoPaddingTop/2, circleX);
    }

    /**
     * Draws one row's text centred on the dot's x, but only while the dot rests at its index
     * position, so text is hidden during an animated move. drawText takes a baseline, so textTop +
     * fontSize puts the text body below textTop. Rows stack from mTextTop: with a 12 px first row,
     * a 10 px gap and a 30 px second row, the second row starts 22 px lower and the third 57 px
     * lower.
     */
    private void drawRowText(CharSequence[] texts, int dotIndex, Canvas canvas, float offsetRate, int textmarkColor, int fontSize, int textTop, float circleX) {
        if (offsetRate == dotIndex && texts != null && dotIndex < texts.length) {
            mPaint.setColor(textmarkColor);
            mPaint.setTextSize(fontSize);
            int textMarkLength = (int) mPaint.measureText(texts[dotIndex].toString());
            int textMarkX = (int) (circleX - textMarkLength / 2);
            canvas.drawText(texts[dotIndex].toString(), textMarkX, textTop + fontSize, mPaint);
        }
    }

    private void drawFirstRowText(int dotIndex, Canvas canvas, float offsetRate, int textmarkColor, int timeDotPadding, float circleX) {
        if (offsetRate == dotIndex && mTextArray != null && dotIndex < mTextArray.length) {
            mPaint.setColor(textmarkColor);
            mPaint.setTextSize(mTextSize);
            int textMarkLength = (int) mPaint.measureText(mTextArray[dotIndex].toString());
            int textMarkX = (int) (circleX - timeDotPadding + mDotWidth / 2 - textMarkLength / 2);
            canvas.drawText(mTextArray[dotIndex].toString(), textMarkX, mTextTop + mTextSize, mPaint);
        }
    }

    private void drawSecondRowText(int dotIndex, Canvas canvas, float offsetRate, int textTimeColor, int timeMarkPadding, float circleX) {
        if (offsetRate == dotIndex && mSecondRowTexts != null && dotIndex < mSecondRowTexts.length) {
            mPaint.setColor(textTimeColor);
            mPaint.setTextSize(mTextSize);
            int timeMarkLength = (int) mPaint.measureText(mSecondRowTexts[dotIndex].toString());
            int timeMarkX = (int) (circleX - timeMarkPadding + mDotWidth / 2 - timeMarkLength / 2);
            canvas.drawText(mSecondRowTexts[dotIndex].toString(), timeMarkX, mTextTop + mTextSize + mTextSize, mPaint);
        }
    }

    /**
     * Keeps the colour's RGB and replaces its own alpha entirely with the animated alpha.
     */
    private int convertColor(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setTextLocation(TextLocation textLocation) {
        mTextLocation = textLocation;
    }

    public void setDotColorNormal(int dotColorNormal) {
        this.mDotColorNormal = dotColorNormal;
    }

    public void setDotColorSelected(int dotColorSelected) {
        this.mDotColorSelected = dotColorSelected;
    }

    public void setLineColorNormal(int lineColorNormal) {
        this.mLineColorNormal = lineColorNormal;
    }

    public void setLineColorSelected(int lineColorSelected) {
        this.mLineColorSelected = lineColorSelected;
    }

    public void setTextColorNormal(int textColorNormal) {
        this.mTextColorNormal = textColorNormal;
    }

    public void setTextColorSelected(int textColorSelected) {
        this.mTextColorSelected = textColorSelected;
    }

    public void setDotTextColorNormal(int dotTextColorNormal) {
        mDotTextColorNormal = dotTextColorNormal;
    }

    public void setDotTextColorSelected(int dotTextColorSelected) {
        mDotTextColorSelected = dotTextColorSelected;
    }

    /**
     * Used in onMeasure for the text overhang and in onDraw; arrays longer than the dot count are
     * only read up to mDotCount.
     */
    public void setTextArray(CharSequence[] mTextArray) {
        this.mTextArray = mTextArray;
    }

    public void setSecondRowTexts(CharSequence[] mTextArray) {
        this.mSecondRowTexts = mTextArray;
    }

    /**
     * Affects both the second row's drawing and its vertical offset, which pushes the third row
     * down.
     */
    public void setSecondRowTextSize(int mSecondRowTextSize) {
        this.mSecondRowTextSize = mSecondRowTextSize;
    }

    public void setSecondRowTextColor(int mSecondRowTextColor) {
        this.mSecondRowTextColor = mSecondRowTextColor;
    }

    public void setThirdRowTexts(CharSequence[] mTextArray){
        mThirdRowTexts = mTextArray;
    }

    public void setThirdRowTextSize(int mTimeTextSize){
        mThirdRowTextSize = mTimeTextSize;
    }

    public void setThirdRowTextColor(int mTimeTextColor){
        mThirdRowTextColor = mTimeTextColor;
    }

    public void setTextMargin(int mTextMargin) {
        this.mTextMargin = mTextMargin;
    }

    public void setTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
    }

    public void setDotTextArray(char[] dotTextArray) {
        mDotTextArray = dotTextArray;
    }

    public void setDotTextMargin(int dotTextMargin) {
        mDotTextMargin = dotTextMargin;
    }

    public void setLineHeight(int lineHeight) {
        this.mLineHeight = lineHeight;
    }

    /**
     * Used as an input only under LOCK_LINE; the other strategies overwrite it in onMeasure.
     */
    public void setLineWidth(int lineWidth) {
        this.mLineWidth = lineWidth;
    }

    public void setLineWeight(int lineWeight) {
        this.mLineWeight = lineWeight;
    }

    /**
     * Used as an input only under LOCK_DOT; the other strategies overwrite it in onMeasure.
     */
    public void setDotWidth(int dotWidth) {
        this.mDotWidth = dotWidth;
    }

    /**
     * onMeasure uses both weights for AVERAGE_SHARE as well as LOCK_WEIGHT; applyConfig sets them
     * to 1 for AVERAGE_SHARE.
     */
    public void setDotWeight(int dotWeight) {
        this.mDotWeight = dotWeight;
    }

    /**
     * Stores the animator even when it does not play, so later draws still use its offsets and
     * alpha at the clamped time.
     */
    public boolean playAnimation(IAnimator animation) {
        mAnimator = animation;
        // Plays only while mPassedTime has not yet been clamped to the total duration; once any
        // draw has run that long, this returns false.
        final boolean shouldPlay = (mPassedTime != mTotalDuration) && (animation != null);

        if (shouldPlay) {
            // Zeroing mLastDrawTime makes the next onDraw restart the clock, and DRAW keeps onDraw
            // invalidating until the duration passes.
            mPassedTime = 0;
            mLastDrawTime = 0;
            mAnimationState = AnimationState.DRAW;
            invalidate();
        }

        return shouldPlay;
    }

    /**
     * 设置选中项，开启进度动画时延迟播放线条动画
     */
    public void setSelection(int selectedIndex) {
        // Does not invalidate by itself; with progress animation on, redraws come from the
        // animator's property updates.
        if (selectedIndex != mCurrentSelection) {
            if (mShouldAnimateProgress) {
                // The direction is fixed from the old selection before mCurrentSelection is
                // overwritten below.
                final LineAnimationDirection direction = selectedIndex < mCurrentSelection ? LineAnimationDirection.BACKWARD : LineAnimationDirection.FORWARD;
                // The 100 ms delay means the animation begins after mCurrentSelection already
                // holds the new index, which drawAnimation compares against.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateProgress(direction);
                    }
                }, 100);
            }
            mCurrentSelection = selectedIndex;
        }
    }

    /**
     * Sets the direction that drawAnimation reads, then animates progress over 300 ms: forward
     * from 0 to 1, backward from 1 to 0.
     */
    private void animateProgress(LineAnimationDirection direction) {
        mLineAnimationDirection = direction;
        mAnimationProgress = 0;
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, isBackward() ? 1 : 0, !isBackward() ? 1 : 0);
        progressAnimator.setDuration(300);
        progressAnimator.start();
    }

    /**
     * Affects both the length of the IAnimator animation and the clamp that playAnimation checks
     * against.
     */
    public void setTotalDuration(int totalDuration) {
        this.mTotalDuration = totalDuration;
    }

    private boolean isBackward() {
        return mLineAnimationDirection == LineAnimationDirection.BACKWARD;
    }

    public float getAnimationProgress() {
        return mAnimationProgress;
    }

    /**
     * Called on each ObjectAnimator frame through PROGRESS_PROPERTY; the invalidate makes the new
     * fraction visible.
     */
    public void setAnimationProgress(float progressInSection) {
        mAnimationProgress = progressInSection;
        invalidate();
    }

}
