/*
 * Stand-in for the Picasso fork's com.squareup.picasso.PicassoDrawable (public in the fork): the
 * drawable a loaded image is shown with, made from a com.norsavex.DataResource; it fades in over
 * the previous drawable unless it came from memory, tells where it was loaded from, and lets its
 * resource go (safeCloseDrawable) when the view gets another image.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.norsavex.DataResource;

public final class PicassoDrawable extends BitmapDrawable {

    private static final Paint DEBUG_PAINT = new Paint();
    private static final float FADE_DURATION = 200f;

    private final DataResource dataResource;
    private final Picasso.LoadedFrom loadedFrom;
    private final boolean debugging;
    private final float density;

    private Drawable placeholder;
    private long startTimeMillis;
    private boolean animating;
    private int alpha = 0xFF;

    PicassoDrawable(Context context, DataResource dataResource, Drawable placeholder,
            Picasso.LoadedFrom loadedFrom, boolean noFade, boolean debugging) {
        super(context.getResources(), dataResource.getBitmap());
        this.dataResource = dataResource;
        this.loadedFrom = loadedFrom;
        this.debugging = debugging;
        this.density = context.getResources().getDisplayMetrics().density;
        boolean fade = loadedFrom != Picasso.LoadedFrom.MEMORY && !noFade;
        if (fade) {
            this.placeholder = placeholder;
            animating = true;
            startTimeMillis = SystemClock.uptimeMillis();
        }
    }

    public Picasso.LoadedFrom getLoadedFrom() {
        return loadedFrom;
    }

    /** Lets the image resource go; the drawable is no longer shown. */
    public void safeCloseDrawable() {
        dataResource.safeCloseContent();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!animating) {
            super.draw(canvas);
        } else {
            float normalized = (SystemClock.uptimeMillis() - startTimeMillis) / FADE_DURATION;
            if (normalized >= 1f) {
                animating = false;
                placeholder = null;
                super.draw(canvas);
            } else {
                if (placeholder != null) {
                    placeholder.draw(canvas);
                }
                super.setAlpha((int) (alpha * normalized));
                super.draw(canvas);
                super.setAlpha(alpha);
                invalidateSelf();
            }
        }
        if (debugging) {
            drawDebugIndicator(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (placeholder != null) {
            placeholder.setColorFilter(cf);
        }
        super.setColorFilter(cf);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    /** A corner triangle in the colour of where the image came from. */
    private void drawDebugIndicator(Canvas canvas) {
        int size = (int) (16 * density);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(0, size);
        DEBUG_PAINT.setColor(loadedFrom.debugColor);
        canvas.drawPath(path, DEBUG_PAINT);
    }
}
