/*
 * Draws one round indicator dot, filled with the selected or unselected colour according to the
 * view's selected state. The radius comes from the view size and an optional requested radius, and
 * the dot is drawn centred in the view.
 */
package com.brivazo.mgjpfbasesdk.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.brivazo.mgjpfbasesdk.R;

public class IndicatorView extends View {
    private RectF mCircleRect;
    private Paint mPaint;
    private int mSelectedColor;
    private int mUnselectedColor;
    /**
     * 0 means no radius requested; any other value caps the radius computed from the size.
     */
    private int mRadius;

    public IndicatorView(Context context) {
        super(context);
        mSelectedColor = context.getResources().getColor(R.color.mgjpf_banner_indicator_selected);
        mUnselectedColor = context.getResources().getColor(R.color.mgjpf_banner_indicator_unselected);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mUnselectedColor);
        mCircleRect = new RectF();
    }

    public void setIndicatorColor(int selectedColor, int unselectedColor) {
        mSelectedColor = selectedColor;
        mUnselectedColor = unselectedColor;
        mPaint.setColor(isSelected() ? mSelectedColor : mUnselectedColor);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mPaint.setColor(selected ? mSelectedColor : mUnselectedColor);
    }

    /**
     * 设置指示器小圆点的半径
     */
    public void setCircleRadius(int radius) {
        mRadius = radius;
        updateRadius();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRadius();
    }

    private void updateRadius() {
        int radius = Math.min(getWidth() / 2, getHeight() / 2);
        if (mRadius != 0) {
            radius = Math.min(mRadius, radius);
        }
        // The result is stored back, so it also caps later resizes: a 20 px square view with no
        // request gets radius 10.
        mRadius = radius;
        mCircleRect.set(0, 0, mRadius * 2, mRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas) {
        canvas.save();
        // Shifts the 2r square to the centre: in a 20 by 20 view with radius 5 the oval spans 5 to
        // 15 on both axes.
        canvas.translate(getWidth() / 2 - mRadius, getHeight() / 2 - mRadius);
        canvas.drawOval(mCircleRect, mPaint);
        canvas.restore();
    }
}
