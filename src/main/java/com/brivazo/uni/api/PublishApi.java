/*
 * Uploads a single bitmap, and publishes text content with a list of image strings; both go
 * through BaseApi.
 */
package com.brivazo.uni.api;

import android.graphics.Bitmap;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.data.mine.AddTwitterData;
import com.brivazo.uni.data.mine.UploadImageData;
import com.brivazo.uni.util.UniConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublishApi {

    public static final String API_URL_IMAGE_UPLOAD = UniConst.API_BASE + "/app/twitter/v2/twitter/imageupload";
    public static final String API_URL_ADD_TWITTER = UniConst.API_BASE + "/app/twitter/v2/twitter/add";

    public static int imageUpload(Bitmap avatarBitmap, UICallback<UploadImageData> callback) {
        // No extra parameters are sent. The constant 100 is passed through to BaseApi.postImage
        // alongside the bitmap.
        return BaseApi.getInstance().postImage(API_URL_IMAGE_UPLOAD, null, avatarBitmap, 100,
                UploadImageData.class, false, callback);
    }

    public static int addTwitter(String content, ArrayList<String> images, UICallback<AddTwitterData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);

        if (images != null) {
            // Each image gets its own key in array notation: a list of two gives images[0] and
            // images[1]. A null list sends the content alone.
            for (int i = 0; i < images.size(); i++) {
                params.put(String.format("images[%d]", i), images.get(i));
            }
        }
        return BaseApi.getInstance().post(API_URL_ADD_TWITTER, params, AddTwitterData.class, false, callback);
    }
}
