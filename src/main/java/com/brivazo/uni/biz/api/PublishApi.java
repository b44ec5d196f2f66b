/*
 * Sends publishing requests through the UniApi singleton: a bitmap upload, a post that creates a
 * dynamic with optional items and related works, and a lookup of works by mbook and keyword. Lists
 * are turned into JSON strings with the Gson instance held by BaseApi, so each request still
 * carries a flat string-to-string map. Each method returns the int that UniApi gives back.
 */
package com.brivazo.uni.biz.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.mine.AddTwitterData;
import com.brivazo.uni.biz.data.publish.DynamicItemData;
import com.brivazo.uni.biz.data.publish.ReleventWorksData;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.database.RelevantWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishApi {
    public static final String API_URL_IMAGE_UPLOAD = UniConst.API_BASE
                                                            + "/app/twitter/v2/twitter/imageupload";
    public static final String API_URL_ADD_TWITTER = UniConst.API_BASE
                                                            + "/app/dynamic/v1/dynamic/add";
    public static final String API_URL_GET_WORKS = UniConst.API_BASE
                                                            + "/app/work/v1/work/getworks";

    public PublishApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * No form parameters go with the upload; only the bitmap and the fixed arguments reach
     * postImage.
     */
    public static int imageUpload(Bitmap image, IUniRequestCallback<UploadImageData> requestCallback) {
        return UniApi.getInstance().postImage(API_URL_IMAGE_UPLOAD, null, image, 100,
                UploadImageData.class, false, requestCallback);
    }

    public static int addTwitter(String twitterContent, String type,
            List<DynamicItemData> list, List<RelevantWork> works,
            IUniRequestCallback<AddTwitterData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty type falls back to "0", so dynamicType is present on every add request.
        String twitterFlag = "0";
        if (!TextUtils.isEmpty(type)) {
            twitterFlag = type;
        }
        params.put("dynamicType", twitterFlag);
        params.put("content", twitterContent);
        // A non-null but empty list is still sent, serialised as "[]"; only a null list leaves out
        // the dynamic key.
        if (list != null) {
            params.put("dynamic", BaseApi.getInstance().getGson().toJson(list));
        }
        // Works are reduced to their ids as strings, so two works with ids 12 and 7 send
        // relevanceWorks as ["12","7"]; an empty or null list leaves the key out.
        if ((works != null) && (works.size() > 0)) {
            ArrayList<String> relaventIds = new ArrayList<String>();
            for (RelevantWork relaventWork : works) {
                relaventIds.add(String.valueOf(relaventWork.getWorkId()));
            }
            params.put("relevanceWorks", BaseApi.getInstance().getGson().toJson(relaventIds));
        }
        return UniApi.getInstance().post(API_URL_ADD_TWITTER, params, AddTwitterData.class, false,
                callback);
    }
    
    public static int getWorks(String mBook, String topic,
            IUniRequestCallback<ReleventWorksData> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // Both values are put in as given, null included, with none of the emptiness checks that
        // addTwitter applies to type.
        params.put("mbook", mBook);
        params.put("keyWord", topic);
        return UniApi.getInstance().post(API_URL_GET_WORKS, params, ReleventWorksData.class,
                false, callBack);
    }
}
