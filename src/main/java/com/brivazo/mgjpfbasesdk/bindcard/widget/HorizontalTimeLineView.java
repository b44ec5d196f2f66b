/*
 * Draws a horizontal row of round dots joined by bars, with an optional character inside each dot
 * and a label above or below it. Dots with index up to the selection, and the bars leading into
 * them, use the selected colors. XML attributes set colors, layout strategy and sizes; onMeasure
 * then derives dot and bar widths from the available width and fixes the vertical positions that
 * onDraw reads. onDraw places each dot at an offset times the dot-plus-bar pitch; when
 * playAnimation has set an IAnimator, it asks it for per-dot offsets and alpha over elapsed time
 * and redraws until the state returns to UnDraw.
 */
package com.brivazo.mgjpfbasesdk.bindcard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivazo.mgjpfbasesdk.R;

/**
 * 步骤展示
 */
public class HorizontalTimeLineView extends View {

    /**
     * Dot diameter in pixels used by Lock_Dot when the dotWidth attribute is absent.
     */
    private static final int DEFAULT_DOT_WIDTH = 30;

    /**
     * Bar width in pixels used by Lock_Line when the htvLineWidth attribute is absent.
     */
    private static final int DEFAULT_LINE_WIDTH = 30;

    private static final int DEFAULT_LINE_HEIGHT = 5;

    private static final int DEFAULT_TEXT_SIZE = 10;

    /**
     * Default animation length in milliseconds.
     */
    private static final int DEFAULT_DURATION = 700;

    /**
     * playAnimation sets Draw; once elapsed time passes the duration, onDraw steps Draw to
     * Draw_Last and then to UnDraw, so two frames are drawn at the capped time before redrawing
     * stops.
     */
    private AnimationState mAnimationState = AnimationState.UnDraw;

    /**
     * 画笔
     */
    private Paint mPaint;

    private TextLocation mTextLocation = TextLocation.Below;

    /**
     * Time of the first frame of the current run; zero makes the next onDraw start the clock.
     */
    private long mLastDrawTime;

    /**
     * 两种颜色
     */
    private int mDotColorNormal = Color.GRAY, mDotColorSelected = Color.BLACK;
    private int mLineColorNormal = Color.GRAY, mLineColorSelected = Color.BLACK;
    private int mTextColorNormal = Color.GRAY, mTextColorSelected = Color.BLACK;
    /**
     * Colors of the character inside a dot; the defaults differ from the dot and line defaults so
     * the character contrasts with the dot fill.
     */
    private int mDotTextColorNormal = Color.WHITE, mDotTextColorSelected = Color.GRAY;

    /**
     * 标记
     */
    private int mSelection;

    /**
     * Without XML attributes this stays Lock_Dot with a dot width of 0.
     */
    private LayoutStrategy mLayoutStrategy = LayoutStrategy.Lock_Dot;

    /**
     * 宽度信息
     */
    private int mLineWidth, mLineHeight, mDotWidth, mDotTextSize;

    /**
     * 点和线之间的比例
     */
    private int mLineWeight, mDotWeight;

    /**
     * 原点内的文字的间距
     */
    private int mDotTextMargin;

    /**
     * 点 和 线 位置
     */
    private int mDotTop, mLineTop, mLeft, mTextTop, mTextMargin;

    /**
     * 字号
     */
    private int mTextSize;

    /**
     * 文字
     */
    private CharSequence[] mTextArray;

    /**
     * 点原点内文字
     */
    private char[] mDotTextArray;

    /**
     * 总共的点
     */
    private int mDotCount;

    /**
     * 点动画
     */
    private IAnimator mAnimator;
    /**
     * Milliseconds since mLastDrawTime, capped at mTotalDuration; playAnimation compares it with
     * the duration to decide whether a run may start.
     */
    private int mPassedTime;

    /**
     * 总动画时间
     */
    private int mTotalDuration = DEFAULT_DURATION;

