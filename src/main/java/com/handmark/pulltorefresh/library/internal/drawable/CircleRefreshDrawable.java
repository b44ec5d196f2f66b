/*
 * Draws a ring with an icon whose look follows either the drawable level or a short timed
 * animation, tracked by a three-value state. Setting a level selects LEVEL, where draw fills the
 * ring, fades out a grey track and fades in and spins the icon up to MAX_LEVEL, then zooms the
 * whole figure up to mScale beyond it. startAnimation selects ANIM, where draw shrinks the figure
 * from mScale back to normal over 300 ms and invalidates itself every frame. stopAnimation selects
 * NONE, where nothing is drawn, and all geometry uses fixed pixel coordinates inside a 90 by 160
 * intrinsic box.
 */
package com.handmark.pulltorefresh.library.internal.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.R;

import java.lang.ref.WeakReference;

/**
 * <p>
 *     Custom Drawable to make animation .
 *
 * </p>
 */
public class CircleRefreshDrawable extends Drawable implements Drawable.Callback {

    /**
     * Drawable level  0 to MAX_LEVEL
     */
    public static final int MIN_LEVEL = 0;
    /**
     * Level at which the ring is complete; levels above it, up to mScale times this (11000), drive
     * the zoom.
     */
    public static final int MAX_LEVEL = 10000;

    /**
     * Duration of the head animation in milliseconds
     */
    private static final int ANIM_HEAD_TIME_PERIOD = 300;
    /**
     * Record animation start time
     */
    private long mAnimationStartTime;

    private int mBorderColor;
    private int mShadowColor;
    private RectF rectF;
    private int mBorderWidth;
    /**
     * Scale factor
     */
    private float mScale;

    /**
     * Rotation center x,y coordinates
     */
    private float mRotateX;
    private float mRotateY;

    /**
     * Icon position
     */
    private float mBitmapX;
    private float mBitmapY;

    /**
     * Height and width of Drawable
     */
    private int mHeight;
    private int mWidth;

    private WeakReference<Context> mContext;

    /**
     * Icon bitmap instance
     */
    private Bitmap mBitmap;

    /**
     * Draw progress instance of paint
     */
    private Paint mBorderPaint;

    /**
     * Draw shadow of instance
     */
    private Paint mShadowPaint;

    /**
     * Draw icons by paint
     */
    private Paint mIconPaint;

    /**
     * NONE draws nothing, LEVEL draws from mCurrentLevel, and ANIM draws from the time since
     * mAnimationStartTime.
     */
    private enum AnimationState {
        LEVEL, ANIM, NONE
    }

    /**
     * Current drawable level
     */
    private int mCurrentLevel;

    /**
     * Drawable current state
     */
    private AnimationState mAnimationState;

    /**
     * Default Constructor with context
     *
     * @param context context used to load resources
     */
    public CircleRefreshDrawable(Context context) {

        this.mBorderColor = Color.argb(255, 255, 0, 119);
        this.mShadowColor = Color.argb(255, 153, 153, 153);
        // Ring bounds: a 60 px circle centred at (45, 77), the same point used as the rotation
        // centre; the icon is drawn at (30, 62), which is also the pivot for both zooms.
        this.rectF = new RectF(15, 47, 75, 107);
        this.mBorderWidth = 4;
        this.mScale = 1.1f;
        this.mRotateX = 45f;
        this.mRotateY = 77f;

        this.mBitmapX = 30;
        this.mBitmapY = 62;
        this.mAnimationState = AnimationState.NONE;

        mContext = new WeakReference<>(context);
        mBitmap = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.rotate_icon);

