/*
 * Saves a bitmap to the device gallery through BitmapConfig, always under the fixed label
 * "UNI-IM".
 */
package com.brivazo.uni.im.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivazo.uni.base.utils.bitmap.BitmapConfig;

public class FileHelper {

    public static void saveImageToGallery(Context context, Bitmap bmp) {
        BitmapConfig.saveImageToGallery(context, bmp, "UNI-IM");
    }
}
