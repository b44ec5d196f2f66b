/*
 * Stand-in for the Picasso fork's com.squareup.picasso.RequestHandler: the decode-size helpers the
 * fork made public (bitmap options for a request, whether a bounds pass is needed, the sample
 * size), used by com.norsavex's cache decorators and by Picasso here.
 */
package com.squareup.picasso;

import android.graphics.BitmapFactory;

public class RequestHandler {

    /**
     * Options for decoding the request's image: bounds only first when it asks for a size, and
     * its bitmap config. Null when it asks for neither.
     */
    public static BitmapFactory.Options createBitmapOptions(Request data) {
        final boolean justBounds = data.hasSize();
        final boolean hasConfig = data.config != null;
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        }
        return options;
    }

    public static boolean requiresInSampleSize(BitmapFactory.Options options) {
        return options != null && options.inJustDecodeBounds;
    }

    /**
     * Sets the sample size from the bounds a first pass left in the options, so the image is
     * decoded no smaller than the requested size (centerInside: fitting inside it), and turns the
     * bounds-only flag off for the real decode.
     */
    public static void calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options,
            Request request) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                sampleSize = request.centerInside
                        ? Math.max(heightRatio, widthRatio)
                        : Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = Math.max(sampleSize, 1);
        options.inJustDecodeBounds = false;
    }
}
