/*
 * Builds request parameters for the profile, apply, apply-status, cover, avatar, user-id lookup
 * and SKU endpoints, and hands each request to the shared BaseApi singleton. Each method returns
 * whatever int that BaseApi call returns. The methods are static and share no state. Each one
 * fills a fresh HashMap of string keys to string values, or passes null when the endpoint takes no
 * parameters, then calls BaseApi.get or BaseApi.post with the URL, the response class and the
 * caller's UICallback. Object arguments such as HotUser or a list of SKUData are serialized by
 * Gson into one JSON string and sent as a single field.
 */
package com.brivazo.uni.api;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.data.mine.ApplyStatusData;
import com.brivazo.uni.data.mine.CoverData;
import com.brivazo.uni.data.mine.HotMineData;
import com.brivazo.uni.data.mine.MerchantMineData;
import com.brivazo.uni.data.mine.SaveAvatarData;
import com.brivazo.uni.data.mine.UserIdData;
import com.brivazo.uni.data.sku.SKUData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.util.UniConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineApi {
    /**
     * Each endpoint is UniConst.API_BASE followed by a fixed path, and the version segment is part
     * of that path. Editing the segment changes which route is requested.
     */
    private static final String API_URL_GET_HOT_PROFILE = UniConst.API_BASE
            + "/app/user/v5/user/gethotprofile";
    private static final String API_URL_GET_MERCHANT_PROFILE = UniConst.API_BASE
            + "/app/user/v6/user/getmerchantprofile";
    private static final String API_URL_SAVE_HOT_PROFILE = UniConst.API_BASE
            + "/app/user/v3/user/saveHotProfile";
    private static final String API_URL_SAVE_MERCHANT_PROFILE = UniConst.API_BASE
            + "/app/user/v2/user/saveMerchantProfile";
    private static final String API_URL_GET_COVER = UniConst.API_BASE
            + "/app/user/v1/user/getcovers";
    private static final String API_URL_APPLY = UniConst.API_BASE
            + "/app/daren/v4/daren/apply";
    private static final String API_URL_APPLY_STATUS = UniConst.API_BASE
            + "/app/daren/v5/daren/applyStatus";
    private static final String API_URL_UPDATE_AVATAR = UniConst.API_BASE
            + "/app/user/v1/user/updateAvatar";
    private static final String API_URL_GET_USERID_BY_UNAME = UniConst.API_BASE
            + "/app/user/v1/user/getuseridbyuname";
    private static final String API_URL_SAVE_SKU = UniConst.API_BASE + "/app/user/v1/user/saveSku";

    /**
     * Sends the whole HotUser as one JSON string under the applyParameter key rather than one
     * field per property. The server therefore sees the field names Gson derives from HotUser, so
     * renaming a HotUser field changes the request.
     */
    public static int postApply(HotUser user, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();

        Gson gson = new Gson();
        // Gson turns a null user into the literal text null, so the request still goes out with
        // that value instead of failing here.
        String hotParameter = gson.toJson(user);
        params.put("applyParameter", hotParameter);
        return BaseApi.getInstance().post(API_URL_APPLY, params, MGBaseData.class, true, callback);
    }

    /**
     * No parameters are sent, and the null map is passed to BaseApi as is.
     */
    public static int getApplyStatus(UICallback<ApplyStatusData> callback) {
        return BaseApi.getInstance().get(API_URL_APPLY_STATUS, null, ApplyStatusData.class, true,
                callback);
    }

    /**
     * Uses the same one-field JSON scheme as postApply, but under the hotParameter key and to the
     * save-hot-profile route.
     */
    public static int saveHotProfile(HotUser user, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();

        Gson gson = new Gson();
        String hotParameter = gson.toJson(user);
        params.put("hotParameter", hotParameter);
        return BaseApi.getInstance().post(API_URL_SAVE_HOT_PROFILE, params, MGBaseData.class, true,
                callback);
    }

    /**
     * Flattens the merchant profile into separate form fields, one key per argument. String
     * arguments are stored as given, including null, since HashMap accepts null values.
     */
    public static int saveMerchantProfile(String uname, int provinceCode, int cityCode,
            int districtCode,
            String introduce, ArrayList<String> majorCategory, String shopName, String shopLink,
            String fashionStyle, String shopkeeper, String contact, String qq, String email,
            String addressConsignee, String addressContact, int addressProvinceCode,
            int addressCityCode,
            int addressDistrictCode, String addressDetail, UICallback<MGBaseData> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uname", uname);
        // Integer codes are sent as decimal text, so provinceCode 310000 becomes "310000". A zero
        // code is sent as "0" and is not omitted.
        params.put("provinceCode", "" + provinceCode);
        params.put("cityCode", "" + cityCode);
        params.put("districtCode", "" + districtCode);
        params.put("introduce", introduce);
        // A null or empty list adds no majorCategory keys. Otherwise each element gets an indexed
        // key, so ["a", "b"] becomes majorCategory[0]=a and majorCategory[1]=b.
        if (majorCategory != null) {
            for (int index = 0; index < majorCategory.size(); index++) {
                params.put(String.format("majorCategory[%d]", index), majorCategory.get(index));
            }
        }
        params.put("shopName", shopName);
        params.put("shopLink", shopLink);
        params.put("fashionStyle", fashionStyle);
        params.put("shopkeeper", shopkeeper);
        params.put("contact", contact);
        params.put("qq", qq);
        params.put("email", email);
        params.put("addressConsignee", addressConsignee);
        params.put("addressContact", addressContact);
        params.put("addressProvinceCode", "" + addressProvinceCode);
        params.put("addressCityCode", "" + addressCityCode);
        params.put("addressDistrictCode", "" + addressDistrictCode);
        params.put("addressDetail", addressDetail);
        return BaseApi.getInstance().post(API_URL_SAVE_MERCHANT_PROFILE, params, MGBaseData.class,
                true, callback);
    }

    /**
     * Sends the uid under the userId key. The overload below builds the same parameters and also
     * passes a CacheCallback through to BaseApi.get.
     */
    public static int getHotProfile(String uid, UICallback<HotMineData> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        return BaseApi.getInstance().get(API_URL_GET_HOT_PROFILE, params, HotMineData.class, true,
                callback);
    }

    public static int getMerchantProfile(String uid, UICallback<MerchantMineData> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        return BaseApi.getInstance().get(API_URL_GET_MERCHANT_PROFILE, params,
                MerchantMineData.class, true, callback);
    }

    /**
     * Makes the same request as the two-argument getHotProfile. The only difference is the extra
     * cacheCallback, which is handed to BaseApi's six-argument get.
     */
    public static int getHotProfile(String uid, UICallback<HotMineData> callback,
            CacheCallback<HotMineData> cacheCallback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        return BaseApi.getInstance().get(API_URL_GET_HOT_PROFILE, params, HotMineData.class, true,
                callback, cacheCallback);
    }

    public static int getMerchantProfile(String uid, UICallback<MerchantMineData> callback,
            CacheCallback<MerchantMineData> cacheCallback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        return BaseApi.getInstance().get(API_URL_GET_MERCHANT_PROFILE, params,
                MerchantMineData.class, true, callback, cacheCallback);
    }

    public static int getCover(UICallback<CoverData> callback) {
        return BaseApi.getInstance().get(API_URL_GET_COVER, null, CoverData.class, true, callback);
    }

    public static int updateAvatar(String avatar, UICallback<SaveAvatarData> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("avatar", avatar);
        return BaseApi.getInstance().post(API_URL_UPDATE_AVATAR, params, SaveAvatarData.class, true,
                callback);
    }

    /**
     * This lookup goes out through post, not get, with uname as its only field.
     */
    public static int getUserIdByUName(String uname, UICallback<UserIdData> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uname", uname);
        return BaseApi.getInstance().post(API_URL_GET_USERID_BY_UNAME, params, UserIdData.class,
                true, callback);
    }

    /**
     * Serializes the whole SKU list into one JSON array string under the sku key. An empty list is
     * sent as [] and a null list as the text null.
     */
    public static int saveSKU(ArrayList<SKUData> skus, UICallback<MGBaseData> callback) {
        final Gson gson = new Gson();
        final String sku = gson.toJson(skus);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("sku", sku);
        return BaseApi.getInstance().post(API_URL_SAVE_SKU, params, MGBaseData.class, true,
                callback);
    }
}
