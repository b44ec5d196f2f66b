/*
 * Drawable that paints a float menu's background as a filled rounded box plus a triangular
 * pointer. Both are drawn with one paint, so they read as a single shape. The triangle's height is
 * taken out of the bounds at the top or bottom, and getPadding reports that same strip so the
 * content sits inside the box. Every setter stores its value and calls invalidateSelf, so the next
 * draw uses it.
 */
package com.brivazo.ebuikit.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of a float menu: a rounded box with a triangle on its top edge (UP) or bottom edge
 * (DOWN) pointing at the view the menu belongs to. All sizes are in px; the triangle's position
 * is the distance from the box's left edge to the triangle's tip.
 */
public class MGJFloatMenuBackground extends Drawable {

    public enum TriangleDirection {
        UP, DOWN
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mBox = new RectF();
    private TriangleDirection mDirection = TriangleDirection.UP;
    private int mTriangleWidth;
    private int mTriangleHeight;
    /**
     * Used as given, measured from bounds.left.
     */
    private int mTrianglePos;
    private int mRadius;

    public MGJFloatMenuBackground() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xf2333333);
    }

    public void setDirection(TriangleDirection direction) {
        mDirection = direction;
        invalidateSelf();
    }

    public void setTriangleWidth(int triangleWidth) {
        mTriangleWidth = triangleWidth;
        invalidateSelf();
    }

    public void setTriangleHeight(int triangleHeight) {
        mTriangleHeight = triangleHeight;
        invalidateSelf();
    }

    public void setTrianglePos(int trianglePos) {
        mTrianglePos = trianglePos;
        invalidateSelf();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidateSelf();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Worked example for UP: with bounds (0,0,200,100), width 20, height 10 and pos 50, the
        // box top is at y 10. The triangle's base runs from x 40 to x 60 on that line, and its tip
        // is at (50,0).
        float half = mTriangleWidth / 2f;
        mPath.reset();
        if (mDirection == TriangleDirection.UP) {
            mBox.set(bounds.left, bounds.top + mTriangleHeight, bounds.right, bounds.bottom);
            mPath.moveTo(bounds.left + mTrianglePos - half, mBox.top);
            mPath.lineTo(bounds.left + mTrianglePos, bounds.top);
            mPath.lineTo(bounds.left + mTrianglePos + half, mBox.top);
        } else {
            // DOWN mirrors this. The box ends triangleHeight above the bottom, and the tip touches
            // bounds.bottom.
            mBox.set(bounds.left, bounds.top, bounds.right, bounds.bottom - mTriangleHeight);
            mPath.moveTo(bounds.left + mTrianglePos - half, mBox.bottom);
            mPath.lineTo(bounds.left + mTrianglePos, bounds.bottom);
            mPath.lineTo(bounds.left + mTrianglePos + half, mBox.bottom);
        }
        mPath.close();
        canvas.drawRoundRect(mBox, mRadius, mRadius, mPaint);
        // A width or height of zero or less leaves only the rounded box.
        if (mTriangleWidth > 0 && mTriangleHeight > 0) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Keeps the menu's items off the triangle.
     */
    @Override
    public boolean getPadding(Rect padding) {
        // The padding matches the strip the triangle takes out of the bounds in draw, so the items
        // start at the box edge.
        if (mDirection == TriangleDirection.UP) {
            padding.set(0, mTriangleHeight, 0, 0);
        } else {
            padding.set(0, 0, 0, mTriangleHeight);
        }
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the rounded box and the areas beside the
        // triangle are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
