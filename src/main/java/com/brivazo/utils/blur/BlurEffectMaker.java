/*
 * Produces a small blurred copy of part of a bitmap. makeBlur draws the region, scaled down with
 * filtering, into a new ARGB_8888 bitmap. It then applies three rounds of horizontal-then-vertical
 * box blur, which approximates a Gaussian blur. boxBlur alternates between the pixel array and a
 * buffer, using clamp to repeat edge pixels and index to walk the rows or columns of the same
 * row-major array. The result stays at the reduced size.
 */
package com.brivazo.utils.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Blurs a region of a bitmap: the region (x, y, width, height) is scaled down by downScale and
 * blurred with a box of the given radius (in the scaled pixels), three passes each way.
 */
public class BlurEffectMaker {

    public static Bitmap makeBlur(Bitmap source, int width, int height, int x, int y, int downScale, float radius) {
        if (source == null || width <= 0 || height <= 0) {
            return null;
        }
        // A downScale of 0 or below counts as 1. For example, width 300 with downScale 4 gives w
        // 75, and width 3 with downScale 4 still gives 1 rather than 0.
        int scale = Math.max(1, downScale);
        int w = Math.max(1, width / scale);
        int h = Math.max(1, height / scale);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, new Rect(x, y, x + width, y + height), new Rect(0, 0, w, h), paint);

        int r = Math.round(radius);
        if (r < 1) {
            // A radius below 0.5 rounds to 0, so the scaled copy is returned without blurring.
            return small;
        }
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass writes into buffer and the vertical pass writes back into
            // pixels, so after each round the result is in pixels, which is what setPixels reads.
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /**
     * One box pass along rows (horizontal) or columns, from src into dst.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            // Each channel is summed in a long. The window holds 2r+1 pixels, so r 2 gives count
            // 5, and count stays fixed for the line.
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                // The first window is centred on position 0, with indices below 0 clamped to the
                // first pixel, so the edges repeat their end pixel.
                int p = src[index(line, clamp(i, length), w, horizontal)];
                // The unsigned shift keeps alpha in 0-255; a signed shift would give negative
                // values for alpha above 127.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (green / count) << 8 | (int) (blue / count);
                // Slides the window one step by dropping the pixel at i - r and adding the one at
                // i + r + 1, both clamped. Each output therefore costs the same work whatever r
                // is.
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
