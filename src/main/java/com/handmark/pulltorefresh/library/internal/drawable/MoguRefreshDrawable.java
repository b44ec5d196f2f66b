/*
 * Draws a pull-to-refresh indicator as a downward-pointing equilateral triangle inside a 30dp by
 * 80dp box, with 3dp of padding on each side and 20dp on top. Setting a level traces the
 * triangle's outline edge by edge in proportion to the level. startAnimation first shrinks the
 * outline while a solid triangle grows to meet it, then makes the solid triangle bounce down and
 * up while spinning, and draw asks for a new frame each time. stopAnimation hides everything.
 * mAnimationState chooses what draw paints, and the two Path fields are rebuilt on each draw that
 * uses them.
 */
package com.handmark.pulltorefresh.library.internal.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.brivazo.hotpatch.BreakPreverified;

import java.lang.ref.WeakReference;

/**
 * 刷新Drawable, 支持level：分成10000等分， 支持动画状态切换
 * 动画状态切换模式：状态1(下拉时按level绘制三角形边框) -> 状态2(刷新头) -> 状态3(刷新动画)
 */
public class MoguRefreshDrawable extends Drawable implements Drawable.Callback {

    /**
     * 设置level时，[MIN_LEVEL, MAX_LEVEL]区间外的值会被截断到区间边界
     */
    public static final int MIN_LEVEL = 0;
    /**
     * Level maps to a fraction of the triangle's perimeter, so 10000 draws all three edges and
     * 5000 draws one and a half.
     */
    public static final int MAX_LEVEL = 10000;

    /**
     * 动画状态
     */
    private enum AnimationState {
        LEVEL, ANIM, NONE;

        AnimationState() {
            // 永不执行，仅引用BreakPreverified
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> preverifiedClass = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }
    /**
     * Starts as NONE, and only onLevelChange, startAnimation and stopAnimation change it; draw
     * branches on it.
     */
    private AnimationState mAnimationState;

    /**
     * 根号3 / 2
     */
    private static final float COS60 = (float) Math.sqrt(3) / 2;
    /**
     * Each half of a refresh cycle turns the triangle by this many degrees, so one down-and-up
     * cycle turns it a full 360.
     */
    private static final int DEGREE_IN_PERIOD = 180;
    /**
     * Used both as the delay before the refresh bounce starts and as the length of each down or up
     * move, so one full bounce takes 600 ms.
     */
    private static final int ANIM_REFRESH_TIME_PERIOD = 300;
    private static final int ANIM_HEAD_TIME_PERIOD = 300;
    /**
     * The head phase ends with both triangles at 1 - 1/3 = 2/3 of the full side, which is the size
     * the refresh bounce then moves.
     */
    private static final float ANIM_HEADER_SCALE = 1f / 3;

    /**
     * The constructor, the paint setup and the first calls for intrinsic size all read resources
     * through mContext.get().
     */
    private WeakReference<Context> mContext;

    private Paint mBorderPaint;
    private Paint mSolidPaint;
    private Path mTriangleBorderPath; // 三角形边框路径
    private Path mTriangleSolidPath; // 实心三角形路径
    private Rect mPaddingRect; // padding
    /**
     * Cached pixel sizes that are computed lazily; zero means not yet computed.
     */
    private int mHeight;
    private int mWidth;
    private int mColor;
    /**
     * Clamped to [0, 10000] and only read in the LEVEL state.
     */
    private int mCurrentLevel;
    /**
     * Wall-clock ms when startAnimation switched to ANIM; both animation phases measure elapsed
     * time from it.
     */
    private long mAnimationStartTime;

