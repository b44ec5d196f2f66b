/*
 * Stamps a small and a large watermark image and an optional store name onto a photo, with every
 * size set as a fraction of the photo width. Both watermark resources are decoded and scaled
 * through a shared Matrix. All three elements are then drawn through one white, anti-aliased Paint
 * onto a Canvas backed by the photo. A mutable input is drawn on in place; otherwise a mutable
 * ARGB_8888 copy is drawn on and returned.
 */
package com.ixronex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.brivazo.hotpatch.BreakPreverified;

public class WatermarkUtils {

    /**
     * These ratios scale against photo width. For a 750-px-wide photo, the big mark is 370 px, the
     * small mark 76 px and the text 17 px.
     */
    private static final float STANDARD_RATIO_BIG = 0.49333334f;// 比率 big
    private static final float STANDARD_RATIO = 0.101333335f;// 比率 small
    private static final float TEXT_RATIO = 0.022666667f;// 比率

    public WatermarkUtils() {
        // 引用hotpatch类，永远不会执行
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static Bitmap createBitmap(Context context, Bitmap mBitmap,
            String mStoreName, Bitmap appLogo, Typeface typeface) {

        if (mBitmap == null)
            return null;
        try {
            // A Canvas needs a mutable bitmap, so immutable input is copied first.
            if (!mBitmap.isMutable()) {
                mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError a 1x1 bitmap is returned instead of null, so callers always get
            // a non-null result.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }

        Bitmap originalWaterMarkBig = BitmapFactory.decodeResource(
                context.getResources(), R.mipmap.watermark_big);
        Bitmap originalWaterMarkSmall = BitmapFactory.decodeResource(
                context.getResources(), R.mipmap.watermark_small);

        final int bitmapWidth = mBitmap.getWidth();
        final int bitmapHeight = mBitmap.getHeight();
        final int normal = originalWaterMarkSmall.getWidth();
        final int markWidthNeed = (int) (bitmapWidth * STANDARD_RATIO);
        final int big = originalWaterMarkBig.getWidth();
        final int markWidthNeedBig = (int) (bitmapWidth * STANDARD_RATIO_BIG);

        Matrix matrix = new Matrix();
        // For example, a 152-px-wide resource with a 76-px target gives a scale of 0.5, applied
        // equally to both axes to keep the aspect ratio.
        float scale = (float) markWidthNeed / (float) normal;
        matrix.setScale(scale, scale);
        Bitmap waterMark = Bitmap.createBitmap(originalWaterMarkSmall, 0, 0,
                originalWaterMarkSmall.getWidth(),
                originalWaterMarkSmall.getHeight(), matrix, true);

        // 大图
        float bscale = (float) markWidthNeedBig / (float) big;
        // setScale replaces the previous scale, so reusing the matrix does not compound the two
        // scales.
        matrix.setScale(bscale, bscale);
        Bitmap waterMarkBig = Bitmap.createBitmap(originalWaterMarkBig, 0, 0,
                originalWaterMarkBig.getWidth(), originalWaterMarkBig.getHeight(),
                matrix, true);

        final float textSizeInPX = TEXT_RATIO * bitmapWidth;
        final int markWidth = waterMark.getWidth();
        final int markHeight = waterMark.getHeight();
        final int markWidthBig = waterMarkBig.getWidth();
        final int markHeightBig = waterMarkBig.getHeight();

        final Canvas canvas = new Canvas(mBitmap);
        final Paint pt = new Paint();
        pt.setAntiAlias(true);
        pt.setFilterBitmap(true);
        pt.setTextSize(textSizeInPX);
        pt.setColor(Color.WHITE);
        if (typeface != null) {
            pt.setTypeface(typeface);
        }
        int sp = 20;
        // The text baseline sits 20 px above the bottom edge and starts 20 px from the left.
        float textY = (float) bitmapHeight - sp;
        // Despite their names, xMark and xMarkBig are used as top (y) coordinates. The margins
        // scale with each mark so they keep their proportion on any photo size.
        float xMark = bitmapHeight - markHeight - 28 * scale;

        // This right-aligns the small mark, leaving a margin of 28 resource pixels scaled by
        // scale.
        float xMarkNew = (float) bitmapWidth - markWidth - 28 * scale;

        float xMarkBig = bitmapHeight - markHeightBig - 384 * bscale;

        float xMarkBigNew = (float) bitmapWidth - markWidthBig - 28 * bscale;

        // 画水印图片
        canvas.drawBitmap(waterMark, xMarkNew, xMark, pt);
        // 画大图水印
        canvas.drawBitmap(waterMarkBig, xMarkBigNew, xMarkBig, pt);
        // 画店名
        if (mStoreName != null) {
            // The name is drawn with the same Paint, so it is white and sized by TEXT_RATIO.
            canvas.drawText(mStoreName, sp, textY, pt);
        }
        return mBitmap;
    }

}
