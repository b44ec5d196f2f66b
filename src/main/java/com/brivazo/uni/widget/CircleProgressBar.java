/*
 * Draws progress as a filled pie wedge that grows clockwise from the top of the view. The setter
 * clamps the current value to 0..max, and onDraw turns it into a sweep angle. The inner
 * CircleAttribute holds the paint and the oval, and onSizeChanged recomputes the oval from the
 * view size and padding. Until the first size change the oval is empty, so no visible wedge is
 * drawn.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    private CircleAttribute mCircleAttribute;

    private int mMaxProgress = 100;
    private int mSubCurProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultParam();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setColor(String color) {
        setColor(Color.parseColor(color));
    }

    public void setColor(int color) {
        if (mCircleAttribute != null) {
            mCircleAttribute.mSubPaintColor = color;
            mCircleAttribute.mSubPaint.setColor(color);
            invalidate();
        }
    }

    private void defaultParam() {

        mCircleAttribute = new CircleAttribute();
        mMaxProgress = 100;
        mSubCurProgress = 0;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        // 25 of 100 gives a 90 degree sweep, a quarter circle that starts at -90 degrees, which is
        // the top.
        float progress = 360.0f * mSubCurProgress / mMaxProgress;
        // With the center flag true and a FILL paint, the arc closes through the center and forms
        // a wedge rather than a ring.
        c.drawArc(mCircleAttribute.mRoundOval, mCircleAttribute.mDrawPos, progress, mCircleAttribute.mBRoundPaintsFill, mCircleAttribute.mSubPaint);
    }

    /**
     * Out-of-range values are clamped before the redraw is requested, so -5 becomes 0 and 150
     * becomes 100.
     */
    public void setmSubCurProgress(int progress) {
        mSubCurProgress = progress;
        if (mSubCurProgress < 0) {
            mSubCurProgress = 0;
        }
        if (mSubCurProgress > mMaxProgress) {
            mSubCurProgress = mMaxProgress;
        }
        invalidate();
    }

    public int getmSubCurProgress() {
        return mSubCurProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        final int w = resolveSize(widthMeasure, widthMeasureSpec);
        // Both dimensions are resolved from the width spec's size. An exact height spec still
        // wins, an at-most height takes the smaller of the two, and an unspecified height equals
        // the width.
        final int h = resolveSize(widthMeasure, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCircleAttribute.autoFix(w, h);
    }


    /**
     * Holds the drawing state. As an inner class it reads the outer view's padding directly.
     */
    class CircleAttribute {
        public boolean mBRoundPaintsFill;
        public int mDrawPos;
        public int mSubPaintColor;
        public RectF mRoundOval;
        public RectF inRoundOval;
        public Paint mSubPaint;
        public int mSidePaintInterval;
        public int mPaintWidth;

        public CircleAttribute() {
            mBRoundPaintsFill = true;
            mDrawPos = -90;
            mSubPaintColor = Color.parseColor("#009a82");
            mPaintWidth = 0;
            mRoundOval = new RectF();
            inRoundOval = new RectF();
            mSidePaintInterval = 8;

            mSubPaint = new Paint();
            mSubPaint.setAntiAlias(true);
            mSubPaint.setStyle(Paint.Style.FILL);
            mSubPaint.setStrokeWidth(mPaintWidth);
            mSubPaint.setColor(mSubPaintColor);
        }

        /**
         * The drawing oval is inset by the padding plus half the stroke width, which is 0 here. A
         * 200x200 view with 10px padding on every side gets an oval from 10 to 190.
         */
        public void autoFix(int w, int h) {
            inRoundOval.set((mPaintWidth / 2 + mSidePaintInterval), (mPaintWidth / 2 + mSidePaintInterval),
                    (w - mPaintWidth / 2 - mSidePaintInterval), (h - mPaintWidth / 2 - mSidePaintInterval));

            int paddingLeft = CircleProgressBar.this.getPaddingLeft();
            int paddingRight = CircleProgressBar.this.getPaddingRight();
            int paddingTop = CircleProgressBar.this.getPaddingTop();
            int paddingBottom = CircleProgressBar.this.getPaddingBottom();
            mRoundOval.set((mPaintWidth / 2 + paddingLeft), (mPaintWidth / 2 + paddingTop),
                    (w - paddingRight - mPaintWidth / 2), (h - paddingBottom - mPaintWidth / 2));
        }
    }
}
