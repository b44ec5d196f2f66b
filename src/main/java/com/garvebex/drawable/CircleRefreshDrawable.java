/*
 * Draws a circular refresh indicator made of a stroked ring and a bitmap icon loaded from
 * resources, in one of three states. Setting a level through setLevel switches to LEVEL. In that
 * state the ring is traced while the icon fades in and spins as the level rises toward MAX_LEVEL,
 * and both grow slightly past it. startAnimation switches to ANIM, which shrinks the ring and icon
 * back to normal size over 300 ms and redraws every frame. stopAnimation switches to NONE, which
 * draws nothing.
 */
package com.garvebex.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.garvebex.R;

import java.lang.ref.WeakReference;

public class CircleRefreshDrawable extends Drawable implements Drawable.Callback {
  public static final int MIN_LEVEL = 0;
  /**
   * Marks a complete ring; onLevelChange does not clamp above it, so higher levels reach the
   * growth branches of drawCircleInStateLevel.
   */
  public static final int MAX_LEVEL = 10000;
  /**
   * Length in milliseconds of the shrink in drawInStateHead.
   */
  private static final int ANIM_HEAD_TIME_PERIOD = 300;

  private Paint mBorderPaint;
  private Paint mShadowPaint;
  private Paint mIconPaint;

  private long mAnimationStartTime;
  private int mCurrentLevel;

  private int mHeight;
  private int mWidth;
  private WeakReference<Context> mContext;
  private Bitmap mBitmap;
  private int mBorderColor = Color.argb(0xFF, 0xFF, 0x00, 0x77);
  private int mShadowColor = Color.argb(0xFF, 0x99, 0x99, 0x99);
  /**
   * A 60 by 60 box whose centre (45, 77) equals mRotateX and mRotateY, so the icon spins about the
   * ring's centre.
   */
  private RectF rectF = new RectF(15, 47, 75, 107);
  private int mBorderWidth = 4;
  /**
   * Largest scale factor; level-driven growth stops once level / MAX_LEVEL reaches it, i.e. at
   * level 11000.
   */
  private float mScale = 1.1F;
  private float mRotateX = 45;
  private float mRotateY = 77;
  /**
   * Top-left position of the icon, which is also the pivot of every scale call.
   */
  private float mBitmapX = 30;
  private float mBitmapY = 62;
  private enum AnimationState {
    LEVEL, ANIM, NONE
  }
  private AnimationState mAnimationState = AnimationState.NONE;

