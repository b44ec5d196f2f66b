/*
 * Pages through a list of image URLs as zoomable PhotoViews and can save any of them to external
 * storage. instantiateItem creates a view per position and loads its bitmap through
 * ImageRequestUtils; on success a PhotoViewAttacher is attached whose tap finishes the hosting
 * Activity, and the image may be merged with an order watermark. saveImage loads the URL again,
 * merges a watermark and hands the result to SaveBitmapTask, which writes a JPEG on a background
 * thread and reports with a toast. cleanUp releases the attachers held for each position.
 */
package com.brivazo.uni.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixronex.image.ImageRequestUtils;
import com.brivazo.uni.R;
import com.brivazo.uni.util.BitmapUtil;
import com.brivazo.uni.util.ToolUtil;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LargeViewAdapter extends PagerAdapter {

    /**
     * setData appends to this list rather than replacing it, so two calls show both lists in
     * order.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();
    /**
     * Views by position; destroyItem stores null in a slot, so the next instantiateItem for that
     * position builds and loads a fresh view.
     */
    private SparseArray<PhotoView> mImageViewList = null;
    /**
     * One attacher per position, cleaned up and replaced when a newer load for the same position
     * succeeds.
     */
    private SparseArray<PhotoViewAttacher> mAttacherList = null;
    private Context mCtx = null;
    private boolean hasMask = false;
    /**
     * Passed to BitmapUtil.mergeBitmap for both the on-screen and the saved watermark.
     */
    private static final float WATER_MARK_RATIO = 0.72533333F;

    public LargeViewAdapter(Context ctx) {
        mImageViewList = new SparseArray<PhotoView>();
        mAttacherList = new SparseArray<PhotoViewAttacher>();
        mCtx = ctx;
    }

    public void setData(ArrayList<String> data) {
        if (data != null) {
            mImageList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Read inside the load callback, so it affects any load that completes after it is set.
     */
    public void setHasMask(boolean b) {
        hasMask = b;
    }

    public void cleanUp() {
        if (mAttacherList != null) {
            for (int i = 0; i < mAttacherList.size(); i++) {
                PhotoViewAttacher attacher = mAttacherList.valueAt(i);
                if (attacher != null) {
                    attacher.cleanup();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        PhotoView view = mImageViewList.get(position);
        String url = mImageList.get(position);

        // A cached view is added again without a new load; only a missing view triggers a request.
        if (view == null) {
            view = new PhotoView(mCtx);
            mImageViewList.put(position, view);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);

            ImageRequestUtils.requestBitmap(mCtx, url, new ImageRequestUtils.OnRequestListener() {

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }

                    // Looked up again by position because the page may have been destroyed while
                    // loading, in which case the slot is null and the bitmap is not shown.
                    PhotoView imageView = mImageViewList.get(position);
                    if (imageView != null) {
                        PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
                        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                            @Override
                            public void onPhotoTap(View view, float x, float y) {
                                // The context is cast to Activity here, so the adapter needs an
                                // Activity context for taps to work.
                                if (mCtx != null) {
                                    // 点击图片关闭Activity
                                    ((Activity) mCtx).finish();
                                }
                            }
                        });

                        // The previous attacher for this position is cleaned up before the new one
                        // takes its slot.
                        PhotoViewAttacher oldAttacher = mAttacherList.get(position);
                        if (oldAttacher != null) {
                            oldAttacher.cleanup();
                        }
                        mAttacherList.put(position, attacher);

                        if (hasMask) {
                            Bitmap markBitmap = BitmapFactory.decodeResource(mCtx.getResources(),
                                    R.drawable.order_watermark);
                            Bitmap marked = BitmapUtil.mergeBitmap(bitmap, markBitmap, WATER_MARK_RATIO);

                            imageView.setImageBitmap(marked);

                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }

        container.addView(view);

        // 返回给view
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is found by position in the cache, not through the object argument, and its
        // slot is set to null rather than deleted.
        View view = mImageViewList.get(position);
        if (view != null) {
            container.removeView(view);
            mImageViewList.put(position, null);
        }
    }

    public void saveImage(int position) {
        // The analytics event is sent on every save request, even for an out-of-range position.
        MGVegetaGlass.instance().event("11001");

        // Out-of-range positions are ignored without any message.
        if (position >= 0 && position < mImageList.size()) {
            saveToLocal(mImageList.get(position));
        }
    }

    private void saveToLocal(String url) {
        if (!TextUtils.isEmpty(url)) {

            ImageRequestUtils.requestBitmap(mCtx, url, new ImageRequestUtils.OnRequestListener() {

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    if (mCtx == null) {
                        return;
                    }
                    // An exception while decoding, merging or starting the save ends it with no
                    // message to the user.
                    try {
                        Bitmap markBitmap = BitmapFactory.decodeResource(mCtx.getResources(),
                                R.drawable.watermark);
                        Bitmap marked = BitmapUtil.mergeBitmap(bitmap, markBitmap, WATER_MARK_RATIO);

                        saveBitmap(marked);

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        String SDState = Environment.getExternalStorageState();
        // Without mounted external storage a toast reports it and nothing is written.
        if (!SDState.equals(Environment.MEDIA_MOUNTED)) {
            UniToast.makeText(mCtx, R.string.share_no_sdcard, Toast.LENGTH_SHORT).show();
            return;
        }
        // The name has second precision, so two saves within one second share a name and the later
        // write replaces the earlier file.
        String date = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis())
                .toString();
        String filename = date + ".jpeg";
        SaveBitmapTask saveTask = new SaveBitmapTask(mCtx, filename);
        saveTask.execute(bitmap);
    }

    private static class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {
        private Context context = null;
        private String filename = null;

        public SaveBitmapTask(Context context, String filename) {
            this.context = context;
            this.filename = filename;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                UniToast.makeText(context, R.string.share_save_success, Toast.LENGTH_SHORT).show();
            } else {
                UniToast.makeText(context, R.string.share_save_fail, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(Bitmap... contents) {
            // Only the first bitmap passed to execute is written.
            Bitmap bitmap = contents[0];
            File path = ToolUtil.getDefaultSaveDir();
            File file = new File(path, filename);
            try {
                // If the directory can't be made, opening the stream throws IOException and the
                // task reports failure.
                path.mkdirs();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole JPEG at quality 100 is encoded into memory before the file is opened.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                FileOutputStream output = new FileOutputStream(file);
                try {
                    output.write(baos.toByteArray());
                } finally {
                    output.close();
                }
                // The media scan lets gallery apps index the new file; the task returns true
                // without waiting for the scan to finish.
                MediaScannerConnection.scanFile(context, new String[] {
                        file.toString()
                }, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            } catch (IOException e) {
                return false;
            }
            return true;
        }
    }
}
