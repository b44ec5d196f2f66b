/*
 * Downloads a URL's bytes and saves them as a file. downloadFile checks its arguments and asks
 * BaseApi.postForByte for the bytes. The inner callback writes them to outputFile/fileName, then
 * passes the outcome on to the caller's callback. One shared instance is kept, created with the
 * first Context given.
 */
package com.brivazo.uni.biz.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.MGDyCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloadHelper {
    private Context             mCtx;
    private static FileDownloadHelper mFileDownloadHelper;

    /**
     * Later calls return the existing instance and ignore their ctx argument; synchronized keeps
     * two threads from each creating one.
     */
    public static synchronized FileDownloadHelper getInstance(Context ctx) {
        if (mFileDownloadHelper == null) {
            mFileDownloadHelper = new FileDownloadHelper(ctx);
        }

        return mFileDownloadHelper;
    }

    private FileDownloadHelper(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Returns -1 without any request when url, outputFile or fileName is null or empty; otherwise
     * returns the task id that postForByte gives back.
     */
    public int downloadFile(String url, final String outputFile, final String fileName,final MGDyCallback callback) {
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(outputFile) || TextUtils.isEmpty(fileName))
        {
            return -1;
        }

        int taskId = BaseApi.getInstance().postForByte(url, null, new MGDyCallback() {

            @Override
            public void onSuccess(byte[] o) {
                // 开始写缓存文件
                BufferedOutputStream bos = null;
                String writeError = null;
                try {
                    File addressDir = new File(outputFile);
                    if (!addressDir.exists())
                    {
                        // mkdir makes only the last directory level, so outputFile's parent must
                        // already exist for the write to succeed.
                        addressDir.mkdir();
                    }
                    File desFile = new File(addressDir,fileName);
                    if (desFile.exists())
                    {
                        // An existing file of the same name is removed so the download replaces
                        // it.
                        desFile.delete();
                    }

                    bos = new BufferedOutputStream(new FileOutputStream(desFile));
                    bos.write(o);
                } catch (Exception e) {
                    e.printStackTrace();
                    writeError = e.toString();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A close failure is reported only when the write itself succeeded, so
                            // the first error is the one passed on.
                            if (writeError == null) {
                                writeError = e.toString();
                            }
                        }
                    }
                }
                // On success the caller gets the same downloaded bytes; on any write or close
                // error it gets code -1 with that exception's text.
                if(callback!=null){
                    if (writeError == null) {
                        callback.onSuccess(o);
                    } else {
                        callback.onFailure(-1, writeError);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(callback!=null){
                    callback.onFailure(code, msg);
                }
            }

        });

        return taskId;
    }
}
