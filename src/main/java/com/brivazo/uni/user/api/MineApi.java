/*
 * Groups the profile-page requests. Hot and merchant profile loads are handed to the
 * MessageDispatchManager singleton, which takes an optional cache callback next to the UI
 * callback. Cover images and SKU saves go straight to BaseApi: the cover as a GET with no
 * parameters, and the SKU list as a POST carrying one JSON field. Each method returns the int its
 * delegate returns.
 */
package com.brivazo.uni.user.api;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.UniConst;
import com.brivazo.uni.user.data.profile.CoverData;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.data.sku.SKUData;
import com.brivazo.uni.user.manager.MessageDispatchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineApi {
    public final static String API_URL_GET_HOT_PROFILE = UniConst.API_BASE + "/app/user/v13/user/gethotprofile";
    public final static String API_URL_GET_MERCHANT_PROFILE = UniConst.API_BASE + "/app/user/v12/user/getmerchantprofile";

    private final static String API_URL_GET_COVER = UniConst.API_BASE + "/app/user/v8/user/getcovers";
    private final static String API_URL_SAVE_SKU = UniConst.API_BASE + "/app/user/v1/user/saveSku";

    public MineApi() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Shorthand for the three-argument form, with null passed as the cache callback.
     */
    public static int getHotProfile(String userId, UICallback<HotMineData> callback) {
        return MessageDispatchManager.getInstance().getHotProfile(userId, callback, null);
    }

    /**
     * Shorthand for the three-argument form, with null passed as the cache callback.
     */
    public static int getMerchantProfile(String userId, UICallback<MerchantMineData> callback) {
        return MessageDispatchManager.getInstance().getMerchantProfile(userId, callback, null);
    }

    /**
     * cacheCallback may be null, as the two-argument overload shows; what it is given is decided
     * inside MessageDispatchManager.
     */
    public static int getHotProfile(String userId, UICallback<HotMineData> uiCallback, CacheCallback<HotMineData> cacheCallback) {
        return MessageDispatchManager.getInstance().getHotProfile(userId, uiCallback, cacheCallback);
    }

    public static int getMerchantProfile(String userId, UICallback<MerchantMineData> uiCallback, CacheCallback<MerchantMineData> cacheCallback) {
        return MessageDispatchManager.getInstance().getMerchantProfile(userId, uiCallback, cacheCallback);
    }

    public static int getCover(UICallback<CoverData> callback) {
        // A null map is passed, so this side supplies no request parameters.
        return BaseApi.getInstance().get(API_URL_GET_COVER, null, CoverData.class, true, callback);
    }
    public static int saveSKU(ArrayList<SKUData> skuList, UICallback<MGBaseData> callback) {
        Gson gson = new Gson();
        // Gson turns the whole list into one JSON array string. Two items become "[{...},{...}]"
        // and an empty list becomes "[]". That string is the only form field, under the key "sku".
        String skuJson = gson.toJson(skuList);
        Map<String, String> param = new HashMap<>();
        param.put("sku", skuJson);

        return BaseApi.getInstance().post(API_URL_SAVE_SKU, param, MGBaseData.class, true, callback);
    }
}
