/*
 * Fetches, caches and persists profile data for two user kinds, hot and merchant, along identical
 * paths. Each fetch method bumps its request counter and calls MineApi. On reply it stores the
 * data, posts it with the request ID through BusUtil, then forwards it to the optional callback.
 * Data lives in a field and in preferences under a key ending in the current user ID. The get
 * methods load lazily and never return null.
 */
package com.brivazo.uni.manager;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.bellano.api.UICallback;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.data.mine.HotMineData;
import com.brivazo.uni.data.mine.MerchantMineData;
import com.brivazo.uni.util.BusUtil;

/**
 * 我界面管理, 数据获取/持久化
 */
public class ProfileManager {
    private static ProfileManager mInstance = null;

    private HotMineData hotMineData = null;
    private MerchantMineData merchantMineData = null;

    private int mHotRequestId = 0;
    private int mMerchantRequestId = 0;

    private ProfileManager() {

    }

    public static ProfileManager getInstance() {
        if (mInstance == null) {
            mInstance = new ProfileManager();
        }

        return mInstance;
    }

    public int getHotLatestProfile(final UICallback<HotMineData> callback) {
        // The ID is captured before the call so that bus listeners can match a reply to its
        // request. The method returns it: 1 for the first call, 2 for the next, and 1 again after
        // clearData.
        mHotRequestId++;
        final int requestId = mHotRequestId;

        MineApi.getHotProfile("", new UICallback<HotMineData>() {
            @Override
            public void onSuccess(HotMineData data) {
                setHotProfile(data);
                // Posts the field, not data: if data is null, setHotProfile skips it and the
                // previously cached profile is sent instead.
                BusUtil.sendHotProfileData(requestId, hotMineData);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A null payload on the bus marks the request with this ID as failed.
                BusUtil.sendHotProfileData(requestId, null);
                if (callback != null) {
                    callback.onFailure(code, message);
                }

            }
        });

        return mHotRequestId;
    }

    public HotMineData getHotProfile() {
        if (null == hotMineData) {
            String hotprofile = MGPreferenceManager.instance().getString("key_hot_profile_data_" + UniUserManager.getInstance(UniApp.sApp).getUserId());
            if (!TextUtils.isEmpty(hotprofile)) {
                // JSON that cannot be parsed is ignored, which leaves the field null, so an empty
                // HotMineData is returned below.
                try {
                    hotMineData = new Gson().fromJson(hotprofile, HotMineData.class);
                } catch (Exception e) {

                }
            }
        }

        if (hotMineData == null) {
            // The empty object is not stored, so the next call reads the preferences again.
            return new HotMineData();
        } else {
            return hotMineData;
        }
    }


    public void setHotProfile(HotMineData profile) {
        if (profile != null) {
            hotMineData = profile;
            // Stored under the current user's key, so switching users selects a different saved
            // profile.
            MGPreferenceManager.instance().setString("key_hot_profile_data_" + UniUserManager.getInstance(UniApp.sApp).getUserId(), new Gson().toJson(hotMineData));
        }
    }

    public int getMerchantLatestProfile(final UICallback<MerchantMineData> callback) {

        mMerchantRequestId++;
        final int request_id = mMerchantRequestId;

        MineApi.getMerchantProfile("", new UICallback<MerchantMineData>() {
            @Override
            public void onSuccess(MerchantMineData data) {
                setMerchantProfile(data);
                BusUtil.sendMerchantProfileData(request_id, merchantMineData);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                BusUtil.sendMerchantProfileData(request_id, null);
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });

        return mMerchantRequestId;
    }

    public MerchantMineData getMerchantProfile() {

        if (merchantMineData == null) {
            String merchantprofile = MGPreferenceManager.instance().getString("key_merchant_profile_data_" + UniUserManager.getInstance(UniApp.sApp).getUserId());
            if (!TextUtils.isEmpty(merchantprofile)) {
                try {
                    merchantMineData = new Gson().fromJson(merchantprofile, MerchantMineData.class);
                } catch (Exception e) {

                }
            }
        }

        return merchantMineData == null ? new MerchantMineData() : merchantMineData;
    }

    public void setMerchantProfile(MerchantMineData profile) {
        if (profile != null) {
            merchantMineData = profile;

            MGPreferenceManager.instance().setString("key_merchant_profile_data_" + UniUserManager.getInstance(UniApp.sApp).getUserId(), new Gson().toJson(merchantMineData));
        }
    }

    public void clearData() {

        // Only memory is cleared; the preferences entries remain, and the get methods reload them
        // on the next access.
        merchantMineData = null;
        hotMineData= null;

        mHotRequestId = 0;
        mMerchantRequestId = 0;
    }

    public void init(){
        if (UniUserManager.getInstance(UniApp.sApp).isLogin()) {
            // Identity 1 fetches the hot profile and 2 the merchant profile; any other value, or a
            // logged-out user, fetches nothing.
            if (UniUserManager.getInstance(UniApp.sApp).getIdentity() == 1) {
                getInstance().getHotLatestProfile(null);
            } else if (UniUserManager.getInstance(UniApp.sApp).getIdentity() == 2) {
                getInstance().getMerchantLatestProfile(null);
            }
        }
    }
}
