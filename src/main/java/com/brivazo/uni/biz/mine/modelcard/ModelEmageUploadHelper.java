/*
 * Crops and uploads a list of crop views in parallel, reporting progress and the collected
 * results. preCropAndUpload counts changed views, records current paths for unchanged ones, and
 * queues one task per changed view that waits on a CyclicBarrier; startUpload joins that barrier,
 * which releases every task at once. Each task crops, passes the bitmap through a temporary PNG
 * and uploads it, and the last success hands the index-to-result map to the callback. The
 * singleton's fields are shared across runs, so each startUpload needs its own preceding
 * preCropAndUpload.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.graphics.Bitmap;
import android.os.Environment;

import com.bellano.api.UICallback;
import com.brivazo.android.dispatchqueue.DispatchUtil;
import com.brivazo.android.dispatchqueue.queue.GlobalQueuePriority;
import com.brivazo.uni.basebiz.api.PublishApi;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.biz.util.CompressImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

/**
 * 裁剪上传工具类。每张需要裁剪的图片在各自线程中先通过CyclicBarrier.await等待，
 * 调用startUpload后所有线程一起开始裁剪并上传。
 */
public class ModelEmageUploadHelper {
    private static ModelEmageUploadHelper instance;
    private OnUploadProgressChangedListener mCallBack;
    private CyclicBarrier mStartBarrier;
    /**
     * needCrops counts changed views; progress counts finished uploads and is compared with
     * needCrops to find the last one.
     */
    private int needCrops = 0, progress;
    /**
     * Keyed by index in the crop list; unchanged views are stored up front, uploaded ones as their
     * responses arrive.
     */
    private Map<Integer, UploadImageData> upImgUrl;

    private ModelEmageUploadHelper() {
    }

    public static ModelEmageUploadHelper getInstance() {
        synchronized (ModelEmageUploadHelper.class) {
            if (instance == null) {
                instance = new ModelEmageUploadHelper();
            }
        }
        return instance;
    }

    /*
     * 统计需要裁剪的图片，为每张准备裁剪上传任务，任务在startUpload后执行
     */
    public void preCropAndUpload(final List<ModelCardCropImageView> mCrops) {
        needCrops = 0;
        progress = 0;
        upImgUrl = new HashMap<Integer, UploadImageData>();
        for (int i = 0; i < mCrops.size(); i++) {
            if (mCrops.get(i).isImageHasChanged()) {
                needCrops++;
            } else {
                UploadImageData imageData = new UploadImageData();
                imageData.getResult().setLink(mCrops.get(i).getCurrentPath());
                upImgUrl.put(i, imageData);
            }
        }
        // One party per changed view plus one for startUpload: with five views and two changed
        // there are three parties, and with none changed the single party lets startUpload pass
        // straight through.
        mStartBarrier = new CyclicBarrier(needCrops + 1);
        for (int i = 0; i < mCrops.size(); i++) {
            final int finalI = i;
            if (!mCrops.get(finalI).isImageHasChanged()) {
                continue;
            }
            DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(new Runnable() {
                @Override
                public void run() {

                    try {
                        // If waiting fails, the failure is reported and the task still goes on to
                        // crop and upload.
                        mStartBarrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCallBack != null) {
                            mCallBack.onFailuer();
                        }
                    }

                    Bitmap bitmap = mCrops.get(finalI).saveCrop();

                    // The crop is written as a PNG named by its index, read back, and the file is
                    // deleted before the reloaded bitmap is uploaded.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mooka/");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    CompressImageUtils.compressImageFromBitmap(bitmap, file.getAbsolutePath() + "/" + finalI + "_.png");
                    bitmap = CompressImageUtils.getBitmapFromPath(file.getAbsolutePath() + "/" + finalI + "_.png");
                    File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mooka/" + finalI + "_.png");
                    if (file1.exists()) {
                        file1.delete();
                    }
                    PublishApi.imageUploadDynamic(bitmap, new UICallback<UploadImageData>() {
                        @Override
                        public void onSuccess(UploadImageData response) {
                            upImgUrl.put(finalI, response);
                            if (mCallBack != null) {
                                // progress is incremented before the comparison, so the final
                                // upload reports total of total and then onSuccess fires once;
                                // clearing mCallBack silences later calls.
                                mCallBack.onProgressChanged(++progress, needCrops);
                                if (progress == needCrops) {
                                    mCallBack.onSuccess(upImgUrl);
                                    mCallBack = null;
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // The first failure reports once and clears the callback, so later
                            // results from other tasks are ignored.
                            if (mCallBack != null) {
                                mCallBack.onFailuer();
                                mCallBack = null;
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Blocks the calling thread until every changed view's task reaches the barrier; the callback
     * is stored first so the released tasks can see it.
     */
    public void startUpload(OnUploadProgressChangedListener callback) {
        mCallBack = callback;
        try {
            mStartBarrier.await();
            // With nothing to upload, no task will call back, so success is reported here with the
            // paths of the unchanged views.
            if (needCrops == 0) {
                mCallBack.onSuccess(upImgUrl);
                mCallBack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallBack.onFailuer();
        }
    }

    public interface OnUploadProgressChangedListener {
        public void onProgressChanged(int progress, int total);

        public void onSuccess(Map<Integer, UploadImageData> imgUrls);

        public void onFailuer();
    }
}
