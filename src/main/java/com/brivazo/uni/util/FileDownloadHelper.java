/*
 * Downloads a resource's bytes through BaseApi's POST call and writes them into a named file
 * inside a given directory. The outcome is passed on to the caller's callback. A single
 * process-wide instance is created on the first getInstance call. downloadFile hands BaseApi an
 * inner callback whose onSuccess writes to disk, then reports either success or a -1 failure.
 * Network failures pass through unchanged with their own code and message.
 */
package com.brivazo.uni.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.MGDyCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloadHelper {
    private static FileDownloadHelper mFileDownloadHelper;
    private Context mCtx;

    /**
     * Synchronized so two threads cannot both see null and build two instances; the Context from
     * the first call is the one kept and later arguments are ignored.
     */
    public static synchronized FileDownloadHelper getInstance(Context ctx) {
        if (mFileDownloadHelper == null) {
            mFileDownloadHelper = new FileDownloadHelper(ctx);
        }
        return mFileDownloadHelper;
    }

    private FileDownloadHelper(Context ctx) {
        mCtx = ctx;
    }

    /**
     * @Title: downloadFile
     * @Description: 下载文件
     * 
     * @param url 文件地址
     * @param outputFile 文件保存的文件夹
     * @param fileName 文件名称
     * @return 请求返回值，参数为空时返回-1
     */
    public int downloadFile(String url, final String outputFile,
            final String fileName, final MGDyCallback callback) {
        // All three strings must be non-empty, and TextUtils.isEmpty counts null as empty;
        // otherwise no request is made, the callback is never invoked and -1 is returned.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(outputFile)
                && !TextUtils.isEmpty(fileName)) {
            // The value returned is whatever postForByte returns; the disk write happens later
            // inside the callback, so a write error never shows up in this number.
            return BaseApi.getInstance().postForByte(url, null,
                    new MGDyCallback() {

                        @Override
                        public void onSuccess(byte[] aByte) {
                            BufferedOutputStream bufferedOutputStream = null;
                            String writeError = null;
                            try {
                                File addressPath = new File(outputFile);

                                // mkdir creates only the last directory of the path; if its
                                // parents are absent, opening the FileOutputStream below throws
                                // and the caller gets onFailure with code -1.
                                if (!addressPath.exists()) {
                                    addressPath.mkdir();
                                }
                                File file = new File(addressPath, fileName);

                                // An existing file is removed first so that the new bytes replace
                                // it entirely.
                                if (file.exists())
                                    file.delete();

                                bufferedOutputStream = new BufferedOutputStream(
                                        new FileOutputStream(file));
                                bufferedOutputStream.write(aByte);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // The message is kept so the callback can be told after the stream
                                // is closed rather than from inside the catch.
                                writeError = e.toString();

                            } finally {
                                if (bufferedOutputStream != null) {
                                    try {
                                        bufferedOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A close error is recorded only when the write itself
                                        // succeeded, so the first failure is the one reported.
                                        if (writeError == null) {
                                            writeError = e.toString();
                                        }
                                    }
                                }
                            }

                            // This runs after the stream is closed; a failed write or close is
                            // reported through onFailure.
                            if (callback != null) {
                                if (writeError == null) {
                                    callback.onSuccess(aByte);
                                } else {
                                    callback.onFailure(-1, writeError);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String msg) {
                            if (callback != null) {
                                callback.onFailure(errCode, msg);
                            }
                        }
                    });
        }
        // Reached only when an argument was empty; otherwise the request's own return value was
        // returned above.
        return -1;
    }
}
