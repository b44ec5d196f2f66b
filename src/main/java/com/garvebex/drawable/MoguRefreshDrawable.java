/*
 * Draws a triangular refresh indicator whose outline and filled triangle are built as Paths inside
 * a 30 by 80 dp box with 3 dp side padding and 20 dp top padding. In LEVEL state the
 * downward-pointing outline is traced edge by edge in proportion to the level. startAnimation
 * switches to ANIM. For the first 300 ms the outline shrinks while a filled triangle grows inside
 * it. After that the filled triangle alone moves down and back up in a 600 ms cycle, turning 180
 * degrees in each half, with a redraw requested every frame. stopAnimation switches to NONE, which
 * draws nothing.
 */
package com.garvebex.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.lang.ref.WeakReference;

public class MoguRefreshDrawable extends Drawable implements Drawable.Callback {
  public static final int MIN_LEVEL = 0;
  public static final int MAX_LEVEL = 10000;
  /**
   * Equals sqrt(3)/2, the ratio of an equilateral triangle's height to its side; every y offset
   * here multiplies by it.
   */
  private static final float COS60 = (float) Math.sqrt(3) / 2;
  /**
   * Fraction of the side by which the outline shrinks and the filled triangle grows during the
   * head phase.
   */
  private static final float ANIM_HEADER_SCALE = 1.0f / 3;
  private static final int ANIM_HEAD_TIME_PERIOD = 300;
  /**
   * Length of each half of the bounce; a full down-and-up cycle lasts twice this.
   */
  private static final int ANIM_REFRESH_TIME_PERIOD = 300;
  private static final int DEGREE_IN_PERIOD = 180;

  private Paint mBorderPaint;
  private Paint mSolidPaint;
  /**
   * Shared by drawInStateLevel and drawInStateHead, which each reset it before building.
   */
  private Path mTriangleBorderPath;
  private Path mTriangleSolidPath;
  private long mAnimationStartTime;
  private int mCurrentLevel;

  private int mHeight;
  private int mWidth;
  private WeakReference<Context> mContext;
  /**
   * Holds padding widths in pixels, not a box: left and right 3 dp, top 20 dp, bottom 0. The
   * triangle's side is the intrinsic width minus left and right padding.
   */
  private Rect mPaddingRect;
  private int mColor = Color.argb(0xFF, 0xFB, 0x30, 0x73);

  private enum AnimationState {
    LEVEL, ANIM, NONE
  }

  private AnimationState mAnimationState = AnimationState.NONE;


