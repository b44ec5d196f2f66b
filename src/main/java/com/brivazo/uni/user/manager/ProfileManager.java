/*
 * Holds the hot and merchant profile data in memory, backed by JSON strings in preferences keyed
 * by the current user id. The latest-profile methods request the empty-uid profile through MineApi
 * and store the reply. They then cache its customer service info in RamCache, post a bus event
 * tagged with a request id, update the user name and finally call the caller's callback.
 * clearData() bumps a session counter so replies to requests sent before it are ignored, and
 * init() starts the fetch that matches the logged-in user's identity.
 */
package com.brivazo.uni.user.manager;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.bellano.api.UICallback;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.RamCache;
import com.brivazo.uni.user.api.MineApi;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.data.user.BaseUser;

public class ProfileManager {

    /**
     * RamCache key for the customer service info of each profile stored, fetched or loaded. Hot
     * and merchant share it, so the last one written wins.
     */
    public final static String CUSTOMER_SERVICE_DATA_KEY_IN_CACHE_MANAGER = "custom_service_data_key_in_cache_manager";

    private static volatile ProfileManager mInstance = null;

    private HotMineData hotMineData;
    private MerchantMineData merchantMineData;

    /**
     * Counters returned to callers and copied into bus events, so listeners can tell which request
     * an event answers. clearData resets them to 0.
     */
    private int mHotRequestId;
    private int mMerchantRequestId;
    /**
     * Starts at 0 and is incremented by each clearData. A reply whose captured session differs
     * from it is ignored.
     */
    private int mSession;

    private ProfileManager() {
        hotMineData = null;
        merchantMineData = null;
        mHotRequestId = 0;
        mMerchantRequestId = 0;
    }

