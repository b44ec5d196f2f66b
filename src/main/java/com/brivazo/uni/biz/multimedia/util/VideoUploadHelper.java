/*
 * Checks that a local path names a non-empty MP4 file and, if so, starts a multipart upload
 * request that reports to the given ResultReceiver. startUpload validates the path and then calls
 * uploadMultipart. Errors from starting that upload come back as IllegalStateException and become
 * a false return. The helper keeps no per-upload state, so one shared instance serves every call.
 */
package com.brivazo.uni.biz.multimedia.util;

import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.brivazo.uni.biz.multimedia.data.MGVideoUploadData;
import com.brivazo.uni.biz.multimedia.request.BinaryUploadRequest;
import com.brivazo.uni.biz.multimedia.request.MultipartUploadRequest;

import java.io.File;

public class VideoUploadHelper {
    public static final String HEADER_PARAM_KEY = "enctype";
    public static final String HEADER_PARAM_VALUE = "multipart/form-data";
    public static final String VIDEO_FILE = "video_file";
    public static final int TYPE_VIDEO = 11;
    public static final String MP4_SUFFIX = ".mp4";

    /**
     * volatile ensures that the double-checked locking in instance() sees a fully built object.
     */
    private static volatile VideoUploadHelper mInstance = null;

    private VideoUploadHelper() {

    }

    public static VideoUploadHelper instance() {
        if (mInstance == null) {
            synchronized (VideoUploadHelper.class) {
                if (mInstance == null)
                    mInstance = new VideoUploadHelper();
            }
        }
        return mInstance;
    }

    public boolean startUpload(Context context, MGVideoUploadData data, String videoPath, String coverImagePath, ResultReceiver updater) {
        // True only means the request was handed off. It is false if startUpload throws;
        // that exception is printed.
        if (isValidVideoFile(videoPath)) {
            try {
                uploadMultipart(context, data, videoPath, coverImagePath,updater);
            } catch (IllegalStateException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * An alternative single-body upload. It passes the cover path to the request's constructor and
     * prints and swallows start errors, so its caller never sees a failure.
     */
    private void uploadBinary(Context context, MGVideoUploadData data, String fileToUploadPath, String videoCoverPath,ResultReceiver updater) {
        BinaryUploadRequest uploader = new BinaryUploadRequest(context, data, videoCoverPath, updater);
        uploader.addHeader(HEADER_PARAM_KEY, HEADER_PARAM_VALUE);
        uploader.setFileToUpload(fileToUploadPath);
        uploader.setMaxRetries(2);
        try {
            uploader.startUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadMultipart(Context context, MGVideoUploadData data, String fileToUploadPath, String videoCoverPath,ResultReceiver updater) {
        MultipartUploadRequest uploader = new MultipartUploadRequest(context, data, updater);
        uploader.addHeader(HEADER_PARAM_KEY, HEADER_PARAM_VALUE);
        // The file path is given both as the file and as its name argument. The cover goes as a
        // plain parameter, not as a file.
        uploader.addFileToUpload(fileToUploadPath, VIDEO_FILE, fileToUploadPath, "application/octet-stream");
        uploader.addParameter("video_cover_PATH", videoCoverPath);
        uploader.setMaxRetries(2);
        try {
            uploader.startUpload();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * The suffix check is case-sensitive: "/sdcard/clip.MP4" fails, and so does an existing
     * "clip.mp4" of 0 bytes.
     */
    private boolean isValidVideoFile(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        if (!videoPath.endsWith(MP4_SUFFIX)) {
            return false;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists() || !videoFile.isFile() || videoFile.length() == 0) {
            return false;
        }
        return true;
    }

}
