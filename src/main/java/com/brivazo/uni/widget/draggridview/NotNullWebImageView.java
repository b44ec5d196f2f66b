/*
 * Image view that loads its picture asynchronously through ImageRequestUtils, from a URL string, a
 * Uri or a local file path. Local files take a separate path: the decoded bitmap is scaled so it
 * covers a target width and height, stored in a cache shared by every instance, and shown only if
 * the view still wants that file. A failed or null load leaves the current picture in place, and
 * the background set by setDefaultResId stays behind the image.
 */
package com.brivazo.uni.widget.draggridview;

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

/**
 * 支持设置默认背景图的ImageView
 */
public class NotNullWebImageView extends ImageView {

    /**
     * Shared by all instances and keyed by file Uri. An entry is scaled for the w and h of the
     * call that first loaded it, so a later call with another size reuses that scale. Entries stay
     * until cleanImgCache() is called.
     */
    private static Map<Uri, Bitmap> scaledBitmapCache = new HashMap<Uri, Bitmap>();

    /**
     * Uri of the most recent setImagePath() call; a load for any other Uri is not shown.
     */
    private Uri mCurrentPathUri;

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
            // No scaling, caching or current-request check happens here, so whichever callback
            // succeeds last sets the picture.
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

    public void setDefaultResId(int id) {
        this.setBackgroundResource(id);
    }

    /**
     * 从本地加载
     *
     * @param path 本地图片路径
     * @param w    目标宽
     * @param h    目标高
     */
    public void setImagePath(String path, final int w, final int h) {
        // A null path or a non-positive size returns without touching the view, so the previous
        // picture stays visible.
        if (path != null && w > 0 && h > 0) {
            final Uri uri = Uri.fromFile(new File(path));
            // Recorded before the load starts so that a callback from an earlier call, for example
            // from a recycled grid cell, can tell it is stale.
            mCurrentPathUri = uri;

            if (scaledBitmapCache.containsKey(uri)) {
                Bitmap bitmap = scaledBitmapCache.get(uri);
                setImageBitmap(bitmap);
            } else {
                ImageRequestUtils.requestBitmap(getContext(), uri, new ImageRequestUtils.OnRequestListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // 对本地图片按比例进行缩放
                            int srcWidth = bitmap.getWidth();
                            int srcHeight = bitmap.getHeight();
                            if (srcHeight != 0 && srcWidth != 0) {
                                float scaleWidth = (1.0F * w) / srcWidth;
                                float scaleHeigt = (1.0F * h) / srcHeight;
                                Matrix scaleMatrix = new Matrix();
                                // Uses the larger of the two ratios so the result covers the whole
                                // target box. For a 400x200 source and a 100x100 target the ratios
                                // are 0.25 and 0.5, so it scales by 0.5 and yields 200x100.
                                if (scaleWidth > scaleHeigt) {
                                    scaleMatrix.setScale(scaleWidth, scaleWidth);
                                } else {
                                    scaleMatrix.setScale(scaleHeigt, scaleHeigt);
                                }
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, scaleMatrix, true);
                                // Cached even when the view has moved on to another file, so a
                                // later request for this file is served without loading again.
                                scaledBitmapCache.put(uri, bitmap);
                                if (uri.equals(mCurrentPathUri)) {
                                    setImageBitmap(bitmap);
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

    public static void cleanImgCache() {
        scaledBitmapCache.clear();
    }
}