    public static ProfileManager getInstance() {
        if (mInstance == null) {
            synchronized (ProfileManager.class) {
                if (mInstance == null) {
                    mInstance = new ProfileManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取当前用户信息
     */
    public BaseUser getCurrentUser() {
        // Hot data wins when both are present. A profile counts only if its result's user id is
        // non-empty; if neither counts, null is returned.
        if (hotMineData != null && !TextUtils.isEmpty(hotMineData.getResult().getUser().getUserId())) {
            return hotMineData.getUser();
        } else if (merchantMineData != null && !TextUtils.isEmpty(merchantMineData.getResult().getUser().getUserId())) {
            return merchantMineData.getResult().getUser();
        }
        return null;
    }

    /**
     * 向服务器发送请求获取最新的达人个人资料
     */
    public int getHotLatestProfile(final UICallback<HotMineData> callback) {
        // Incremented first, so the first call after construction or after clearData gets id 1.
        mHotRequestId++;
        final int requestId = mHotRequestId;
        final int session = mSession;
        MineApi.getHotProfile("", new UICallback<HotMineData>() {
            @Override
            public void onSuccess(HotMineData hotMineData) {
                // Example: a request is sent at session 0, then clearData raises mSession to 1.
                // The reply finds 0 != 1 and returns before storing, posting or calling back.
                if (session != mSession) {
                    return;
                }
                // Stored and persisted first, so bus listeners and the callback already see the
                // new data through getHotProfile.
                setHotProfile(hotMineData);
                RamCache.getInstance().putData(CUSTOMER_SERVICE_DATA_KEY_IN_CACHE_MANAGER,
                        hotMineData.getResult().getUser().getCustomServiceInfo());
                BusUtil.getBus().post(new HotProfileData(requestId, hotMineData));
                UniUserManager.getInstance().updateUname(hotMineData.getResult().getUser().getUname());
                if (callback != null) {
                    callback.onSuccess(hotMineData);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (session != mSession) {
                    return;
                }
                // A null profile in the event marks this request id as failed.
                BusUtil.getBus().post(new HotProfileData(requestId, null));
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
        // Normally equals requestId, the id carried by the event this call posts.
        return mHotRequestId;
    }

    /**
     * 读取缓存中的达人数据
     */
    public HotMineData getHotProfile() {

        // Loads lazily from preferences under the current user's id. If parsing throws on a
        // malformed string, the field stays null.
        if (hotMineData == null) {
            String hotprofile = MGPreferenceManager.instance().getString(
                    "key_hot_profile_data_" + UniUserManager.getInstance().getUserId());
            if (!TextUtils.isEmpty(hotprofile)) {
                try {
                    hotMineData = new Gson().fromJson(hotprofile, HotMineData.class);
                    RamCache.getInstance().putData(CUSTOMER_SERVICE_DATA_KEY_IN_CACHE_MANAGER,
                            hotMineData.getResult().getUser().getCustomServiceInfo());
                } catch (Exception e) {
                }
            }
        }

        // Never returns null. When nothing is stored or parsing failed, a fresh empty HotMineData
        // is returned without being kept in the field.
        return hotMineData == null ? new HotMineData() : hotMineData;
    }

    /**
     * 缓存达人个人资料
     */
    public void setHotProfile(HotMineData profile) {
        // A null profile is ignored and the previous data kept. The preference key uses the user
        // id current at this moment.
        if (profile != null) {
            hotMineData = profile;
            MGPreferenceManager.instance().setString(
                    "key_hot_profile_data_" + UniUserManager.getInstance().getUserId(),
                    new Gson().toJson(hotMineData));
        }
    }

    /**
     * 向服务器发送请求获取商家最新的个人资料
     */
    public int getMerchantLatestProfile(final UICallback<MerchantMineData> callback) {
        // Same flow as getHotLatestProfile with the merchant counter and event. The session
        // counter is shared, so clearData drops pending replies of both kinds.
        mMerchantRequestId++;
        final int requestId = mMerchantRequestId;
        final int session = mSession;
        MineApi.getMerchantProfile("", new UICallback<MerchantMineData>() {
            @Override
            public void onSuccess(MerchantMineData merchantMineData) {
                if (session != mSession) {
                    return;
                }
                setMerchantProfile(merchantMineData);
                RamCache.getInstance().putData(CUSTOMER_SERVICE_DATA_KEY_IN_CACHE_MANAGER,
                        merchantMineData.getResult().getUser().getCustomServiceInfo());
                BusUtil.getBus().post(new MerchantProfileData(requestId, merchantMineData));
                UniUserManager.getInstance().updateUname(merchantMineData.getResult().getUser().getUname());
                if (callback != null) {
                    callback.onSuccess(merchantMineData);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (session != mSession) {
                    return;
                }
                BusUtil.getBus().post(new MerchantProfileData(requestId, null));
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
        return mMerchantRequestId;
    }

    /**
     * 读取缓存中的商家资料
     */
    public MerchantMineData getMerchantProfile() {

        // Same lazy load as getHotProfile, under the merchant key.
        if (merchantMineData == null) {
            String merchantprofile = MGPreferenceManager.instance().getString(
                    "key_merchant_profile_data_" + UniUserManager.getInstance().getUserId());
            if (!TextUtils.isEmpty(merchantprofile)) {
                try {
                    merchantMineData = new Gson().fromJson(merchantprofile, MerchantMineData.class);
                    RamCache.getInstance().putData(CUSTOMER_SERVICE_DATA_KEY_IN_CACHE_MANAGER,
                            merchantMineData.getResult().getUser().getCustomServiceInfo());
                } catch (Exception e) {
                }
            }
        }

        return merchantMineData == null ? new MerchantMineData() : merchantMineData;
    }

    /**
     * 缓存商家个人资料
     */
    public void setMerchantProfile(MerchantMineData profile) {
        if (profile != null) {
            merchantMineData = profile;
            MGPreferenceManager.instance().setString(
                    "key_merchant_profile_data_" + UniUserManager.getInstance().getUserId(),
                    new Gson().toJson(merchantMineData));
        }
    }

    /**
     * Clears memory and request ids, and drops results of requests still pending. The preference
     * entries stay, so the next getter call reloads them for whoever is the current user then.
     */
    public void clearData() {
        merchantMineData = null;
        hotMineData = null;
        mHotRequestId = 0;
        mMerchantRequestId = 0;
        mSession++;
    }

    /**
     * When logged in, identity 1 fetches the hot profile and 2 the merchant one; otherwise nothing
     * is sent. No callback is passed, so only the bus event reports the result.
     */
    public void init() {
        if (UniUserManager.getInstance().isLogin()) {
            if (UniUserManager.getInstance().getIdentity() == 1) {
                // 初始化个人数据
                ProfileManager.getInstance().getHotLatestProfile(null);
            } else if (UniUserManager.getInstance().getIdentity() == 2) {
                ProfileManager.getInstance().getMerchantLatestProfile(null);
            }
        }
    }

    /**
     * Bus event for one hot fetch. mRequestId matches the id getHotLatestProfile returned, and
     * mProfileData is null when that request failed.
     */
    public static class HotProfileData {
        public int mRequestId;
        public HotMineData mProfileData;

        public HotProfileData(int requestId, HotMineData profileData) {
            mRequestId = requestId;
            mProfileData = profileData;
        }
    }

    /**
     * Merchant counterpart of HotProfileData, posted by getMerchantLatestProfile with a null
     * profile on failure.
     */
    public static class MerchantProfileData {
        public int mRequestId;
        public MerchantMineData mProfileData;

        public MerchantProfileData(int requestId, MerchantMineData profileData) {
            mRequestId = requestId;
            mProfileData = profileData;
        }
    }
}
