/*
 * Shows an image through mMatrix. fitImage sets the matrix so the image covers the view and is
 * centred, drags and pinches change it, and saveCrop draws through it again into a bitmap. A new
 * drawable or a new view size resets mFitted and refits, which drops the user's moves. Fitting
 * waits until there is both a drawable and a nonzero size.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user moves and zooms inside the view's bounds, the crop frame; saveCrop gives
 * what the frame shows. A layer of frame lines fades in with changeLayerAlpha while the editor
 * opens.
 */
public class CropImageView extends ImageView {
    /**
     * The longest side in pixels a decoded image may keep. Larger files are decoded at a
     * power-of-two sample.
     */
    private static final int MAX_DECODE_SIDE = 2048;

    private final Matrix mMatrix = new Matrix();
    private final Paint mLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private float mLayerAlpha = 0f;
    private float mLastX;
    private float mLastY;
    private boolean mCanCrop = true;
    private boolean mFitted;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        mLayerPaint.setColor(Color.WHITE);
        mLayerPaint.setStyle(Paint.Style.STROKE);
        mLayerPaint.setStrokeWidth(2f);
        // Scales about the fingers' focus point, so the spot under the fingers stays in place.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * Shows the image file at path, decoded no larger than needed.
     */
    public void setImagePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit. A 5000 by 3000 file tries 1 and 2 (2500 is
        // still too wide) and stops at 4, which decodes about 1250 by 750.
        while (options.outWidth / sample > MAX_DECODE_SIDE || options.outHeight / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    public void clearBitmap() {
        setImageDrawable(null);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Cleared first, so fitImage fits the new image instead of keeping the old matrix.
        mFitted = false;
        fitImage();
    }

    /**
     * The frame lines' opacity, 0 hidden to 1 shown.
     */
    public void changeLayerAlpha(float alpha) {
        // Clamped, so 1.4 becomes 1 and -0.2 becomes 0. onDraw sets the paint alpha to 255 times
        // this value.
        mLayerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    protected void setCanCrop(boolean canCrop) {
        mCanCrop = canCrop;
    }

    /**
     * What the frame shows now, at the view's size; null before the view is laid out.
     */
    public Bitmap saveCrop() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // A new ARGB_8888 bitmap starts transparent, so any part of the frame the image doesn't
        // cover stays transparent. The frame lines are not drawn into it.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Uses the same matrix as the screen, so the bitmap shows the image where the user
            // placed it.
            canvas.concat(mMatrix);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covering depends on the view size, so a resize refits the image.
        mFitted = false;
        fitImage();
    }

    /**
     * Scales the image to cover the frame, centred.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (mFitted || drawable == null || getWidth() <= 0 || getHeight() <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The larger ratio makes the image cover the frame. A 2000 by 1000 image in a 1000 by 1000
        // view gets scale max(0.5, 1) = 1 and is shifted -500 in x, so its middle shows.
        float scale = Math.max(getWidth() / dw, getHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(mMatrix);
        mFitted = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With cropping off or no image, touches go to ImageView's own handling.
        if (!mCanCrop || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event first, so it tracks a pinch's start and end even for
        // actions the switch ignores.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the image only for one finger outside a pinch. The last point is still
                // updated every time, so the first drag after a pinch does not jump.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last point moves to a finger that stays. Lifting index
                // 0 uses index 1, and lifting any other uses index 0, so with two fingers it is
                // always the other one.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Returns true to consume the gesture, so its later events keep coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the border inset by one pixel so the 2 px stroke is not cut at the edges. It also
        // draws lines at one third and two thirds of each side.
        if (mLayerAlpha > 0f) {
            mLayerPaint.setAlpha((int) (255 * mLayerAlpha));
            float w = getWidth();
            float h = getHeight();
            canvas.drawRect(1, 1, w - 1, h - 1, mLayerPaint);
            canvas.drawLine(w / 3, 0, w / 3, h, mLayerPaint);
            canvas.drawLine(w * 2 / 3, 0, w * 2 / 3, h, mLayerPaint);
            canvas.drawLine(0, h / 3, w, h / 3, mLayerPaint);
            canvas.drawLine(0, h * 2 / 3, w, h * 2 / 3, mLayerPaint);
        }
    }
}
