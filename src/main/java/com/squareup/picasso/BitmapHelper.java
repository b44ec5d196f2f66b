/*
 * Allocates bitmaps through the Fresco platform bitmap factory and gives callers a mutable copy
 * that is not tied to the pool. When allocation fails, it falls back to a direct
 * Bitmap.createBitmap call or to a tiny 10x10 ARGB_4444 bitmap. A second overload crops a region
 * from a source bitmap and returns the source itself when memory runs out.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class BitmapHelper
{
    /**
     * On OutOfMemoryError the result is a 10x10 ARGB_4444 bitmap, so callers cannot assume the
     * returned bitmap has the requested width, height or config.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config)
    {
        Bitmap bitmap = null;
        CloseableReference<Bitmap> bitmapClosableRefarense = null;
        try
        {
            bitmapClosableRefarense = ImagePipelineFactory.getInstance()
                    .getPlatformBitmapFactory()
                    .createBitmap(width, height, config); //创建Bitmap
            // The caller gets its own copy; the pooled bitmap goes back to the pool in finally.
            if (null != bitmapClosableRefarense && null != bitmapClosableRefarense.get())
                bitmap = bitmapClosableRefarense.get().copy(config, true);
            else
                bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
        }
        catch (Exception e)
        {
            // Any exception other than OutOfMemoryError from the pipeline path leads to a plain
            // allocation outside the pool.
            try
            {
                bitmap = Bitmap.createBitmap(width, height, config);
            }
            catch (OutOfMemoryError e2)
            {
                e2.printStackTrace();
                bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
            }
        }
        finally
        {
            // Runs on every path, including after a successful copy, so the pooled bitmap is
            // released; closeSafely accepts the null left when the factory call never returned.
            CloseableReference.closeSafely(bitmapClosableRefarense);
        }
        return bitmap;
    }

    /**
     * On OutOfMemoryError this returns the uncropped source, so the result may be larger than
     * width by height and may be the same object as source.
     */
    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height)
    {
        Bitmap bitmap = source;
        try
        {
            bitmap = Bitmap.createBitmap(source, x, y, width, height);
        }
        catch (OutOfMemoryError e)
        {
            bitmap = source;
        }
        return bitmap;
    }
}