        mBorderPaint = new Paint();
        mShadowPaint = new Paint();
        mIconPaint = new Paint();
        initBorderPaint(mBorderPaint);
        initShadowPaint(mShadowPaint);
        initIconPaint(mIconPaint);

    }

    /**
     * Invalidate the saved drawable
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        // Forwards to this drawable's own callback with itself as the source, so invalidations
        // from a drawable that uses this one as its callback reach the host as changes to this
        // drawable.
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

    /**
     * Drawable use canvas to draw
     *
     * @param canvas the canvas to draw
     */
    @Override
    public void draw(Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to every paint used on this canvas, leaving
        // other flags alone.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (mAnimationState == AnimationState.NONE) {
            return;
        } else if (mAnimationState == AnimationState.LEVEL) {
            drawCircleInStateLevel(canvas);
        } else if (mAnimationState == AnimationState.ANIM) {
            drawInStateHead(canvas);
            // Requests the next frame at once, so ANIM redraws continuously until stopAnimation or
            // a level change leaves that state.
            invalidateSelf();
        }

    }

    /**
     * Drawable in the state of {@link AnimationState#LEVEL}
     *
     * @param canvas canvas to draw
     */
    private void drawCircleInStateLevel(Canvas canvas) {

        // Level 0 draws nothing, so an unpulled header stays blank.
        if (mCurrentLevel == MIN_LEVEL) {
            return;
        }
        final int saveCount = canvas.save();

        // Fraction of a full ring, e.g. level 5000 gives 0.5: grey track alpha 127, border arc
        // swept 180 degrees counter-clockwise from the bottom, and icon alpha 127, rotated -180
        // degrees about the ring centre.
        float factorA = mCurrentLevel / (float) MAX_LEVEL;

        //draw 1 loop
        if (factorA <= 1.0) {

            //draw inner shadow
            mShadowPaint.setAlpha((int) (255 * (1 - factorA)));
            canvas.drawArc(rectF, 90, 360, false, mShadowPaint);

            //draw the arc
            canvas.drawArc(rectF, 90, -1.0f * factorA * 360, false, mBorderPaint);

            mIconPaint.setAlpha((int) (factorA * 255));
            //draw the icon
            canvas.rotate(-1.0f * factorA * 360.0f, mRotateX, mRotateY);
            canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);

        } else if (factorA > 1.0 && factorA <= mScale) {

            //Zoom ring
            canvas.scale(factorA, factorA, mBitmapX, mBitmapY);

            //draw the ring
            canvas.drawArc(rectF, 90, 360, false, mBorderPaint);

            // Alpha must be set back here because the icon paint is shared and the first branch
            // left it below 255.
            mIconPaint.setAlpha(0xff);
            //draw the icon
            canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);


        } else {
            // Levels past 11000 are capped at the mScale zoom.
            canvas.scale(mScale, mScale, mBitmapX, mBitmapY);

            // draw the ring
            canvas.drawArc(rectF, 90, 360, false, mBorderPaint);

            //draw the icon
            mIconPaint.setAlpha(0xff);
            canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);

        }

        // Undoes the rotation or scale so later drawing on the same canvas is unaffected.
        canvas.restoreToCount(saveCount);


    }

    /**
     * Draw in {@link AnimationState#ANIM} state
     *
     * @param canvas canvas to draw
     */
    private void drawInStateHead(Canvas canvas) {

        final int saveCount = canvas.save();

        float factor;

        // Wall-clock milliseconds since startAnimation.
        float deltaTime = System.currentTimeMillis() - mAnimationStartTime;

        //head period has elapsed
        if (deltaTime > ANIM_HEAD_TIME_PERIOD) {

            //storke
            canvas.drawArc(rectF, 90, 360, false, mBorderPaint);

            mIconPaint.setAlpha(0xff);

            //draw icon
            canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);

            canvas.restoreToCount(saveCount);

        } else {
            // Linear shrink from mScale to 1, e.g. 150 ms in gives factor 0.5 and a scale of 1.1 -
            // 0.1 * 0.5 = 1.05.
            factor = deltaTime / ANIM_HEAD_TIME_PERIOD;

            //zoom the drawable
            canvas.scale(mScale - (mScale - 1.0f) * factor, mScale - (mScale - 1.0f) * factor, mBitmapX, mBitmapY);

            //stroke
            canvas.drawArc(rectF, 90, 360, false, mBorderPaint);


            //draw icon
            mIconPaint.setAlpha(0xff);
            canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);

            canvas.restoreToCount(saveCount);

        }

    }

    /**
     * Ring and shadow paints share the stroke width, so the grey track lies exactly under the
     * border arc.
     */
    private void initBorderPaint(Paint mBorderPaint) {
        mBorderPaint.reset();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    private void initShadowPaint(Paint circlePaint) {
        circlePaint.reset();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(mShadowColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(mBorderWidth);
    }

    /**
     * The icon paint's color is left at the reset default; only its alpha is set later, per frame.
     */
    private void initIconPaint(Paint mIconPaint) {
        mIconPaint.reset();
        mIconPaint.setAntiAlias(true);
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStrokeWidth(mBorderWidth);

    }

    /**
     * Alpha set from outside has no effect; the paints' alpha is managed by the drawing code.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    /**
     * Color filters are ignored
     *
     * @param cf color filter
     */
    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        // Fixed 90 x 160 px size, filled in on first request, which bounds the ring and icon
        // coordinates set in the constructor.
        if (mWidth == 0) {
            mWidth = 90;
        }
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        if (mHeight == 0) {
            mHeight = 160;
        }
        return mHeight;
    }


    /**
     * Start invoke {@link AnimationState#ANIM} type animation
     */
    public void startAnimation() {
        // Calling again while already animating keeps the original start time, so the 300 ms
        // shrink does not restart.
        if (mAnimationState != AnimationState.ANIM) {
            mAnimationStartTime = System.currentTimeMillis();
            mAnimationState = AnimationState.ANIM;
            invalidateSelf();
        }
    }

    /**
     * Stop {@link AnimationState#ANIM} animation
     */
    public void stopAnimation() {
        if (mAnimationState != AnimationState.NONE) {
            // Later draw calls return early without invalidating, so the repeated
            // self-invalidation from the ANIM branch also ends.
            mAnimationStartTime = -1;
            mAnimationState = AnimationState.NONE;
            invalidateSelf();
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Negative levels are treated as 0; any level change, including one during ANIM, switches
        // the drawable back to LEVEL state.
        if (level < 0) {
            level = 0;
        }
        mCurrentLevel = level;
        mAnimationState = AnimationState.LEVEL;
        invalidateSelf();
        return super.onLevelChange(level);
    }

}
