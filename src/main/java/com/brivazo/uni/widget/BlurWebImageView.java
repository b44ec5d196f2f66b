package com.brivazo.uni.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.ixronex.image.WebImageView;
import com.brivazo.utils.blur.BlurEffectMaker;
import com.squareup.picasso.Transformation;

/**
 * Loads a web image through a Picasso Transformation that blurs it with BlurEffectMaker. There are
 * three modes: the whole image, a fixed pixel region, or the image scaled to cover a target size
 * and then cut from the center or the top-left. Each transform recycles the input once it returns
 * a different bitmap, as Picasso requires. Each transform falls back to the bitmap in hand when
 * BlurEffectMaker throws IllegalArgumentException. Each key encodes every parameter so different
 * blurs of one URL are cached apart.
 */
public class BlurWebImageView extends WebImageView {

    public BlurWebImageView(Context context) {
        super(context);
    }

    public BlurWebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the default settings of a downscale of 4 and a radius of 30 for the whole image.
     */
    public void setBlurImageUrl(String url) {
        setBlurImageUrl(url, 4, 30.0f);
    }

    /**
     * Uses the same defaults, with a region given in the source bitmap's own pixels.
     */
    public void setBlurImageUrl(String url, int x, int y, int width, int height) {
        setBlurImageUrl(url, 4, 30.0f, x, y, width, height);
    }

    /**
     * Uses the same defaults in the cover-and-crop mode.
     */
    public void setBlurImageUrl(String url, boolean isCenter, int width, int height) {
        setBlurImageUrl(url, 4, 30.0f, isCenter, width, height);
    }

    public void setBlurImageUrl(String url, final int downScale, final float radius, final boolean isCenter, final int width,final int height) {
        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                // A missing or empty bitmap is passed through without blurring.
                if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
                    return source;
                }

                Bitmap b = source;
                try {
                    float srWd = b.getWidth();
                    float srHg = b.getHeight();
                    float sc = 1f;
                    // scale so the bitmap covers the target area
                    if (((float)width) / srWd  > ((float)height) / srHg) {
                        sc = ((float)width) / srWd;
                    }else {
                        sc = ((float)height) / srHg;
                    }

                    int blurWidth = (int)(srWd * sc);
                    int blurHeight = (int) (srHg * sc);
                    Bitmap tmp  = Bitmap.createScaledBitmap(b, blurWidth, blurHeight, true);
                    // Once a scaled copy exists, the original is no longer needed and is recycled
                    // here.
                    if (tmp != b && !b.isRecycled()) {
                        b.recycle();
                    }
                    b = tmp;

                    int x = 0;
                    int y = 0;
                    if (isCenter) {
                        // This centers the crop. In the 600x300 example, x = (600 - 300) / 2 = 150
                        // and y = 0. When not centered, the crop starts at the top-left corner.
                        x = (blurWidth - width) / 2;
                        y = (blurHeight - height) / 2;
                    }

                    Bitmap blurBitmap = BlurEffectMaker.makeBlur(b, width, height, x, y
                            , downScale, radius);
                    if (blurBitmap != b && !b.isRecycled()) {
                        b.recycle();
                    }
                    return blurBitmap;
                } catch (java.lang.IllegalArgumentException ignore) {
                    // b is returned, not source, because source may already be recycled after
                    // scaling.
                    return b;
                }
            }

            @Override
            public String key() {
                // The key holds downScale, radius and size, so cached results for one URL
                // are kept apart by these values.
                return "blurCover-" + downScale + "-" + radius + "-" + isCenter + "-" + width + "x" + height;
            }
        };
        setImageUrl(url, transformation);
    }

    public void setBlurImageUrl(String url, final int downScale, final float radius, final int x, final int y,final int width,final int height) {
        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
                    return source;
                }

                try {
                    // The region is cut from the unscaled source, so x, y, width and height must
                    // be in the downloaded bitmap's pixels.
                    Bitmap blurBitmap = BlurEffectMaker.makeBlur(source, width, height, x, y
                            , downScale, radius);
                    if (blurBitmap != source && !source.isRecycled()) {
                        source.recycle();
                    }
                    return blurBitmap;
                } catch (java.lang.IllegalArgumentException ignore) {
                    return source;
                }
            }

            @Override
            public String key() {
                // The key includes the region offset as well, so the same blur of different
                // regions is never shared in the cache.
                return "blurRegion-" + downScale + "-" + radius + "-" + x + "," + y + "-" + width + "x" + height;
            }
        };
        setImageUrl(url, transformation);
    }
    public void setBlurImageUrl(String url, final int downScale, final float radius) {
        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
                    return source;
                }

                try {
                    // The whole bitmap is the region, starting at 0,0.
                    Bitmap blurBitmap = BlurEffectMaker.makeBlur(source, source.getWidth(), source.getHeight(), 0, 0
                            , downScale, radius);
                    if (blurBitmap != source && !source.isRecycled()) {
                        source.recycle();
                    }
                    return blurBitmap;
                } catch (java.lang.IllegalArgumentException ignore) {
                    return source;
                }
            }

            @Override
            public String key() {
                // The key depends only on downscale and radius, since the region is always the
                // full image.
                return "blurWhole-" + downScale + "-" + radius;
            }
        };
        setImageUrl(url, transformation);
    }

}
