/*
 * Stand-in for ZXing's sample-app ViewfinderView (not in zxing core): the scanner overlay that
 * collects the possible result points the decoder reports and draws them.
 */
package com.google.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {

    private static final int MAX_RESULT_POINTS = 20;
    private static final float POINT_SIZE = 6.0f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> mPossibleResultPoints = new ArrayList<>(5);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.YELLOW);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (mPossibleResultPoints) {
            mPossibleResultPoints.add(point);
            int size = mPossibleResultPoints.size();
            if (size > MAX_RESULT_POINTS) {
                mPossibleResultPoints.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
        postInvalidate();
    }

    /**
     * Draws just the points, unscaled and kept until trimmed; ZXing's view also masks around a
     * framing rectangle and sweeps a laser line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (mPossibleResultPoints) {
            for (ResultPoint point : mPossibleResultPoints) {
                canvas.drawCircle(point.getX(), point.getY(), POINT_SIZE, mPaint);
            }
        }
    }
}
