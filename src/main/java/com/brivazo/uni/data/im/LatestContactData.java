/*
 * Row data for a recent-contact list, built either from a CommonUser or by Gson deserialization.
 */
package com.brivazo.uni.data.im;

import com.ixronex.utils.AMUtils;
import com.google.gson.annotations.SerializedName;
import com.brivazo.im.entity.CommonUser;
import com.brivazo.uni.util.ServerTimeUtil;
import com.brivazo.uni.util.StringUtil;

public class LatestContactData {

    @SerializedName("avatar")
    private String mAvatarUrl;
    @SerializedName("uname")
    private String mUserName;
    @SerializedName("time")
    private String mTimeStamp;
    private String mUserId;
    private String mSession;
    private CommonUser mCommonUser;

    /**
     * Left empty for Gson, which fills fields directly.
     */
    public LatestContactData() {
    }

    /**
     * With a null user every field stays null and the getters fall back to
     * StringUtil.getNonNullString. mTimeStamp holds the text AMUtils builds from the user's update
     * time and the server time divided by 1000, not the raw time.
     */
    public LatestContactData(CommonUser commonUser) {
        mCommonUser = commonUser;
        if (mCommonUser != null) {
            mAvatarUrl = mCommonUser.getAvatar();
            mUserName = mCommonUser.getName();
            mTimeStamp = AMUtils.getLongTime2DateDesc(mCommonUser.getUpdateTime(), ServerTimeUtil.currentServerTime() / 1000, false);
            mUserId = mCommonUser.getUserId();
            mSession = mCommonUser.getSession();
        }
    }

    public String getAvatarUrl() {
        return StringUtil.getNonNullString(mAvatarUrl);
    }

    public String getUserName() {
        return StringUtil.getNonNullString(mUserName);
    }

    public String getTimeStamp() {
        return StringUtil.getNonNullString(mTimeStamp);
    }

    public String getUserId() {
        return StringUtil.getNonNullString(mUserId);
    }

    /**
     * Unlike the other getters it returns the raw field, so it can be null.
     */
    public String getSession() {
        return mSession;
    }
}
