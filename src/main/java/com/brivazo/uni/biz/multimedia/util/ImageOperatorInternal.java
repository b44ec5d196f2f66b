/*
 * Decodes images from disk, saves bitmaps to files and asks the media scanner to index files. A
 * sized decode first reads only the bounds, swapping width and height for EXIF orientations that
 * turn the image a quarter turn. It then decodes with a power-of-two sample size and applies a
 * matrix that undoes the EXIF orientation and scales to exactly the requested size. Decode
 * failures, including out-of-memory, end in null rather than an exception. All methods are static
 * and stateless.
 */
package com.brivazo.uni.biz.multimedia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageOperatorInternal {

    /**
     * Full-resolution decode with EXIF orientation ignored. Returns null when the file is missing,
     * can't be decoded, or memory runs out.
     */
    public static Bitmap getDiskBitmapSync(String path) {

        Bitmap bmp = null;
        File f = new File(path);

        if (f.exists()) {
            try {
                bmp = BitmapFactory.decodeFile(path);
            } catch (OutOfMemoryError err) {
                bmp = null;
            }
        }

        return bmp;
    }


    /**
     * Returns an upright bitmap stretched to nWidth by nHeight with width and height scaled
     * independently, so aspect ratio is not kept. Returns null for a missing file, unreadable
     * bounds or a failed decode.
     */
    public static Bitmap getDiskBitmapSync(String path, int nWidth, int nHeight) {
        Bitmap bmp = null;
        File f = new File(path);

        if (f.exists()) {
            int[] dimension = new int[2];
            getImageDimension(path, dimension);
            // A failed bounds decode reports -1, and a missing file reports 0, so both stop here.
            if (dimension[0] < 1 || dimension[1] < 1) {
                return null;
            }
            // The dimensions are already upright, matching the target. For example, 4000x3000 to
            // 1000x750 gives sample 2 and a 2000x1500 decode.
            int sampleSize = calculateInSampleSize(dimension[0], dimension[1], nWidth, nHeight);
            try {
                BitmapFactory.Options imgOption = new BitmapFactory.Options();
                imgOption.inSampleSize = sampleSize;
                imgOption.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeFile(path, imgOption);
            } catch (Exception e) {
                bmp = null;
            } catch (OutOfMemoryError err) {
                bmp = null;
            }
        }

        if (bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
            // The orientation is read again from the file to build the matrix for the sampled
            // bitmap.
            final int exifOrientation = getExifOrientation(path);
            Matrix m = getTransformMatrix(bmp.getWidth(), bmp.getHeight(), exifOrientation, nWidth,
                    nHeight);
            try {
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            } catch (Exception e) {
                bmp = null;
            } catch (OutOfMemoryError err) {
                bmp = null;
            }
        } else {
            bmp = null;
        }

        return bmp;
    }

    /**
     * Fills dimension[0] with the displayed width and dimension[1] with the displayed height; the
     * array needs length two or more. Both are 0 for a null path or missing file. Nothing is
     * written when the array is null.
     */
    public static void getImageDimension(String imagePath, int[] dimension) {
        if (imagePath == null || dimension == null) {
            if (dimension != null) {
                dimension[0] = 0;
                dimension[1] = 0;
            }
            return;
        }

        File file = new File(imagePath);
        if (file.exists()) {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // Bounds-only decoding reads the size without allocating pixels.
            bmpFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
            // A 4000x3000 image tagged ROTATE_90 reports [3000, 4000].
            boolean isRotated = isRotatedOrientation(getExifOrientation(imagePath));

            if (isRotated) {
                dimension[0] = bmpFactoryOptions.outHeight;
                dimension[1] = bmpFactoryOptions.outWidth;
            } else {
                dimension[0] = bmpFactoryOptions.outWidth;
                dimension[1] = bmpFactoryOptions.outHeight;
            }
        } else {
            dimension[0] = 0;
            dimension[1] = 0;
        }
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it still exceed the request.
     * For example, 4000x3000 to 500x500: 2000/1 and 1500/1 exceed 500, so it becomes 2; 1000 and
     * 750 exceed 500, so it becomes 4; 500 is not above 500, so 4 is returned and the decode is
     * 1000x750.
     */
    public static int calculateInSampleSize(int origWidth, int origHeight, int reqWidth,
            int reqHeight) {
        int inSampleSize = 1;
        try {

            // An image already within the request in both dimensions keeps sample size 1.
            if (origWidth > reqWidth || origHeight > reqHeight) {
                final int halfHeight = origHeight / 2;
                final int halfWidth = origWidth / 2;

                // Calculate the largest sample size that is a power of 2 and
                // keeps both
                // height and width larger than the requested height and width.
                while (((halfHeight / inSampleSize) > reqHeight)
                        && ((halfWidth / inSampleSize) > reqWidth)) {
                    inSampleSize *= 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inSampleSize;
    }

    /**
     * Writes value at quality 100 to directory plus hashKey and returns the absolute path, or
     * null. An empty key or directory, or a null bitmap, returns null without touching disk.
     */
    public static String save(String hashKey, Bitmap value, String directory, Bitmap.CompressFormat format) {
        if (TextUtils.isEmpty(hashKey) ||TextUtils.isEmpty(directory) ||value == null) {
            return null;
        }
        boolean bool = false;
        // No separator is added, e.g. "/cache/" and "abc" give "/cache/abc".
        File newFile = new File(directory + hashKey);
        newFile.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newFile);
            bool = value.compress(format, 100, out);

            if (!bool) {
                // A failed compress removes the file that opening the stream created.
                newFile.delete();
            } 
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return bool ? newFile.getAbsolutePath() : null;
    }

    /**
     * Uses the application context with no MIME type or callback, so the scan is requested and
     * this returns without waiting.
     */
    public static void makeSystemScan(File newFile, Context context) {
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[] {
                    newFile.toString()
                }, null, null);
    }

    /**
     * Returns the raw EXIF orientation code, not degrees. It is 1 (normal) when the tag is absent
     * or reading throws, and 0 for an empty path. getTransformMatrix leaves codes 0 and 1 as
     * identity.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 1;

        if (TextUtils.isEmpty(filepath)) {
            degree = 0;
        } else {
            try {
                ExifInterface exif = new ExifInterface(filepath);
                degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return degree;
    }

    /**
     * @param orientation an EXIF orientation value.
     * @return Whether the orientation swaps width and height.
     */
    private static boolean isRotatedOrientation(int orientation) {
        boolean isRotated;
        // Transpose and transverse count as well, because each combines a quarter turn with a
        // mirror.
        switch (orientation) {
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_ROTATE_270:
                isRotated = true;
                break;
            default:
                isRotated = false;
                break;
        }

        return isRotated;
    }

    /**
     * @param nSrcW the source width before rotate.
     * @param nSrcH the source height before rotate.
     * @param exifOrientation the orientation need to fix rotate.
     * @param nDesW the target width.
     * @param nDesH the target height.
     * @return A matrix that fixes the orientation and scales to the target size.
     */
    private static Matrix getTransformMatrix(int nSrcW, int nSrcH, int exifOrientation, int nDesW,
            int nDesH) {
        Matrix m = new Matrix();

        // Each set call replaces the matrix, so every case starts from identity. Unlisted codes
        // add no rotation or flip.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                m.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                m.setRotate(90);
                // The rotation comes first and the mirror is applied after it.
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
        }

        // The scale is taken against upright size. For example, 2000x1500 tagged ROTATE_90 with
        // target 750x1000 swaps to 1500x2000 and scales by 0.5 on both axes.
        if (isRotatedOrientation(exifOrientation)) {
            int nTemp = nSrcW;
            nSrcW = nSrcH;
            nSrcH = nTemp;
        }

        float fScaleW = (float) nDesW / nSrcW;
        float fScaleH = (float) nDesH / nSrcH;
        // postScale acts after the rotation, so it applies to the already upright axes.
        m.postScale(fScaleW, fScaleH);

        return m;
    }

}
