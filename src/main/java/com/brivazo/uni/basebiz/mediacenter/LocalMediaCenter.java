/*
 * Loads a remote image into an ImageView through ImageRequestUtils, scales it to the screen
 * density and reports its final size. The static map records the latest URL requested for each
 * view, and the view's URL tag records what is already displayed. Together they skip repeat loads
 * and drop late results from superseded requests.
 */
package com.brivazo.uni.basebiz.mediacenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

import com.ixronex.image.ImageRequestUtils;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.R;

/**
 * 图片加载中心
 */
public class LocalMediaCenter {
    // Latest URL asked for per view; older callbacks for the same view are ignored.
    private static final Map<ImageView, String> sRequestedUrls = new WeakHashMap<ImageView, String>();

    public LocalMediaCenter() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 加载图片,适应多屏
     *
     * @param url
     * @param view
     */
    public static void loadImageToViewForxhdpi(final String url, final ImageView view) {
        loadImageToViewForxhdpi(url, view, null);
    }

    public static void loadImageToViewForxhdpi(final String url, final ImageView view, final onLoadListener loadListener) {

        if (view == null) {
            return;
        }
        // Recorded before the empty check so that clearing a view also invalidates any request
        // still in flight for it: a late success for the old URL no longer matches the map and is
        // dropped.
        sRequestedUrls.put(view, url);
        // An empty or null URL clears the image and the URL tag, and nothing is requested.
        if (url == null || url.equals("")) {
            view.setImageDrawable(null);
            view.setTag(R.id.u_base_biz_image_center_image_url_tag, null);
            return;
        }
        // The tag is set only after a successful display, so the same URL requested again while
        // still loading is fetched a second time, while one already shown returns at once.
        Object obj = view.getTag(R.id.u_base_biz_image_center_image_url_tag);
        if (obj != null && ((String) obj).equals(url)) {
            return;
        }
        ImageRequestUtils.requestBitmap(view.getContext(), url, new ImageRequestUtils.OnRequestListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onSuccess(Bitmap bmp) {
                // Example: a view asks for A, then B; if A's bitmap arrives after the second call,
                // the map holds B and A is discarded.
                if (null == bmp || !url.equals(sRequestedUrls.get(view))) {
                    return;
                }

                DisplayMetrics disMetrics = view.getContext().getResources().getDisplayMetrics();
                float density = disMetrics.density;

                Matrix matrix = new Matrix();
                // Treats images as sized for density 2: on a density 3.0 screen the factor is 1.5,
                // so a 200x100 bitmap becomes 300x150, and on density 2.0 it stays the same.
                matrix.postScale(density / 2, density / 2); // 长和宽放大缩小的比例
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),matrix, true);
                Drawable drawable = new BitmapDrawable(view.getContext().getResources(), bmp);

                view.setImageDrawable(drawable);
                view.setTag(R.id.u_base_biz_image_center_image_url_tag, url);
                if (loadListener != null) {
                    // Reports the scaled dimensions, not those of the downloaded bitmap.
                    loadListener.onLoadFinished(bmp.getWidth(), bmp.getHeight());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public interface onLoadListener {
        public void onLoadFinished(int width, int height);
    }
}