    public MoguRefreshDrawable(Context context) {
        // 永不执行，仅引用BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverifiedClass = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        mColor = Color.argb(255, 251, 48, 115);
        mAnimationState = AnimationState.NONE;
        mContext = new WeakReference<Context>(context);
        mBorderPaint = new Paint();
        mSolidPaint = new Paint();
        mTriangleBorderPath = new Path();
        mTriangleSolidPath = new Path();

        int paddingV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                                                       mContext.get().getResources().getDisplayMetrics());
        int paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                                                       mContext.get().getResources().getDisplayMetrics());
        // Left and right are 3dp, top is 20dp and bottom is 0; getPadding reports these, and each
        // drawing method offsets by them.
        mPaddingRect = new Rect(paddingH, paddingV, paddingH, 0);

        initBorderPaint(mBorderPaint);
        initSolidPaint(mSolidPaint);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Requests from a child drawable are redirected to this drawable and passed to its own
        // host callback. They are dropped when no callback is attached.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mAnimationState == AnimationState.NONE) {
            return;
        }
        if (mAnimationState == AnimationState.LEVEL) {
            drawInStateLevel(canvas);
            return ;
        }
        // Both phases are called on each frame, and each checks the elapsed time and returns
        // outside its window, so the head hands over to the bounce at 300 ms.
        if (mAnimationState == AnimationState.ANIM) {
            drawInStateHead(canvas);
            drawInStateAnim(canvas);
            // Asks for another frame unconditionally, so the animation keeps running until
            // stopAnimation or a level change switches the state.
            invalidateSelf();
            return ;
        }
    }

    private void drawInStateLevel(Canvas canvas) {
        // Level 0 draws nothing at all.
        if (mCurrentLevel == MIN_LEVEL) {
            return ;
        }
        int paddingLeft = mPaddingRect.left;
        int paddingRight = mPaddingRect.right;
        int paddingTop = mPaddingRect.top;

        // The side length is the intrinsic width minus the horizontal padding, which is 24dp with
        // the default sizes.
        int width = getIntrinsicWidth() - paddingLeft - paddingRight;
        float ratio = mCurrentLevel / (float) MAX_LEVEL;
        // E.g. level 5000 with width 100 gives drawLength 150, fullSide 1 and sidePercent 0.5, so
        // the top edge is drawn whole and the right edge halfway.
        int drawLength = (int) (width * 3 * ratio); // 待绘制的长度
        int fullSide = drawLength / width; // 完整的边的数量
        float sidePercent = (float) (drawLength - fullSide * width) / width;

        mTriangleBorderPath.reset();
        int i;
        // Full edges are appended in the order 1, 2, 3, each continuing from where the previous
        // one ended; at level 10000 edge 3 closes the path.
        for (i = 0; i < fullSide; i++) {
            pathInTriangle(paddingLeft, paddingTop, i + 1, width, mTriangleBorderPath);
        }
        // The partial edge starts with its own moveTo at the corner where that edge begins and
        // runs the way the full edge would, shortened by sidePercent.
        if (sidePercent > 0) {
            // fullSide is at most 2 whenever sidePercent is positive, because level 10000 leaves
            // no remainder, so i + 1 is always between 1 and 3.
            switch (i + 1) {
                case 1:
                    mTriangleBorderPath.moveTo(paddingLeft,
                            paddingTop);
                    mTriangleBorderPath.lineTo(paddingLeft + width * sidePercent,
                            paddingTop);
                    break;
                case 2:
                    mTriangleBorderPath.moveTo(paddingLeft + width,
                            paddingTop);
                    mTriangleBorderPath.lineTo(paddingLeft + width - width * sidePercent / 2,
                            paddingTop + width * sidePercent * COS60);
                    break;
                case 3:
                    mTriangleBorderPath.moveTo(paddingLeft + width / 2,
                            paddingTop + width * COS60);
                    mTriangleBorderPath.lineTo(paddingLeft + (width - width * sidePercent) / 2,
                            paddingTop + (width - width * sidePercent) * COS60);
                    break;
            }
        }
        canvas.drawPath(mTriangleBorderPath, mBorderPaint);
    }

    private void drawInStateHead(Canvas canvas) {
        int paddingV, paddingH, width, outWidth, outHeight;
        float scale;
        long time = System.currentTimeMillis() - mAnimationStartTime;
        // After 300 ms the outline is no longer drawn, and only the moving solid triangle stays.
        if (time > ANIM_HEAD_TIME_PERIOD) {
            return ;
        }

        scale = time / (float) ANIM_HEAD_TIME_PERIOD;

        paddingH = mPaddingRect.left;
        int paddingRight = mPaddingRect.right;
        paddingV = mPaddingRect.top;

        width = getIntrinsicWidth() - paddingH - paddingRight;

        // The outline shrinks from full size to 2/3 while the solid triangle grows from 1/3 to
        // 2/3; at scale 0.5 they are 5/6 and 1/2.
        float borderScale = 1 - ANIM_HEADER_SCALE * scale;
        outWidth = (int)(width * (1 - borderScale));
        outHeight = (int)(width * (1 - borderScale) * COS60);
        // Moving the corner by half of the width and height lost keeps the smaller triangle
        // centred in the full triangle's bounding box.
        closeToTriangle(outWidth / 2 + paddingH, outHeight / 2 + paddingV, width - outWidth, mTriangleBorderPath);
        canvas.drawPath(mTriangleBorderPath, mBorderPaint);

        float solidScale = (1 - ANIM_HEADER_SCALE * 2) + ANIM_HEADER_SCALE * scale;
        outWidth = (int)(width * (1 - solidScale));
        outHeight = (int)(width * (1 - solidScale) * COS60);
        closeToTriangle(outWidth / 2 + paddingH, outHeight / 2 + paddingV, width - outWidth, mTriangleSolidPath);
        canvas.drawPath(mTriangleSolidPath, mSolidPaint);

        return ;
    }

    private void drawInStateAnim(Canvas canvas) {
        long time = System.currentTimeMillis() - mAnimationStartTime;
        // The bounce begins only once the 300 ms head phase is done.
        if (time < ANIM_REFRESH_TIME_PERIOD) {
            return ;
        }
        time -= ANIM_REFRESH_TIME_PERIOD;
        boolean down = true;

        /**
         * 一个完整周期包含两个动画周期：先下移，再上移
         * time是在当前动画周期内的时间
         */
        time = time % (ANIM_REFRESH_TIME_PERIOD * 2);
        if (time >= ANIM_REFRESH_TIME_PERIOD) {
            down = false;
        }
        // With 750 ms elapsed, time becomes 450, which falls in the upward half. The remainder of
        // 150 gives vScale 0.5, a vLength of half vMaxLength and a rotation of 90 + 180 = 270
        // degrees.
        time = time % ANIM_REFRESH_TIME_PERIOD;

        int paddingLeft, paddingRight, paddingTop, paddingBottom;
        paddingLeft = mPaddingRect.left;
        paddingRight = mPaddingRect.right;
        paddingTop = mPaddingRect.top;
        paddingBottom = mPaddingRect.bottom;

        int width = getIntrinsicWidth() - paddingLeft - paddingRight;
        // The corner is offset by 1/6 of the side horizontally and by half the lost height
        // vertically, which matches where the head phase left the 2/3-size solid triangle.
        int closeSideLeft = paddingLeft + (int) (width * ANIM_HEADER_SCALE / 2);
        int closeSideTop = paddingTop + (int) (width * ANIM_HEADER_SCALE * COS60) / 2;
        // The travel distance is the content height minus the full triangle height, so the moving
        // triangle stays above the bottom padding.
        int vMaxLength = getIntrinsicHeight() - paddingTop - paddingBottom - (int)(width * COS60);
        int vWayLength = vMaxLength;
        float vScale = (float) time / ANIM_REFRESH_TIME_PERIOD;
        int vLength = 0;
        if (down) {
            vLength = (int) (vWayLength * vScale);
        } else {
            // This equals vMaxLength - vWayLength * vScale, so the upward half retraces the
            // downward path back to zero.
            vLength = (int) (getIntrinsicHeight() - paddingBottom -
                             paddingTop - width * COS60 - vWayLength * vScale);
        }
        // Rotation goes from 0 to 180 in the downward half and from 180 to 360 in the upward half,
        // about the centre of the moving triangle.
        int degree = (int) (DEGREE_IN_PERIOD * vScale);
        int outWidth = (int) ((1 - ANIM_HEADER_SCALE) * width);
        closeToTriangle(closeSideLeft, closeSideTop + vLength,
                          outWidth, mTriangleSolidPath);
        float centerX = getIntrinsicWidth() / 2;
        float centerY = paddingTop + width * COS60 / 2;
        // save and restore keep the rotation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.rotate(degree + (down ? 0 : DEGREE_IN_PERIOD), centerX, centerY + vLength);
        canvas.drawPath(mTriangleSolidPath, mSolidPaint);
        canvas.restore();

        return ;
    }

    private void initBorderPaint(Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1,
                mContext.get().getResources().getDisplayMetrics()));
    }

    private void initSolidPaint(Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
    }

    // 以(left, top)为左上顶点生成闭合三角形路径，closeSide即三角形的边长
    private void closeToTriangle(int left, int top, int closeSide, Path path) {
        path.reset();
        pathInTriangle(left, top, 1, closeSide, path);
        pathInTriangle(left, top, 2, closeSide, path);
        pathInTriangle(left, top, 3, closeSide, path);

        return ;
    }

    // 按边序号(1~3)追加三角形的一条边，第3条边闭合路径
    private void pathInTriangle(int left, int top, int i, int side, Path path) {
        switch (i) {
            case 1:
                path.moveTo(left, top);
                path.lineTo(left + side, top);
                break;
            case 2:
                // This edge runs from the top-right corner to the apex, side * COS60 below the top
                // edge, so the triangle points down. Edges 2 and 3 rely on the current point left
                // by the previous edge.
                path.lineTo(left + side / 2, top + side * COS60);
                break;
            case 3:
                path.lineTo(left, top);
                path.close();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        if (level > MAX_LEVEL) {
            level = MAX_LEVEL;
        } else if (level < MIN_LEVEL) {
            level = MIN_LEVEL;
        }
        // Any level change switches to LEVEL, which also ends a running animation without clearing
        // mAnimationStartTime.
        mCurrentLevel = level;
        mAnimationState = AnimationState.LEVEL;
        invalidateSelf();
        return super.onLevelChange(level);
    }

    public void startAnimation() {
        // A repeat call while animating keeps the original start time, so the animation does not
        // restart.
        if (mAnimationState == AnimationState.ANIM) {
            return ;
        }

        mAnimationStartTime = System.currentTimeMillis();
        mAnimationState = AnimationState.ANIM;
        invalidateSelf();

        return ;
    }

    public void stopAnimation() {
        if (mAnimationState == AnimationState.NONE) {
            return ;
        }

        // startAnimation overwrites this before it is read again.
        mAnimationStartTime = -1;
        mAnimationState = AnimationState.NONE;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public boolean getPadding(Rect padding){
        // Copies into the caller's Rect; returning true tells the host that this drawable has
        // padding.
        padding.set(mPaddingRect.left, mPaddingRect.top, mPaddingRect.right, mPaddingRect.bottom);
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        // Computed once as 30dp and then cached; the triangle side is this minus 6dp of horizontal
        // padding.
        if (mWidth == 0) {
            mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    mContext.get().getResources().getDisplayMetrics());
        }
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        // 80dp, cached. Together with the 20dp top padding and the triangle height, it sets how
        // far the refresh triangle travels.
        if (mHeight == 0) {
            mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    mContext.get().getResources().getDisplayMetrics());
        }
        return mHeight;
    }
}
