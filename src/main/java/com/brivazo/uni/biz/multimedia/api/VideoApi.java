/*
 * Holds one lazily created instance whose only request fetches video upload info from a fixed URL.
 */
package com.brivazo.uni.biz.multimedia.api;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.multimedia.data.MGVideoUploadData;

public class VideoApi {
    private static volatile VideoApi api;
    private VideoApi(){}
    /**
     * Double-checked locking: the volatile field makes the unlocked first check see a fully built
     * instance.
     */
    public static VideoApi getApi() {
        if (api == null) {
            synchronized (VideoApi.class) {
                if (api == null) {
                    api = new VideoApi();
                }
            }
        }
        return api;
    }

    private final static String VIDEO_URL = "https://www.video-app.example/app/video/v1/video/getuploadurl";
    private final static String KEY_VIDEO_NAME = "video_name";

    public int getUploadInfo(final IUniRequestCallback<MGVideoUploadData> callback) {
        // Sends no query parameters and returns whatever int UniApi's get returns.
        return UniApi.getInstance().get(VIDEO_URL, null, MGVideoUploadData.class, callback);
    }
}
