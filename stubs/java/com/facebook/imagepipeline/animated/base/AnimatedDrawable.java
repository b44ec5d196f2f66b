/*
 * Stand-in for Fresco's com.facebook.imagepipeline.animated.base.AnimatedDrawable (animated
 * module, not served) with the fork's static setBitmap: shows an animated image resource in an
 * ImageView. There is no frame scheduler here: it draws the resource's current bitmap and keeps
 * the started/stopped state.
 */
package com.facebook.imagepipeline.animated.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norsavex.DataResource;

public class AnimatedDrawable extends Drawable implements Animatable {

    private final DataResource dataResource;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;

    public AnimatedDrawable(DataResource dataResource) {
        this.dataResource = dataResource;
    }

    public static void setBitmap(ImageView target, Context context, DataResource dataResource) {
        target.setImageDrawable(new AnimatedDrawable(dataResource));
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = dataResource.getOutputBitmapIfNeed();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