    public HorizontalTimeLineView(Context context) {
        this(context, null);
    }

    public HorizontalTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyConfig(context, attrs);

        init();

        // Clearing the will-not-draw flag makes the framework call onDraw for this view.
        setWillNotDraw(false);
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void applyConfig(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.HorizontalTimeLineView);

            mLineColorNormal = array.getColor(R.styleable.HorizontalTimeLineView_lineColorNormal,
                    Color.GRAY);
            mLineColorSelected = array.getColor(
                    R.styleable.HorizontalTimeLineView_lineColorSelected, Color.BLACK);
            mDotColorNormal = array.getColor(R.styleable.HorizontalTimeLineView_dotColorNormal,
                    Color.GRAY);
            mDotColorSelected = array.getColor(R.styleable.HorizontalTimeLineView_dotColorSelected,
                    Color.BLACK);
            mTextColorNormal = array.getColor(R.styleable.HorizontalTimeLineView_htlv_textColorNormal,
                    Color.GRAY);
            mTextColorSelected = array.getColor(R.styleable.HorizontalTimeLineView_htlv_textColorSelected,
                    Color.BLACK);
            mDotTextColorNormal = array.getColor(R.styleable.HorizontalTimeLineView_dotTextColorNormal,
                    Color.WHITE);
            mDotTextColorSelected = array.getColor(R.styleable.HorizontalTimeLineView_dotTextColorSelected,
                    Color.GRAY);

            // The attribute value is used as an index into values(), so the XML enum values must
            // match the declaration order Average_Share, Lock_Weight, Lock_Dot, Lock_Line.
            mLayoutStrategy = LayoutStrategy.values()[array.getInt(R.styleable.HorizontalTimeLineView_layoutStrategy, LayoutStrategy.Lock_Dot.ordinal())];

            mTextLocation = TextLocation.values()[array.getInt(R.styleable.HorizontalTimeLineView_textLocation, TextLocation.Below.ordinal())];

            /**
             * 如果是均分，忽略掉 线宽 和 点宽
             */
            if (mLayoutStrategy == LayoutStrategy.Average_Share) {
                // With 1:1 weights and 4 dots the later weight sum is 4 + 3 = 7, so each dot and
                // each bar gets one seventh of the width.
                mLineWeight = mDotWeight = 1;
            } else if (mLayoutStrategy == LayoutStrategy.Lock_Weight) {
                mLineWeight = array.getInt(R.styleable.HorizontalTimeLineView_htvLineWeight, 1);
                mDotWeight = array.getInt(R.styleable.HorizontalTimeLineView_dotWeight, 1);
            } else if (mLayoutStrategy == LayoutStrategy.Lock_Dot) {
                // Only the fixed dimension belonging to the chosen strategy is read; the other
                // width is derived in onMeasure.
                mDotWidth = (int) array.getDimension(R.styleable.HorizontalTimeLineView_dotWidth,
                        DEFAULT_DOT_WIDTH);
            } else {
                mLineWidth = (int) array.getDimension(R.styleable.HorizontalTimeLineView_htvLineWidth,
                        DEFAULT_LINE_WIDTH);
            }

            mLineHeight = (int) array.getDimension(R.styleable.HorizontalTimeLineView_htvLineHeight,
                    DEFAULT_LINE_HEIGHT);

            mTextSize = (int) array.getDimension(R.styleable.HorizontalTimeLineView_htlv_textSize,
                    DEFAULT_TEXT_SIZE);

            mTextMargin = (int) array.getDimension(R.styleable.HorizontalTimeLineView_textMargin,
                    0);

            mDotTextMargin = (int) array.getDimension(R.styleable.HorizontalTimeLineView_dotTextMargin,
                    0);

