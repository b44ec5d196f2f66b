/*
 * Fills VideoData.path from getLocalPath only when the data is non-null and its path is empty;
 * otherwise the data is returned unchanged.
 */
package com.brivazo.videoplayer.video;

import android.text.TextUtils;

import com.brivazo.videoplayer.IVideo;

public abstract class LocalVideoPathGetter implements VideoDataHandler {
    public LocalVideoPathGetter() {
    }

    @Override
    public IVideo.VideoData doHandler(IVideo.VideoData vd) {
        if (vd != null && TextUtils.isEmpty(vd.path)) {
            vd.path = getLocalPath(vd);
        }
        return vd;
    }

    protected abstract String getLocalPath(IVideo.VideoData vd);
}
