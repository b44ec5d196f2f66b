/*
 * Declares one callback that receives an MGVideoUploadData object.
 */
package com.brivazo.uni.biz.multimedia.util;

import com.brivazo.uni.biz.multimedia.data.MGVideoUploadData;

public interface OnUploadVideoCompleteListener {
    void onComplete(MGVideoUploadData videoUploadData);
}
