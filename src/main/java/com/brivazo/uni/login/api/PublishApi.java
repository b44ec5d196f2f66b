/*
 * Uploads a Bitmap through BaseApi.postImage with a null parameter map, the literal 100 and the
 * flag false, and returns that call's int with an UploadImageData for the callback.
 */
package com.brivazo.uni.login.api;

import android.graphics.Bitmap;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.login.data.UploadImageData;
import com.brivazo.uni.login.utils.UniConst;

public class PublishApi {

    public static final String API_URL_IMAGE_UPLOAD = UniConst.API_BASE
            + "/app/twitter/v2/twitter/imageupload";

    public static int imageUpload(Bitmap bitmap, UICallback<UploadImageData> callback) {
        return BaseApi.getInstance().postImage(API_URL_IMAGE_UPLOAD, null, bitmap, 100,
                UploadImageData.class, false, callback);
    }
}
