/*
 * Captures the current activity's window as a bitmap, crops off the status bar (and a bottom strip
 * on devices where hasSmartBar is true), blurs it on a background thread, and holds the result in
 * a one-entry cache until a view takes it as its background. execute starts the work on one shared
 * instance. The AsyncTask's onPreExecute grabs the capture on the UI thread, doInBackground blurs
 * and caches it, and onPostExecute releases the drawing cache and runs the caller's Runnable.
 * setBackgroundWithBlurredImage then uses the cached bitmap once. A new run can start only after
 * the previous one has set the state back to READY.
 */
package com.brivazo.uni.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.View;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.app.UniApp;
import com.brivazo.utils.blur.BlurEffectMaker;

import java.io.IOException;
import java.lang.reflect.Method;

public class BlurScreen {

    /**
     * An LruCache with max size 1 and the default entry size of 1 holds a single bitmap, so each
     * put under KEY_IMAGE_CACHE replaces any earlier blurred image.
     */
    private static final LruCache<String, Bitmap> mBlurredImageCache = new LruCache<String, Bitmap>(1);
    private static BlurScreen mInstance;
    private static BlurScreenTask mBlurScreenTask;
    private static final String KEY_IMAGE_CACHE = "KEY_IMAGE_CACHE";
    /**
     * Guards execute: it is set to EXECUTING when a task starts and back to READY only at the end
     * of onPostExecute, so calls made in between are ignored.
     */
    private TaskState mTaskState = TaskState.READY;

    /**
     * When true, each stage (full capture, cropped image, blurred image) is also written as a PNG
     * to the default save directory.
     */
    private static boolean mNeedDumpBitmap = false;

    private enum TaskState {
        EXECUTING,
        READY
    }

    /**
     * Creates the instance lazily on first call; mTaskState lives on it, so all callers share one
     * busy flag.
     */
    public static BlurScreen getInstance() {
        if (mInstance == null) {
            mInstance = new BlurScreen();
        }

        return mInstance;
    }

    public void execute(Activity activity, Runnable postRunnableTask) {
        if (mTaskState.equals(TaskState.READY)) {
            mTaskState = TaskState.EXECUTING;
            mBlurScreenTask = new BlurScreenTask(activity, postRunnableTask);
            mBlurScreenTask.execute();
        }
    }

    /**
     * Returns true only when a blurred image is cached; the entry is removed after use, so a
     * second call without a new execute returns false and leaves the view unchanged.
     */
    public boolean setBackgroundWithBlurredImage(Context context, View view) {
        boolean result = false;
        if (mBlurredImageCache.size() > 0) {
            BitmapDrawable bd = new BitmapDrawable(context.getResources(),
                    mBlurredImageCache.get(KEY_IMAGE_CACHE));

            view.setBackgroundDrawable(bd);
            mBlurredImageCache.remove(KEY_IMAGE_CACHE);
            mBlurScreenTask = null;
            result = true;
        }

        return result;
    }

    /**
     * The callbacks split the work by thread: view access happens in onPreExecute and
     * onPostExecute on the UI thread, and the blur runs in doInBackground.
     */
    private class BlurScreenTask extends AsyncTask<Void, Void, Void> {

        private Bitmap mScreenImage;
        private View mDecorView;
        private Activity mActivity;
        private Runnable mPostRunnableTask;

        public BlurScreenTask(Activity activity, Runnable postRunnableTask) {
            mActivity = activity;
            mPostRunnableTask = postRunnableTask;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                mDecorView = mActivity.getWindow().getDecorView();
                // Enabling and building the drawing cache here is what lets getDrawingCache below
                // return a bitmap of the decor view.
                mDecorView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                mDecorView.setDrawingCacheEnabled(true);
                mDecorView.buildDrawingCache();

                //取整个屏幕，包含状态栏
                Bitmap screenWithStatusBarImage = mDecorView.getDrawingCache();

                //保存完整截图到本地
                if (mNeedDumpBitmap && screenWithStatusBarImage != null) {
                    try {
                        BitmapUtil.saveBitmap(
                                screenWithStatusBarImage,
                                ToolUtil.getDefaultSaveDir(),
                                "screenWithStatusBarImage.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Rect frame = new Rect();
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible frame is taken as the status bar height; e.g. with top 72
                // on a 1080x1920 display, the crop starts at y 72 and is 1848 pixels high.
                int statusBarHeight = frame.top;

                Point size = new Point();
                mActivity.getWindowManager().getDefaultDisplay().getSize(size);
                int screenWidth = size.x;
                int screenHeight = size.y;

                //根据是否有smartbar重新计算屏幕高度
                if (hasSmartBar()) {
                    // When hasSmartBar is true, the result of dip2px(48) is also cut from the
                    // bottom, so in the example above the crop height shrinks by that amount.
                    screenHeight -= ScreenTools.instance(UniApp.sApp).dip2px(48);
                }

                //去掉顶部状态栏后，得到需要高斯模糊的screenImage
                mScreenImage = Bitmap.createBitmap(
                    screenWithStatusBarImage,
                    0,
                    statusBarHeight,
                    screenWidth,
                    screenHeight - statusBarHeight);

                //保存纯截屏图片到本地
                if (mNeedDumpBitmap && mScreenImage != null) {
                    BitmapUtil.saveBitmap(
                            mScreenImage,
                            ToolUtil.getDefaultSaveDir(),
                            "screenImage.png");
                }

                //回收
                if (screenWithStatusBarImage != null) {
                    // Once the cropped copy exists, the full capture is recycled, since only
                    // mScreenImage is used after this point.
                    screenWithStatusBarImage.recycle();
                }

            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Blurs the mScreenImage set in onPreExecute; if the capture failed it is null,
                // the exception is caught, and the cache is left untouched.
                Bitmap blurredImage = BlurEffectMaker.makeBlur(mScreenImage,
                        mScreenImage.getWidth(),
                        mScreenImage.getHeight(),
                        0,
                        0,
                        4,
                        30f);

                if (mNeedDumpBitmap && blurredImage != null) {
                    BitmapUtil.saveBitmap(
                            blurredImage,
                            ToolUtil.getDefaultSaveDir(),
                            "blurredImage.png");
                }

                if (blurredImage != null) {
                    // Only a non-null result is cached, so setBackgroundWithBlurredImage finds
                    // nothing when blurring fails.
                    mBlurredImageCache.put(KEY_IMAGE_CACHE, blurredImage);
                }

                //回收
                mScreenImage.recycle();
                // Clearing the reference after recycling keeps this task from touching the
                // recycled bitmap again.
                mScreenImage = null;

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // Undoes the drawing cache setup from onPreExecute, again on the UI thread.
                mDecorView.destroyDrawingCache();
                mDecorView.setDrawingCacheEnabled(false);
                mActivity = null;

                // The callback runs before the state resets, so a call to execute from inside it
                // is ignored; by this point the blurred image, if any, is already in the cache.
                mPostRunnableTask.run();
                mTaskState = TaskState.READY;
            } catch (Exception e) {
            }
        }

    }

    /**
     * Detect if device has a soft navigation bar
     * @return true has SmartBar
     */
    private boolean hasSmartBar() {
        // If the reflective call throws for any reason, the Build.DEVICE fallback below decides:
        // only "mx2" gives true, and every other device code gives false.
        try {
            // 新型号可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception auto) {}

        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        }
        else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")){
            return false;
        }

        return false;
    }
}