  public CircleRefreshDrawable(Context context) {
    mContext = new WeakReference<>(context);
    // get() is called straight after wrapping, so the context passed in must be non-null.
    mBitmap = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.loading_icon);
    mBorderPaint = new Paint();
    mShadowPaint = new Paint();
    mIconPaint = new Paint();
    initBorderPaint(mBorderPaint);
    initShadowPaint(mShadowPaint);
    initIconPaint(mIconPaint);

  }

  @Override
  public void invalidateDrawable(Drawable who) {
    final Drawable.Callback callback = getCallback();
    if (callback != null) {
      callback.invalidateDrawable(this);
    }
  }

  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    final Drawable.Callback callback = getCallback();
    if (callback != null) {
      callback.scheduleDrawable(this, what, when);
    }
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    final Drawable.Callback callback = getCallback();
    if (callback != null) {
      callback.unscheduleDrawable(this, what);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // Forces anti-aliasing and bitmap filtering onto every paint in this frame; NONE matches no
    // case and draws nothing.
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    switch (mAnimationState) {
      case LEVEL:
        drawCircleInStateLevel(canvas);
        break;
      case ANIM:
        drawInStateHead(canvas);
        // Asks for another frame at once, so ANIM keeps redrawing until stopAnimation or a new
        // level changes the state.
        invalidateSelf();
        break;
    }
  }

  private void drawCircleInStateLevel(Canvas canvas) {
    if (mCurrentLevel == MIN_LEVEL) {
      return;
    }
    int save = canvas.save();
    // Level 5000 gives 0.5: the shadow ring gets alpha 127, the border arc sweeps -180 degrees,
    // and the icon gets alpha 127 and is rotated -180 degrees.
    float per = (float) mCurrentLevel / (MAX_LEVEL);
    if (per <= 1) {
      mShadowPaint.setAlpha((int) (0xFF * (1 - per)));
      // Arcs start at 90 degrees, the bottom of the ring; the negative sweep on the next arc runs
      // counterclockwise.
      canvas.drawArc(rectF, 90, 360, false, mShadowPaint);
      canvas.drawArc(rectF, 90, -per * 360, false, mBorderPaint);
      mIconPaint.setAlpha((int) (0xFF * per));
      canvas.rotate(-per * 360, mRotateX, mRotateY);
      canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);
    } else if (per > 1 && per <= mScale) {
      canvas.scale(per, per, mBitmapX, mBitmapY);
      mIconPaint.setAlpha(0xFF);
      canvas.drawArc(rectF, 90, 360, false, mBorderPaint);
      canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);
    } else {
      canvas.scale(mScale, mScale, mBitmapX, mBitmapY);
      mIconPaint.setAlpha(0xFF);
      canvas.drawArc(rectF, 90, 360, false, mBorderPaint);
      canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);
    }
    // Undoes the rotate or scale so the next frame starts from an untouched canvas.
    canvas.restoreToCount(save);
  }

  private void drawInStateHead(Canvas canvas) {
    int save = canvas.save();
    long time = System.currentTimeMillis() - mAnimationStartTime;
    // Once the shrink is over, the ring and icon stay at normal size for as long as ANIM lasts.
    if (time > ANIM_HEAD_TIME_PERIOD) {
      canvas.drawArc(rectF, 90, 360, false, mBorderPaint);
      mIconPaint.setAlpha(0xFF);
      canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);
      canvas.restoreToCount(save);
      return;
    }
    // At 150 ms per is 0.5 and the scale is 1.1 - 0.1 * 0.5 = 1.05; it starts at mScale and falls
    // to 1.0 at 300 ms.
    float per = time / (float) ANIM_HEAD_TIME_PERIOD;
    canvas.scale(mScale - (mScale - 1) * per, mScale - (mScale - 1) * per, mBitmapX, mBitmapY);
    canvas.drawArc(rectF, 90, 360, false, mBorderPaint);
    mIconPaint.setAlpha(0xFF);
    canvas.drawBitmap(mBitmap, mBitmapX, mBitmapY, mIconPaint);
    canvas.restoreToCount(save);
  }

  private void initBorderPaint(Paint paint) {
    paint.reset();
    paint.setAntiAlias(true);
    paint.setColor(mBorderColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(mBorderWidth);
  }

  private void initShadowPaint(Paint paint) {
    paint.reset();
    paint.setAntiAlias(true);
    paint.setColor(mShadowColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(mBorderWidth);
  }

  private void initIconPaint(Paint paint) {
    paint.reset();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(mBorderWidth);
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
  public int getIntrinsicWidth() {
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

  public void startAnimation() {
    // Ignored while already animating, so repeated calls do not restart the clock.
    if (mAnimationState != AnimationState.ANIM) {
      mAnimationStartTime = System.currentTimeMillis();
      mAnimationState = AnimationState.ANIM;
      invalidateSelf();
    }
  }

  public void stopAnimation() {
    if (mAnimationState != AnimationState.NONE) {
      mAnimationStartTime = -1;
      mAnimationState = AnimationState.NONE;
      invalidateSelf();
    }
  }

  @Override
  protected boolean onLevelChange(int level) {
    if (level < MIN_LEVEL) {
      level = MIN_LEVEL;
    }
    mCurrentLevel = level;
    mAnimationState = AnimationState.LEVEL;
    invalidateSelf();
    return super.onLevelChange(level);
  }


}
