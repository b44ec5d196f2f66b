package com.brivazo.uni.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shrinks a centered single-size text until its measured width fits the view width minus padding.
 * It binary-searches whole pixel sizes between a minimum and a maximum. It refits whenever the
 * text changes or the width changes. An optional range can keep its own sp size. That range's
 * width is subtracted before the search, and it is then reapplied as an AbsoluteSizeSpan, which
 * sets the text again. A one-shot flag stops that second text change from starting another refit.
 */
public class AutoAdjustSizeTextView extends TextView {

    private Paint testPaint;
    private float mTextSize;
    private float srcTextSize;

    private float minTextSize, maxTextSize;
    /**
     * The lower end of the size search, and the fallback upper end when the view starts at 5px or
     * less.
     */
    private static float DEFAULT_MIN_TEXT_SIZE = 5;
    private static float DEFAULT_MAX_TEXT_SIZE = 30;

    // 指定要独立设置文字大小的文字 使用 setSpanSize 方法获取
    private float mSpTxSize = -1;
    private int mSpStart = -1;
    private int mSpEnd = -1;
    /**
     * Set just before the span is applied in refitText. The onTextChanged call caused by that
     * setText clears it and skips the refit.
     */
    private boolean mIgnoreThisTime = false;

    public AutoAdjustSizeTextView(Context context) {
        super(context);
        initialise();
    }

    public AutoAdjustSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    /**
     * The starting upper end is the text size from the view's attributes. For example 3px becomes
     * 30, and 20px stays 20.
     */
    private void initialise() {
        testPaint = new Paint();
        testPaint.set(this.getPaint());
        this.setGravity(Gravity.CENTER);
        maxTextSize = getPaint().getTextSize();

        if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE) {
            maxTextSize = DEFAULT_MAX_TEXT_SIZE;
        }
        minTextSize = DEFAULT_MIN_TEXT_SIZE;
    }

    /**
     * The fit test is strict, so text exactly as wide as the space counts as too big.
     */
    private boolean isLow(int trySize, String text, int availableWidth) {
        testPaint.setTextSize(trySize);
        float textWidth = 0;
        textWidth = testPaint.measureText(text);

        return (textWidth < availableWidth);
    }

    /**
     * Returns the largest whole size in [min, max] whose text is narrower than availableWidth,
     * assuming width grows with size. It returns min even when min does not fit. With max 30 and
     * min 5, it tries 17. If 17 fits, it searches 17 to 30, otherwise 5 to 17, until the range is
     * one or two values.
     */
    private int binarySearchFixSize(int max, int min, String text, int availableWidth) {
        if (max == min) {
            return max;
        }

        if (max == min + 1) {
            if (isLow(max, text, availableWidth)) {
                return max;
            }

            return min;
        }

        int mid = (max + min) / 2;

        if (isLow(mid, text, availableWidth)) {
            return binarySearchFixSize(max, mid, text, availableWidth);
        }

        return binarySearchFixSize(mid, min, text, availableWidth);
    }

    public void refitText(String text, int textWidth) {
        if (mIgnoreThisTime) {
            mIgnoreThisTime = false;
            return;
        }

        // A width of zero or less falls back to the measured width. If that is also zero, nothing
        // changes.
        if (textWidth <= 0) {
            textWidth = this.getMeasuredWidth();
        }

        if (textWidth > 0) {

            // 计算最大字号
            Rect bounds = new Rect();
            // mTextSize is set only in setDefaultMaxTextSize. When the text's bound height at that
            // size is positive, it caps maxTextSize, which this step can only lower.
            Paint tp = new Paint();
            tp.setTextSize(mTextSize);
            tp.getTextBounds(text, 0, text.length(), bounds);
            int maxHeight = bounds.height();
            if (maxHeight > 0) {
                maxTextSize = maxTextSize > maxHeight ? maxHeight : maxTextSize;
            }

            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();

            if (mSpTxSize > 0) {
                // 减去 要指定字号文字占用的宽度
                Paint p = new Paint();
                p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        mSpTxSize, getContext().getResources().getDisplayMetrics()));
                // The span indices must lie within the current text. The span's width at its own
                // sp size is taken out of the space left for the rest.
                availableWidth -= p.measureText(this.getText().subSequence(mSpStart, mSpEnd).toString());
            }

            // 获取最终字号
            float targetSz = binarySearchFixSize((int) maxTextSize, (int) minTextSize, text, availableWidth);
            // The search works in pixels, so the size is applied with the PX unit.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSz);

            // 给指定字符 独立 的重新指定尺寸
            // 因为 setTextSize 没有提供单位，所以只能全局指定 单位 为 PX
            // 但是这样的话，独立文字的字号就单位就不对了，所以要设置一次 独立文字的 字号
            if (mSpTxSize > 0) {
                Spannable spannable = new SpannableString(getText());
                spannable.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                mSpTxSize, getContext().getResources().getDisplayMetrics()))
                        , mSpStart
                        , mSpEnd
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mIgnoreThisTime = true;
                this.setText(spannable);
            }
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before,
            final int after) {
        super.onTextChanged(text, start, before, after);
        // Uses the current width, which is zero before the first layout, so the refit then falls
        // back to the measured width.
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Height changes alone never trigger a refit.
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }

    /**
     * Converts the given sp value to pixels as the new upper end. It also records the current size
     * for the bound-height cap in refitText.
     */
    public void setDefaultMaxTextSize(float size) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getContext()
                .getResources().getDisplayMetrics());
        mTextSize = this.getTextSize();
    }

    /**
     * Only stores the range and size. They take effect on the next refit.
     */
    public void setSpanSize(float textSz, int start, int end) {
        mSpTxSize = textSz;
        mSpStart = start;
        mSpEnd = end;
    }
}
