/*
 * An ImageView that loads its picture through ImageRequestUtils and replaces the shown image only
 * when a non-null bitmap arrives, so null input or a failed load keeps the current image. URLs and
 * URIs are shown as delivered. setImagePath instead scales a local file to fill a target size and
 * keeps the result in one static map shared by every instance until cleanImgCache empties it.
 * mCurrentPathUri ties each instance to the path it asked for last, so a late callback for an
 * earlier path is cached but not shown.
 */
package com.brivazo.uni.biz.widget.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixronex.image.ImageRequestUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NotNullWebImageView extends ImageView {

    public NotNullWebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setImageUrl(String url) {
        if (url != null) {
            ImageRequestUtils.requestBitmap(getContext(), url, new ImageRequestUtils.OnRequestListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        NotNullWebImageView.this.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    @Override
    public void setImageURI(final Uri uri) {
        if (uri != null) {
            ImageRequestUtils.requestBitmap(getContext(), uri, new ImageRequestUtils.OnRequestListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        NotNullWebImageView.this.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    /**
     * The default goes to the background, so it stays visible behind any image that is set later.
     */
    public void setDefaultResId(int resId) {
        setBackgroundResource(resId);
    }


    public static void cleanImgCache() {
        scaledBitmapCache.clear();
    }

    /**
     * Keyed by file URI alone, so a bitmap scaled for one target size is reused as is for any
     * other size requested for the same file.
     */
    private static Map<Uri, Bitmap> scaledBitmapCache = new HashMap<Uri, Bitmap>();
    private Uri mCurrentPathUri;
    public void setImagePath(String imagePath, final int w, final int h) {
        if (imagePath != null && w > 0 && h > 0) {
            final Uri uri = Uri.fromFile(new File(imagePath));
            // Recorded before the cache lookup so that only the latest request of this view may
            // set its image.
            mCurrentPathUri = uri;
            if (scaledBitmapCache.containsKey(uri)) {
                Bitmap bitmap = scaledBitmapCache.get(uri);
                NotNullWebImageView.this.setImageBitmap(bitmap);
            } else {
                ImageRequestUtils.requestBitmap(getContext(), uri, new ImageRequestUtils.OnRequestListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            int srcWidth = bitmap.getWidth();
                            int srcHeight = bitmap.getHeight();
                            if (srcHeight != 0 && srcWidth != 0) {
                                float scaleWidth = w * 1.0f / srcWidth;
                                float scaleHeight = h * 1.0f / srcHeight;

                                Matrix scaleMatrix = new Matrix();
                                // The larger ratio wins so the scaled bitmap covers both sides. A
                                // 400 by 200 bitmap for a 100 by 100 target gives ratios 0.25 and
                                // 0.5, so it becomes 200 by 100 and the scale type handles the
                                // extra width.
                                if (scaleWidth > scaleHeight) {
                                    scaleMatrix.setScale(scaleWidth, scaleWidth);
                                } else {
                                    scaleMatrix.setScale(scaleHeight, scaleHeight);
                                }
                                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, scaleMatrix, true);
                                // Cached even when this view has moved on to another path, so the
                                // next request for this file skips the load.
                                scaledBitmapCache.put(uri, bitmap2);
                                if (uri.equals(mCurrentPathUri)) {
                                    NotNullWebImageView.this.setImageBitmap(bitmap2);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }

        }
    }
}
