/*
 * Keeps two welcome configuration objects, business data and base data, in one lazily created
 * instance and mirrors each to preferences as Gson JSON under its own fixed key. Setters ignore
 * null, replace the in-memory copy and write it out at once. Getters and the isInited checks fill
 * an empty field from the stored JSON. The constructor runs both loads, so a stored copy is in
 * memory from first use. The share, link, loc and launch accessors read the fields directly and
 * return false, an empty string, 0 or a new default object when a field is null.
 */
package com.brivazo.uni.basebiz.welcome.manager;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBaseData;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;

import java.util.ArrayList;

/**
 * 欢迎页管理类
 *
 */
public class WelcomeManager
{

	/**
	 * Null until a setter runs or the cached JSON parses; every accessor below treats null as no
	 * configuration.
	 */
	private WelcomeBizData mWelcomeBizData;
	private WelcomeBaseData mWelcomeBaseData;

	/**
	 * Created on the first getInstance call, whose constructor then tries to load both cached
	 * objects.
	 */
	private static WelcomeManager mInstance = null;

	private WelcomeManager()
	{
		mWelcomeBizData = null;
		mWelcomeBaseData = null;

		// Loading here matters because the accessors further down read the fields directly and
		// never touch the cache themselves.
		getWelcomeBizData();
		getWelcomeBaseData();
	}

	public static WelcomeManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new WelcomeManager();
		}

		return mInstance;
	}

	public void setWelcomeBizData(WelcomeBizData welcomeBizData)
	{
		// A null argument is ignored, so both the in-memory copy and the stored JSON stay as they
		// were.
		if (welcomeBizData != null)
		{
			mWelcomeBizData = welcomeBizData;
			MGPreferenceManager.instance().setString("key_welcome_biz_data", new Gson().toJson(mWelcomeBizData));
		}
	}

	public void setWelcomeBaseData(WelcomeBaseData welcomeBaseData)
	{
		if (welcomeBaseData != null)
		{
			mWelcomeBaseData = welcomeBaseData;
			MGPreferenceManager.instance().setString("key_welcome_base_data",new Gson().toJson(mWelcomeBaseData));
		}
	}

	public WelcomeBizData getWelcomeBizData()
	{
		if (mWelcomeBizData == null)
		{
			readBizFromCache();
		}
		// The fallback object is returned but not stored, so the field stays null and the next
		// call tries the cache again.
		return mWelcomeBizData == null ? new WelcomeBizData() : mWelcomeBizData;

	}

	public WelcomeBaseData getWelcomeBaseData()
	{
		if (mWelcomeBaseData == null)
		{
			readBaseFromCache();
		}
		return mWelcomeBaseData == null ? new WelcomeBaseData() : mWelcomeBaseData;
	}


	/**
	 * Does nothing when the field is set. Missing or empty JSON leaves it null, and a parse
	 * failure is swallowed, which also leaves it null.
	 */
	private void readBizFromCache()
	{
		if (mWelcomeBizData == null)
		{
			String welcomeJson = MGPreferenceManager.instance().getString("key_welcome_biz_data");
			if (!TextUtils.isEmpty(welcomeJson))
			{
				try {
					Gson gson = new Gson();

					mWelcomeBizData = gson.fromJson(welcomeJson, WelcomeBizData.class);
				}catch (Exception e){}

			}
		}
	}

	private void readBaseFromCache()
	{
		if (mWelcomeBaseData == null)
		{
			String welcomeJson = MGPreferenceManager.instance().getString("key_welcome_base_data");
			if (!TextUtils.isEmpty(welcomeJson))
			{
				try {
					Gson gson = new Gson();

					mWelcomeBaseData = gson.fromJson(welcomeJson, WelcomeBaseData.class);
				}catch (Exception e){}

			}
		}
	}

	/**
	 * Unlike getWelcomeBizData, this reports false instead of handing back a default object when
	 * nothing is loaded or cached.
	 */
	public boolean isBizInited()
	{
		readBizFromCache();
		return mWelcomeBizData != null;
	}

	public boolean isBaseInited()
	{
		readBaseFromCache();
		return mWelcomeBaseData != null;
	}

	public boolean isShareAppEnable()
	{
		// Follows result and then share on the held data; with no data held the answer is false.
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().isAppEnable() : false;
	}

	public boolean isShareUserEnable()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().isUserEnable() : false;
	}

	public boolean isShareDetailEnable()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().isDetailEnable() : false;
	}

	public boolean isShareTopicEnable()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().isTopicEnable() : false;
	}

	public boolean isShareCircularDetailEnable()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().isCoopCircularEnable() : false;
	}

	public boolean isJourneyShootingEnable()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().isJourneyShootingEnable() : false;
	}

	public String getJourneyShootingIconUrl()
	{
		// With no business data held, this and the link getters below return an empty string
		// rather than null.
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getJourneyShootingIconUrl() : "";
	}

	public String getCoopCircularLink()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getCoopCircularUrl() : "";
	}

	public String getCoopCircularIconUrl()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getCoopCircularIcon() : "";
	}

	public String getShareHotUserLink()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getHotUserUrl() : "";
	}

	public String getShareMerchantUserLink()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getMerchantUserUrl() : "";
	}

	public String getShareDetailLink()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getDetailUrl() : "";
	}

	public String getShareTopicLink()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getTopicUrl() : "";
	}

	public String getShareAppLink()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getAppUrl() : "";
	}

	public String getShareAppIconUrl()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getAppIconUrl() : "";
	}

	public String getJourneyShootingUrl()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getShare().getJourneyShootingUrl() : "";
	}

	public WelcomeBaseData.LocJson getLocJson()
	{
		// A new default LocJson stands in when no base data is held.
		return mWelcomeBaseData != null ? mWelcomeBaseData.getResult().getLocJson() : new WelcomeBaseData.LocJson();
	}

	public ArrayList<String> getWhiteUrls()
	{
		return mWelcomeBaseData != null ? mWelcomeBaseData.getResult().getWhiteUrls() : new ArrayList<>();
	}

	public WelcomeBizData.LaunchInfo getLaunchInfo()
	{
		return mWelcomeBizData != null ? mWelcomeBizData.getResult().getLaunchInfo() : new WelcomeBizData.LaunchInfo();
	}

	public int getRouterVersion()
	{
		// The only accessor that also checks result for null; with no data or no result the
		// version is 0.
		return mWelcomeBizData != null && mWelcomeBizData.getResult() != null ? mWelcomeBizData.getResult().getRouterVer() : 0;
	}


}
