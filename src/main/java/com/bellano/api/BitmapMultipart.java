package com.bellano.api;

import android.graphics.Bitmap;

/**
 * One picture to upload: the form field name, the file name it is sent as, and the bitmap.
 */
public class BitmapMultipart {
    public final String name;
    public final String fileName;
    public final Bitmap bitmap;

    public BitmapMultipart(String name, String fileName, Bitmap bitmap) {
        this.name = name;
        this.fileName = fileName;
        this.bitmap = bitmap;
    }
}