  public MoguRefreshDrawable(Context context) {
    mContext = new WeakReference<>(context);
    mBorderPaint = new Paint();
    mSolidPaint = new Paint();
    mTriangleBorderPath = new Path();
    mTriangleSolidPath = new Path();
    // Converts dp to pixels using the display density, and the int cast truncates; the context
    // must still be reachable here, in initBorderPaint and in the intrinsic size getters.
    int paddingV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.get().getResources().getDisplayMetrics());
    int paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.get().getResources().getDisplayMetrics());
    mPaddingRect = new Rect(paddingH, paddingV, paddingH, 0);
    initBorderPaint(mBorderPaint);
    initSolidPaint(mSolidPaint);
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
    switch (mAnimationState) {
      case LEVEL:
        drawInStateLevel(canvas);
        break;
      case ANIM:
        drawInStateHead(canvas);
        // Each phase returns early outside its own time range: the head draws from 0 to 300 ms,
        // the bounce from 300 ms on, and both draw at exactly 300.
        drawInStateAnim(canvas);
        // Requests the next frame at once, so ANIM keeps redrawing until the state changes.
        invalidateSelf();
        break;
    }
  }

  private void drawInStateLevel(Canvas canvas) {
    if (mCurrentLevel == MIN_LEVEL) {
      return;
    }
    int paddingLeft = mPaddingRect.left;
    int paddingRight = mPaddingRect.right;
    int paddingTop = mPaddingRect.top;
    int sideLen = getIntrinsicWidth() - paddingLeft - paddingRight;
    // Maps the level to a length along three sides; with sideLen 72, level 5000 gives pathLength
    // 108, index 1 full edge and lastPer 0.5 of the next.
    float per = (float) mCurrentLevel / (MAX_LEVEL);
    int pathLength = (int) (3 * sideLen * per);
    int index = pathLength / sideLen;
    float lastPer = (pathLength - index * sideLen) / (float) sideLen;
    mTriangleBorderPath.reset();
    // Adds full edges in drawing order: top edge left to right, right edge down to the apex, then
    // left edge back up and closed.
    for (int i = 0; i < index; i++) {
      pathInTriangle(paddingLeft, paddingTop, i + 1, sideLen, mTriangleBorderPath);
    }
    // The partial edge starts from its own corner; at level 10000 index is 3 and lastPer 0, so
    // only the closed triangle is drawn.
    if (lastPer > 0) {
      switch (index + 1) {
        case 1:
          mTriangleBorderPath.moveTo(paddingLeft, paddingTop);
          mTriangleBorderPath.lineTo(paddingLeft + sideLen * lastPer, paddingTop);
          break;
        case 2:
          mTriangleBorderPath.moveTo(paddingLeft + sideLen, paddingTop);
          mTriangleBorderPath.lineTo(paddingLeft + sideLen - sideLen * lastPer / 2, paddingTop + sideLen * lastPer * COS60);
          break;
        case 3:
          mTriangleBorderPath.moveTo(paddingLeft + sideLen / 2, paddingTop + sideLen * COS60);
          mTriangleBorderPath.lineTo(paddingLeft + (sideLen - sideLen * lastPer) / 2,
              paddingTop + (sideLen - sideLen * lastPer) * COS60);
          break;
      }
    }
    canvas.drawPath(mTriangleBorderPath, mBorderPaint);
  }

  private void drawInStateHead(Canvas canvas) {
    long time = System.currentTimeMillis() - mAnimationStartTime;
    if (time > ANIM_HEAD_TIME_PERIOD) {
      return;
    }
    float per = (float) time / (float) ANIM_HEAD_TIME_PERIOD;
    int paddingLeft = mPaddingRect.left;
    int paddingRight = mPaddingRect.right;
    int paddingTop = mPaddingRect.top;
    int sideLen = getIntrinsicWidth() - paddingLeft - paddingRight;

    // Outline scale falls from 1 to 2/3; at per 0.5 with sideLen 72 it is 5/6, giving scaleDiffX
    // 12 and an outline of side 60 starting 6 pixels in.
    float borderScale = 1.0F - per * ANIM_HEADER_SCALE;
    int scaleDiffX = (int) (sideLen * (1 - borderScale));
    int scaleDiffY = (int) (sideLen * (1 - borderScale) * COS60);
    // Adding half of each shrink to the offsets keeps the smaller outline horizontally centred
    // within the full one.
    closeToTriangle(paddingLeft + scaleDiffX / 2,
        paddingTop + scaleDiffY / 2,
        sideLen - scaleDiffX, mTriangleBorderPath);
    canvas.drawPath(mTriangleBorderPath, mBorderPaint);


    // solid triangle grows from 1/3 to 2/3 of the side length
    float solidScale = 1.0F - 2 * ANIM_HEADER_SCALE + per * ANIM_HEADER_SCALE;
    // At 300 ms both scales reach 2/3, so the filled triangle matches the outline when the head
    // phase ends.
    int scaleDiffX2 = (int) (sideLen * (1 - solidScale));
    int scaleDiffY2 = (int) (sideLen * (1 - solidScale) * COS60);
    closeToTriangle(paddingLeft + scaleDiffX2 / 2,
        paddingTop + scaleDiffY2 / 2,
        sideLen - scaleDiffX2, mTriangleSolidPath);
    canvas.drawPath(mTriangleSolidPath, mSolidPaint);
  }

  private void drawInStateAnim(Canvas canvas) {
    long time = System.currentTimeMillis() - mAnimationStartTime;
    if (time < ANIM_REFRESH_TIME_PERIOD) {
      return;
    }
    // Folds time since the head phase into a 600 ms cycle: 750 ms elapsed gives 450, the second
    // half, then 150, so per is 0.5.
    time -= ANIM_REFRESH_TIME_PERIOD;
    time = time % (2 * ANIM_REFRESH_TIME_PERIOD);
    boolean firstRound = time < ANIM_REFRESH_TIME_PERIOD;
    time = time % ANIM_REFRESH_TIME_PERIOD;
    int paddingLeft = mPaddingRect.left;
    int paddingRight = mPaddingRect.right;
    int paddingTop = mPaddingRect.top;
    int paddingBottom = mPaddingRect.bottom;
    int sideLen = getIntrinsicWidth() - paddingLeft - paddingRight;
    // Places the filled triangle where the head phase left it: one sixth of the side in from the
    // left and one sixth of the triangle's height down.
    int headerScaleY = paddingTop + (int) (ANIM_HEADER_SCALE * sideLen * COS60) / 2;
    int headerScaleX = paddingLeft + (int) (sideLen * ANIM_HEADER_SCALE / 2);
    // Vertical travel: the intrinsic height minus the triangle's height and the top and bottom
    // padding.
    int deltaHeight = (getIntrinsicHeight() - (int) (sideLen * COS60) - paddingTop - paddingBottom);
    float per = (float) time / ANIM_REFRESH_TIME_PERIOD;
    int y;
    // The first half moves y from 0 down to deltaHeight; the second works out to deltaHeight minus
    // deltaHeight * per, up to rounding, moving back up.
    if (firstRound) {
      y = (int) (deltaHeight * per);
    } else {
      y = (int) (getIntrinsicHeight() - paddingBottom - paddingTop - sideLen * COS60 - deltaHeight * per);
    }
    int degree = (int) (DEGREE_IN_PERIOD * per);
    // Keeps the 2/3 size the filled triangle reached in the head phase.
    int solidSideLen = (int) ((1 - ANIM_HEADER_SCALE) * sideLen);
    closeToTriangle(headerScaleX, headerScaleY + y, solidSideLen, mTriangleSolidPath);
    float rotateX = getIntrinsicWidth() / 2;
    float rotateY = paddingTop + sideLen * COS60 / 2;
    canvas.save();
    // Pivots at the horizontal centre, halfway down the full triangle, moved by y; the angle runs
    // 0 to 180 in the first half and 180 to 360 in the second, 270 in the 750 ms example.
    canvas.rotate((firstRound ? 0 : DEGREE_IN_PERIOD) + degree, rotateX, y + rotateY);
    canvas.drawPath(mTriangleSolidPath, mSolidPaint);
    canvas.restore();
  }

  private void initBorderPaint(Paint paint) {
    paint.reset();
    paint.setAntiAlias(true);
    paint.setColor(mColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.get().getResources().getDisplayMetrics()));
  }

  private void initSolidPaint(Paint paint) {
    paint.reset();
    paint.setAntiAlias(true);
    paint.setColor(mColor);
    paint.setStyle(Paint.Style.FILL);
  }

  private void closeToTriangle(int left, int top, int sideLen, Path path) {
    // Rebuilds path as a closed triangle with its top edge from left to left + sideLen at top and
    // its apex below.
    path.reset();
    pathInTriangle(left, top, 1, sideLen, path);
    pathInTriangle(left, top, 2, sideLen, path);
    pathInTriangle(left, top, 3, sideLen, path);
  }

  private void pathInTriangle(int left, int top, int index, int sideLen, Path path) {
    // Edges 2 and 3 continue from the current point, so they are only correct after edge 1;
    // sideLen / 2 is integer division.
    switch (index) {
      case 1:
        path.moveTo(left, top);
        path.lineTo(left + sideLen, top);
        break;
      case 2:
        path.lineTo(left + sideLen / 2, top + sideLen * COS60);
        break;
      case 3:
        path.lineTo(left, top);
        path.close();
        break;
    }
  }

  @Override
  protected boolean onLevelChange(int level) {
    // Clamping to 0..10000 keeps drawInStateLevel at three edges or fewer; any level change
    // switches to LEVEL, ending ANIM.
    if (level > MAX_LEVEL) {
      level = MAX_LEVEL;
    } else if (level < MIN_LEVEL) {
      level = MIN_LEVEL;
    }
    mCurrentLevel = level;
    mAnimationState = AnimationState.LEVEL;
    invalidateSelf();
    return super.onLevelChange(level);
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
  public boolean getPadding(Rect padding) {
    // Reports the padding used to place the triangle and returns true to say padding exists.
    padding.set(mPaddingRect.left, mPaddingRect.top, mPaddingRect.right, mPaddingRect.bottom);
    return true;
  }

  @Override
  public int getIntrinsicWidth() {
    // Size is 30 by 80 dp, converted and cached on first call; sideLen and deltaHeight both derive
    // from it.
    if (mWidth == 0) {
      mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.get().getResources().getDisplayMetrics());
    }
    return mWidth;
  }

  @Override
  public int getIntrinsicHeight() {
    if (mHeight == 0) {
      mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, mContext.get().getResources().getDisplayMetrics());
    }
    return mHeight;
  }

  public void startAnimation() {
    // Ignored while animating, so repeated calls do not restart the phases.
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

}
