/*
 * Checks three image paths with real pixels from Robolectric's native graphics mode. WebImageView
 * must keep its aspect ratio after an url is set, and ImageUtils.getFixedWidthBitmap must honour
 * an EXIF rotation. WatermarkUtils must draw text near the bottom left.
 */
package com.ixronex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDrawTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A view with a set aspect ratio keeps it after an url is loaded. */
    @Test
    public void aspectRatioSurvivesUrlLoad() {
        WebImageView view = new WebImageView(context);
        view.setAspectRatio(4, 3);
        view.setImageUrl("http://img.example/p1/photo.jpg");

        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(1080, view.getMeasuredWidth());
        // A ratio of 4:3 at 1080 wide gives 1080 × 3 / 4 = 810.
        assertEquals(810, view.getMeasuredHeight());
    }

    /** A photo stored landscape and shown upright by EXIF comes out at the fixed width. */
    @Test
    public void rotatedPhotoGetsFixedWidth() throws Exception {
        File file = new File(context.getCacheDir(), "rotated.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // A 90-degree rotation turns the stored 400 × 300 image upright at 300 × 400.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap result = ImageUtils.getFixedWidthBitmap(file.getAbsolutePath(), 100);

        assertEquals(100, result.getWidth());
        // Scaled to a width of 100, the upright 300 × 400 image is 100 × 400 / 300 = 133.3 px
        // high, expected as 133.
        assertEquals(133, result.getHeight());
    }

    /** The store name is written at the bottom left of the photo. */
    @Test
    public void watermarkDrawsStoreName() {
        Bitmap photo = Bitmap.createBitmap(750, 750, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);

        Bitmap result = WatermarkUtils.createBitmap(context, photo, "Store", null, Typeface.DEFAULT);

        boolean drawn = false;
        // Scans x from 20 to 299 and y from 700 to 739, a band 10 to 50 px above the bottom of the
        // 750 px photo, and stops at the first pixel that is not black.
        for (int x = 20; x < 300 && !drawn; x++) {
            for (int y = 700; y < 740 && !drawn; y++) {
                drawn = result.getPixel(x, y) != Color.BLACK;
            }
        }
        assertTrue(drawn);
    }
}
