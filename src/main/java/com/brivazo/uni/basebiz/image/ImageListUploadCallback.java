/*
 * Reports the outcome of uploading a list of images: every result on success, the results finished
 * so far on failure, and a running count of completed uploads.
 */
package com.brivazo.uni.basebiz.image;

import java.util.List;

public interface ImageListUploadCallback {
    void onSuccess(List<UploadedImageData> imageDatas);

    void onFailed(int errorNum, String errorMsg, List<UploadedImageData> results);
    
    void onProgress(int total, int count);
}