            // The dot count comes only from this attribute and has no setter, so without
            // attributes it stays 0 and no dots are drawn.
            mDotCount = array.getInt(R.styleable.HorizontalTimeLineView_dotCount, 1);

            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize ignores the spec mode, so under an unspecified spec the reported size is used
        // as-is.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int heightNeeded = height, widthNeeded = width;

        //根据分配策略
        calculateDotAndLineDependsStrategy(width);

        //计算所需的高度和宽度
        heightNeeded = calculateHeightNeeded();

        widthNeeded = calculateWidthNeeded();

        // The character inside a dot fills the diameter less the margin on both sides, e.g. 30 - 2
        // * 5 = 20; a result of 0 or less disables dot characters in onDraw.
        mDotTextSize = mDotWidth - 2 * mDotTextMargin;

        // Above: label row at the top padding, then the margin, then the dot and bar row.
        if (mTextLocation == TextLocation.Above) {
            mTextTop = getPaddingTop();
            int moveLine = getPaddingTop() + mTextSize + mTextMargin;
            // The thinner of bar and dot is centered on the taller one, e.g. dot 30 and bar 5 put
            // the bar top (30 - 5) / 2 = 12 below the dot top.
            if (mLineHeight < mDotWidth) {
                mLineTop = moveLine + (mDotWidth - mLineHeight) / 2;
                mDotTop = moveLine;
            } else {
                mLineTop = moveLine;
                mDotTop = moveLine + (mLineHeight - mDotWidth) / 2;
            }
        } else {
            if (mLineHeight < mDotWidth) {
                mLineTop = getPaddingTop() + (mDotWidth - mLineHeight) / 2;
                mDotTop = getPaddingTop();
            } else {
                mLineTop = getPaddingTop();
                mDotTop = getPaddingTop() + (mLineHeight - mDotWidth) / 2;
            }

            // Below: the label row starts under the taller of bar and dot plus the margin.
            int moveText = Math.max(mLineHeight, mDotWidth);
            mTextTop = getPaddingTop() + moveText + mTextMargin;
        }

