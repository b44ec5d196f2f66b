/*
 * Downloads an APK over HTTP while showing a progress dialog, then opens the package installer on
 * the file. The constructor creates the save directory and shows the dialog. startDown fetches on
 * a background thread and writes uni.apk under the external storage cache directory, sending
 * progress messages to a Handler bound to the constructing thread. On success, down() hops back to
 * that thread; update() dismisses the dialog and, unless the user cancelled, notifies the finish
 * listener and fires an ACTION_VIEW install intent. On an IOException the dialog is cancelled
 * instead.
 */
package com.brivazo.uni.biz.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.brivazo.uni.base.utils.ToolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @description 自动升级管理类
 * 
 */
public class UniAutoUpdate {
    /**
     * Message code for progress ticks; handleMessage turns mCount into dialog progress.
     */
    private final static int UPDATE = 1;

    private ProgressDialog mProgressDialog;

    /**
     * Bytes written so far, written by the download thread and read on the handler's thread.
     */
    private long mCount;

    private Context mCtx;

    private OnUpdateFinishListener mUpdateFinishListener;

    private UpdateOnCancelListener updateOnCancelListener;

    private boolean isCanceled;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    // Progress is in units of 1000 bytes to match the max set in startDown;
                    // 2,500,000 bytes read shows 2500.
                    mProgressDialog.setProgress((int) (mCount / 1000));
                    break;
            }
        }
    };

    public UniAutoUpdate(Context ctx) {
        isCanceled = false;
        // 创建缓存目录
        File dir = ToolUtil.getDefaultSaveDir();
        // Creates the default save directory up front; the mkdirs result is not checked.
        dir.mkdirs();

        mCtx = ctx;
        mProgressDialog = new ProgressDialog(mCtx);
        mProgressDialog.setTitle("下载中");
        mProgressDialog.setMessage("请稍后...");
        mProgressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The max of 100 applies only until startDown resets it from the content length.
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // Cancelling by back press (outside touch is disabled) sets isCanceled so update() skips
        // the installer, and notifies the cancel listener. The download loop itself does not check
        // the flag and keeps running.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isCanceled = true;
                if (updateOnCancelListener != null) {
                    updateOnCancelListener.cancel();
                }
            }
        });
    }

    /**
     * Each call starts its own thread and resets mCount before reading.
     */
    public void startDown(final String url) {
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // A non-200 status becomes an IOException, which takes the same path as
                    // network errors: the dialog is cancelled and nothing is installed.
                    if (statusCode != HttpStatus.SC_OK) {
                        throw new IOException("HTTP " + statusCode);
                    }
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    // Converts the content length to thousands: 5,300,000 bytes gives a max of
                    // 5300. An unknown length of -1 gives 0.
                    mProgressDialog.setMax((int) (length / 1000));
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    try {
                    if (is != null) {
                        // Path is the external storage root plus UniConst.CACHE_FILE_DIR plus
                        // uni.apk. update() rebuilds the same path by hand, so the two must stay
                        // in step.
                        File file = new File(
                                Environment.getExternalStorageDirectory()
                                        .toString() + UniConst.CACHE_FILE_DIR + "/",
                                "uni.apk");
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        mCount = 0;
                        // Sends one progress message per buffer read of up to 1024 bytes.
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            mCount += ch;
                            mHandler.sendEmptyMessage(UPDATE);
                        }
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    } finally {
                        // Closing in finally releases the file and input stream even when reading
                        // throws. The nested finally still closes the input if closing the file
                        // throws.
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                        }
                    }
                    // Reached only when no IOException occurred. If the entity had no content
                    // stream, this still runs with no file written.
                    down();
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Posts through the handler because update() touches the dialog and starts an activity, which
     * must happen on the thread that owns the dialog.
     */
    void down() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    void update() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // isCanceled is set only by the dialog's cancel listener, so a download cancelled by the
        // user never reaches the installer.
        if (!isCanceled) {
            if (mUpdateFinishListener != null) {
                mUpdateFinishListener.onFinish();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 自适应SD卡路径
            intent.setDataAndType(Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory().toString() + UniConst.CACHE_FILE_DIR
                            + "/uni.apk")),
                    "application/vnd.android.package-archive");
            mCtx.startActivity(intent);
        }
    }

    /**
     * Read when the dialog is cancelled, whether by the user or after a failed download, so set it
     * before calling startDown.
     */
    public void setUpdateOnCancelListener(
            UpdateOnCancelListener updateOnCancelListener) {
        this.updateOnCancelListener = updateOnCancelListener;
    }

    public void setOnFinishListener(OnUpdateFinishListener listener) {
        this.mUpdateFinishListener = listener;
    }

    public interface UpdateOnCancelListener {
        void cancel();
    }

    public interface OnUpdateFinishListener {
        void onFinish();
    }
}
