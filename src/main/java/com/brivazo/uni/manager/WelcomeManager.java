/*
 * Holds two welcome payloads, one for business data and one for base data, in memory and in
 * preferences as Gson JSON. The setters replace the in-memory copy and persist it. The getters and
 * isInited checks fill a missing copy from the cache, and the full-object getters fall back to new
 * empty objects. The share, link and launch accessors read only the in-memory fields, so they
 * return false, "" or empty defaults until a setter, a full getter or an isInited call has loaded
 * data.
 */
package com.brivazo.uni.manager;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.data.base.WelcomeBaseData;
import com.brivazo.uni.data.base.WelcomeBizData;

import java.util.ArrayList;

public class WelcomeManager {

    private static WelcomeManager mInstance = null;
    private WelcomeBizData mWelcomeBizData = null;
    private WelcomeBaseData mWelcomeBaseData = null;



    private WelcomeManager() {
    }

    public static WelcomeManager getInstance() {
        if (mInstance == null) {
            mInstance = new WelcomeManager();
        }
        return mInstance;
    }

    /**
     * A null argument is ignored, so the earlier data and its cached JSON stay as they are.
     */
    public void setWelcomeBizData(WelcomeBizData welcomeBizData) {
        if (welcomeBizData != null) {
            mWelcomeBizData = welcomeBizData;
            MGPreferenceManager.instance().setString("key_welcome_biz_data", new Gson().toJson(mWelcomeBizData));
        }
    }

    public void setWelcomeBaseData(WelcomeBaseData baseData) {
        if (baseData != null) {
            mWelcomeBaseData = baseData;
            MGPreferenceManager.instance().setString("key_welcome_base_data", new Gson().toJson(mWelcomeBaseData));
        }
    }

    /**
     * Never returns null. The empty fallback is not stored, so the next call tries the cache
     * again.
     */
    public WelcomeBizData getWelcomeBizData() {
        if (mWelcomeBizData == null) {
            readBizFromCache();
        }
        return mWelcomeBizData == null? new WelcomeBizData() : mWelcomeBizData;
    }

    /**
     * Same lazy load and empty fallback as the business-data getter, but for the base payload.
     */
    public WelcomeBaseData getWelcomeBaseData() {
        if (mWelcomeBaseData == null) {
            readBaseFromCache();
        }
        return mWelcomeBaseData == null? new WelcomeBaseData() : mWelcomeBaseData;
    }

    /**
     * Does nothing once loaded; an empty cache string or a parse failure leaves the field null.
     */
    private void readBizFromCache() {
        if (mWelcomeBizData == null) {
            String cacheString = MGPreferenceManager.instance().getString(
                    "key_welcome_biz_data");
            if (!TextUtils.isEmpty(cacheString)) {
                try {
                    Gson gson = new Gson();
                    mWelcomeBizData = gson.fromJson(cacheString, WelcomeBizData.class);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Mirrors readBizFromCache for the base payload under its own key.
     */
    private void readBaseFromCache() {
        if (mWelcomeBaseData == null) {
            String cacheString = MGPreferenceManager.instance().getString(
                    "key_welcome_base_data");
            if (!TextUtils.isEmpty(cacheString)) {
                try {
                    Gson gson = new Gson();
                    mWelcomeBaseData = gson.fromJson(cacheString, WelcomeBaseData.class);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Reads the cache first, so this is true for data set in this process or saved by an earlier
     * run.
     */
    public boolean isBizInited() {
        readBizFromCache();
        return mWelcomeBizData != null;
    }

    public boolean isBaseInited() {
        readBaseFromCache();
        return mWelcomeBaseData != null;
    }

    /**
     * Does not read the cache itself; it gives false until the business data has been loaded by
     * another call.
     */
    public boolean isShareAppEnable() {
        return mWelcomeBizData != null && mWelcomeBizData.getResult().getShare().isAppEnable();
    }

    public boolean isShareUserEnable() {
        return mWelcomeBizData != null && mWelcomeBizData.getResult().getShare().isUserEnable();
    }

    public boolean isShareDetailEnable() {
        return mWelcomeBizData != null && mWelcomeBizData.getResult().getShare().isDetailEnable();
    }

    public boolean isShareTopicEnable() {
        return mWelcomeBizData != null && mWelcomeBizData.getResult().getShare().isTopicEnable();
    }

    public boolean isShareCircularDeatilEnable() {
        return mWelcomeBizData != null && mWelcomeBizData.getResult().getShare().isCoopCircularEnable();
    }

    public boolean isJourneyShootingEnable() {
        return mWelcomeBizData != null && mWelcomeBizData.getResult().getShare().isJourneyShootingEnable();
    }

    /**
     * Link and icon getters give "" while no business data is in memory.
     */
    public String getJourneyShootingIconUrl() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getJourneyShootingIconUrl() : "";
    }


    public String getCoopCircularLink() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getCoopCircularUrl() : "";
    }

    public String getCoopCircularIconUrl() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getCoopCircularIcon() : "";
    }

    public String getShareHotUserLink() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getHotUserUrl() : "";
    }

    public String getShareMerchantUserLink() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getMerchantUserUrl() : "";
    }

    public String getShareDetailLink() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getDetailUrl() : "";
    }

    public String getShareTopicLink() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getTopicUrl() : "";
    }

    public String getShareAppLink() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getAppUrl() : "";
    }

    public String getShareAppIconUrl() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getAppIconUrl() : "";
    }

    public String getJourneyShootingUrl() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getShare().getJourneyShootingUrl() : "";
    }

    /**
     * Gives new empty objects, not shared ones, when no base data is loaded; the result is not
     * cached.
     */
    public WelcomeBaseData.LocJson getLocJson() {
        return mWelcomeBaseData != null? mWelcomeBaseData.getResult().getLocJson() : new WelcomeBaseData.LocJson();
    }

    public ArrayList<String> getWhiteUrls() {
        return mWelcomeBaseData != null? mWelcomeBaseData.getResult().getWhiteUrls() : new ArrayList<String>();
    }

    /**
     * Gives a new empty LaunchInfo while no business data is in memory.
     */
    public WelcomeBizData.LaunchInfo getLaunchInfo() {
        return mWelcomeBizData != null? mWelcomeBizData.getResult().getLaunchInfo() : new WelcomeBizData.LaunchInfo();
    }
}
