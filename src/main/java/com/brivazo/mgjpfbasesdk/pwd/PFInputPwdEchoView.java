/*
 * Draws the pay-password echo as a row of PWD_LENGTH equal boxes across the view's width. echo
 * stores a clamped count and calls invalidate, and onDraw puts a dot in the first count boxes.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows how many digits of the six-digit pay password are typed: six boxes, a dot in each one
 * typed, never the digits themselves.
 */
public class PFInputPwdEchoView extends View {
    public static final int PWD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;

    public PFInputPwdEchoView(Context context) {
        this(context, null);
    }

    public PFInputPwdEchoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.LTGRAY);
        mBorderPaint.setStrokeWidth(2);
        mDotPaint.setColor(Color.BLACK);
    }

    /**
     * Shows {@code count} digits typed (0 to 6).
     */
    public void echo(int count) {
        // Out-of-range counts are clamped, not rejected: echo(9) shows 6 dots and echo(-1) shows
        // none.
        mCount = Math.max(0, Math.min(PWD_LENGTH, count));
        invalidate();
    }

    public int getEchoCount() {
        return mCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split evenly: a 600 px wide view gives cells of 100 px, so box i spans
        // i*100 to (i+1)*100.
        float cell = (float) getWidth() / PWD_LENGTH;
        float h = getHeight();
        for (int i = 0; i < PWD_LENGTH; i++) {
            canvas.drawRect(i * cell, 0, (i + 1) * cell, h, mBorderPaint);
            if (i < mCount) {
                // The dot is centred in its box, with a radius of a sixth of the smaller side. For
                // a cell of 100 and a height of 60, the radius is 10 and the first dot sits at
                // (50, 30).
                canvas.drawCircle(i * cell + cell / 2, h / 2, Math.min(cell, h) / 6, mDotPaint);
            }
        }
    }
}