        // The spec is only ever enlarged: a smaller given size is replaced by an exact spec for
        // the needed size, otherwise the incoming spec passes through.
        if (height < heightNeeded) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightNeeded, MeasureSpec.EXACTLY);
        }

        if (width < widthNeeded) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthNeeded, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 根据布局策略计算点和线的宽度
     */
    private void calculateDotAndLineDependsStrategy(int totalWidth) {
        // All later widths are in the content area, inside left and right padding.
        totalWidth = totalWidth - getPaddingLeft() - getPaddingRight();

        int widthLeft = 0, widthRight = 0;
        // The first label, and the last one only when there is one label per dot, are measured
        // because a centered label wider than its dot hangs past the row ends.
        if (mTextArray != null && mTextArray.length != 0) {
            String leftString = mTextArray[0].toString();
            mPaint.setTextSize(mTextSize);
            widthLeft = (int) mPaint.measureText(leftString);

            if (mTextArray.length == mDotCount) {
                String rightString = mTextArray[mTextArray.length - 1].toString();
                widthRight = (int) mPaint.measureText(rightString);
            }
        }

        if (mLayoutStrategy == LayoutStrategy.Lock_Weight
                || mLayoutStrategy == LayoutStrategy.Average_Share) {

            // Example: content 700, 4 dots, weights 1:1 gives allWeight 7, dot and bar 100; a
            // first label of 140 overhangs by 20, leaving 680, so both become 680 / 7 = 97 with
            // integer division.
            int allWeight = mDotWeight * mDotCount + mLineWeight * (mDotCount - 1);
            mDotWidth = totalWidth * mDotWeight / allWeight;
            mLineWidth = totalWidth * mLineWeight / allWeight;

            // The overhang is judged against the first-pass dot width, then widths are recomputed
            // from the reduced total.
            totalWidth = reCalculateWidth(totalWidth, mDotWidth, widthLeft, widthRight);

            mDotWidth = totalWidth * mDotWeight / allWeight;
            mLineWidth = totalWidth * mLineWeight / allWeight;
        } else if (mLayoutStrategy == LayoutStrategy.Lock_Dot) {
            int newWidth = reCalculateWidth(totalWidth, mDotWidth, widthLeft, widthRight);

            // Space left after the fixed dots is split among the gaps, e.g. (600 - 4 * 30) / 3 =
            // 160; a single dot gets no bar.
            mLineWidth = mDotCount > 1 ? (newWidth - mDotCount * mDotWidth) / (mDotCount - 1) : 0;
        } else {

            // Dots share what remains after the fixed bars, e.g. (600 - 3 * 30) / 4 = 127, then
            // are recomputed after the label overhang is removed.
            mDotWidth = (totalWidth - (mDotCount - 1) * mLineWidth) / mDotCount;

            int newWidth = reCalculateWidth(totalWidth, mDotWidth, widthLeft, widthRight);

            mDotWidth = (newWidth - (mDotCount - 1) * mLineWidth) / mDotCount;
        }
    }

    /**
     * 根据首尾文字超出点的宽度重新计算可用宽度，并确定左边起点
     */
    private int reCalculateWidth(int totalWidth, int dotWidth, int leftWidth, int rightWidth) {
        // A label centered on an end dot overhangs by half its excess width; a left overhang both
        // shifts the start mLeft right and shrinks the width, a right one only shrinks it, e.g.
        // dot 30 and label 70 give 20.
        int newWidth = totalWidth;
        if (dotWidth < leftWidth) {
            int extraWidth = (leftWidth - dotWidth) / 2;
            newWidth -= extraWidth;
            mLeft = getPaddingLeft() + extraWidth;
        } else {
            mLeft = getPaddingLeft();
        }
        if (dotWidth < rightWidth) {
            int rightExtra = (rightWidth - dotWidth) / 2;
            newWidth -= rightExtra;
        }
        return newWidth;
    }

    /**
     * 计算宽度
     */
    private int calculateWidthNeeded() {
        // Row width: padding plus every dot plus one bar per gap.
        int desireWidth = getPaddingLeft() + getPaddingRight();
        desireWidth += mDotWidth * mDotCount;
        desireWidth += mLineWidth * (mDotCount - 1);
        return desireWidth;
    }

    /**
     * 计算高度
     */
    private int calculateHeightNeeded() {
        // Height stacks padding, the taller of dot and bar, the label margin and the text size,
        // which stands in for the label height.
        int desireHeight = getPaddingTop() + getPaddingBottom();
        desireHeight += Math.max(mDotWidth, mLineHeight);
        desireHeight += mTextMargin;
        desireHeight += mTextSize;
        return desireHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first frame after playAnimation, or the first frame ever, starts the clock.
        if (mLastDrawTime == 0) {
            mLastDrawTime = System.currentTimeMillis();
        }

        mPassedTime = (int) (System.currentTimeMillis() - mLastDrawTime);

        // Elapsed time is capped so the animator never sees more than the duration.
        if (mPassedTime > mTotalDuration) {
            mPassedTime = mTotalDuration;
            if (mAnimationState == AnimationState.Draw) {
                mAnimationState = AnimationState.Draw_Last;
            } else if (mAnimationState == AnimationState.Draw_Last) {
                mAnimationState = AnimationState.UnDraw;
            }
        }

        float xOffset, nextXOffset;

        int alpha;

        // Pitch between consecutive dot left edges; a dot at offset x has its left edge at mLeft +
        // x * part.
        int part = mDotWidth + mLineWidth;

        int lineColor, dotColor, textColor, drawLineLength;

        int dotTextColor;

        for (int i = 0; i < mDotCount; i++) {
            if (mAnimator == null) {
                // Without an animator each dot rests at its own index.
                xOffset = i;
            } else {
                xOffset = mAnimator.calculateDotOffsetX(i, mDotCount, mPassedTime, mTotalDuration);
            }

            if (mAnimator == null) {
                alpha = 255;
            } else {
                alpha = mAnimator.calculateDotAlpha(i, mDotCount, mPassedTime, mTotalDuration);
            }

            // Alpha is clamped to 0..255 whatever the animator returns.
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 255) {
                alpha = 255;
            }

            /**
             * 最后一个不需要画向右的线
             */
            if (i < mDotCount - 1) {
                if (mAnimator == null) {
                    nextXOffset = i + 1;
                } else {
                    nextXOffset = mAnimator.calculateDotOffsetX(i + 1, mDotCount, mPassedTime, mTotalDuration);
                }

                /**
                 * 画线的长度
                 */
                drawLineLength = (int) (Math.abs(xOffset - nextXOffset) * part);

                // A bar spans from the left edge of the leftmost of the two dots for the offset
                // gap times the pitch and is drawn only when longer than a dot, e.g. pitch 130 and
                // dot 30: a gap of 0.5 gives 65 and is drawn, 0.2 gives 26 and is skipped.
                if (drawLineLength > mDotWidth) {
                    // The bar leading into dot i + 1 is selected when that dot is.
                    if (i + 1 <= mSelection) {
                        lineColor = mLineColorSelected;
                    } else {
                        lineColor = mLineColorNormal;
                    }
                    // convertColor keeps the color's RGB and replaces its alpha with the animated
                    // one.
                    mPaint.setColor(convertColor(alpha, lineColor));

                    int lineLeft = (int) (part * xOffset + mLeft);

                    int lineRight = (int) (part * nextXOffset + mLeft);

                    canvas.drawRect(Math.min(lineLeft, lineRight), mLineTop,
                            Math.min(lineLeft, lineRight) + drawLineLength, mLineTop + mLineHeight, mPaint);
                }
            }

            // Selection is inclusive: dots 0 through mSelection use the selected colors.
            if (i <= mSelection) {
                dotColor = mDotColorSelected;
                dotTextColor = mDotTextColorSelected;
                textColor = mTextColorSelected;
            } else {
                dotColor = mDotColorNormal;
                dotTextColor = mDotTextColorNormal;
                textColor = mTextColorNormal;
            }

            mPaint.setColor(convertColor(alpha, dotColor));

            // Horizontal center of the dot; the circle's radius is half the diameter with integer
            // division.
            float left = part * xOffset + mDotWidth / 2 + mLeft;
            canvas.drawCircle(left, mDotTop + mDotWidth / 2, mDotWidth / 2, mPaint);

            // A dot character is drawn only when its size is positive and the array has an entry
            // for this index.
            if (mDotTextSize > 0 && mDotTextArray != null && i < mDotTextArray.length) {
                mPaint.setColor(convertColor(alpha, dotTextColor));
                mPaint.setTextSize(mDotTextSize);

                float dotTextWidth = mPaint.measureText(String.valueOf(mDotTextArray[i]));
                float indent = left - dotTextWidth / 2;
                // The baseline sits at the dot's vertical center plus half the text size, raised
                // by half the font descent so the glyph looks centered.
                canvas.drawText(String.valueOf(mDotTextArray[i]), indent,
                        mDotTop + mDotTextSize / 2 + mDotWidth / 2 - mPaint.getFontMetrics().descent / 2, mPaint);
            }

            // Labels are drawn only when the dot sits exactly at its resting offset, so during an
            // animation most labels appear only once the dots arrive; they also ignore the
            // animated alpha.
            if (xOffset == i && mTextArray != null && i < mTextArray.length) {
                mPaint.setColor(textColor);
                mPaint.setTextSize(mTextSize);

                int textWidth = (int) mPaint.measureText(mTextArray[i].toString());

                // The two half-width terms cancel, leaving the label centered on the dot.
                int textPosition = (int) (left - mDotWidth / 2 + mDotWidth / 2 - textWidth / 2);

                // The text top plus the text size is used as the baseline.
                canvas.drawText(mTextArray[i].toString(), textPosition, mTextTop + mTextSize, mPaint);
            }
        }

        // While animating, each frame schedules the next.
        if (mAnimationState != AnimationState.UnDraw) {
            invalidate();
        }
    }

    private int convertColor(int alpha, int color) {

        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));

    }

    public void setTextLocation(TextLocation textLocation) {
        mTextLocation = textLocation;
    }

    public void setDotColorNormal(int dotColorNormal) {
        mDotColorNormal = dotColorNormal;
    }

    public void setDotColorSelected(int dotColorSelected) {
        mDotColorSelected = dotColorSelected;
    }

    public void setLineColorNormal(int lineColorNormal) {
        mLineColorNormal = lineColorNormal;
    }

    public void setLineColorSelected(int lineColorSelected) {
        mLineColorSelected = lineColorSelected;
    }

    public void setTextColorNormal(int textColorNormal) {
        mTextColorNormal = textColorNormal;
    }

    public void setTextColorSelected(int textColorSelected) {
        mTextColorSelected = textColorSelected;
    }

    public void setDotTextColorNormal(int dotTextColorNormal) {
        mDotTextColorNormal = dotTextColorNormal;
    }

    public void setDotTextColorSelected(int dotTextColorSelected) {
        mDotTextColorSelected = dotTextColorSelected;
    }

    public void setTextArray(CharSequence[] textArray) {
        mTextArray = textArray;
    }

    public void setTextMargin(int textMargin) {
        mTextMargin = textMargin;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setDotTextArray(char[] dotTextArray) {
        mDotTextArray = dotTextArray;
    }

    public void setDotTextMargin(int dotTextMargin) {
        mDotTextMargin = dotTextMargin;
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineWeight(int lineWeight) {
        mLineWeight = lineWeight;
    }

    public void setDotWidth(int dotWidth) {
        mDotWidth = dotWidth;
    }

    public void setDotWeight(int dotWeight) {
        mDotWeight = dotWeight;
    }

    /**
     * The animator is stored even when false is returned; false means a null animator or an
     * elapsed time already equal to the duration, which stays true after any draw more than
     * mTotalDuration past the first one.
     */
    public boolean playAnimation(IAnimator animation) {
        mAnimator = animation;
        boolean canAnimation = mPassedTime != mTotalDuration && animation != null;
        if (canAnimation) {
            // Zeroing the clock makes the next onDraw start timing this run.
            mPassedTime = 0;
            mLastDrawTime = 0;
            mAnimationState = AnimationState.Draw;
            invalidate();
        }
        return canAnimation;
    }

    /**
     * 画布的状态
     */
    private static enum AnimationState {
        //正在画
        Draw,
        //正在画最后一个动画
        Draw_Last,
        //不画
        UnDraw,
    }

    /**
     * Declaration order is the attribute's ordinal mapping read in applyConfig.
     */
    public static enum LayoutStrategy {
        /**
         * 宽度平均分配
         */
        Average_Share,
        /**
         * 锁定比例
         */
        Lock_Weight,
        /**
         * 锁定点
         */
        Lock_Dot,
        /**
         * 锁定线
         */
        Lock_Line
    }

    /**
     * Declaration order is the attribute's ordinal mapping read in applyConfig.
     */
    public static enum TextLocation {
        /**
         * 在上
         */
        Above,
        /**
         * 在下
         */
        Below
    }

    /**
     * 选中的位置
     */
    public void setSelection(int selection) {
        // Only stores the index; the view is not redrawn here.
        mSelection = selection;
    }

    /**
     * Length of a run in milliseconds and the cap on elapsed time passed to the animator.
     */
    public void setTotalDuration(int duration) {
        mTotalDuration = duration;
    }
}
