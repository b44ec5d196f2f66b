/*
 * Uploads one Bitmap to an image endpoint on the shared API base and parses the reply into
 * UploadImageData. The three upload methods pass the same arguments to BaseApi.postImage and
 * differ only in the target URL, so picking a method picks the endpoint.
 */
package com.brivazo.uni.basebiz.api;

import android.graphics.Bitmap;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.data.UploadImageData;

public class PublishApi {
    public final static String API_URL_IMAGE_UPLOAD = UniConst.API_BASE + "/app/twitter/v2/twitter/imageupload";

    public final static String API_URL_SECURE_IMAGE_UPLOAD = UniConst.API_BASE + "/app/upload/v1/encrypt/imageUpload";

    public final static String API_URL_ORIGIN_IMAGE_UPLOAD = UniConst.API_BASE + "/app/twitter/v3/twitter/imageupload";

    public final static String API_URL_IMAGE_DYNAMIC = UniConst.API_BASE + "/app/dynamic/v1/dynamic/imageupload";

    public static int imageUpload(Bitmap img, UICallback<UploadImageData> callback) {
        return BaseApi.getInstance().postImage(API_URL_IMAGE_UPLOAD, null, img, 100, UploadImageData.class, false, callback);
    }

    /**
     * Targets the v3 twitter imageupload path instead of the v2 path that imageUpload uses.
     */
    public static int imImageUpload(Bitmap img, UICallback<UploadImageData> callback) {
        return BaseApi.getInstance().postImage(API_URL_ORIGIN_IMAGE_UPLOAD, null, img, 100, UploadImageData.class, false, callback);
    }

    /**
     * Sends to the dynamic imageupload path.
     */
    public static int imageUploadDynamic(Bitmap img, UICallback<UploadImageData> callback) {
        return BaseApi.getInstance().postImage(API_URL_IMAGE_DYNAMIC, null, img, 100, UploadImageData.class, false, callback);
    }
}
