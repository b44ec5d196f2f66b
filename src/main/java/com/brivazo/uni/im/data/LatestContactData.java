/*
 * Recent-contact row whose avatar, time and user name come from the JSON keys avatar, time and
 * uname through Gson's SerializedName mapping.
 */
package com.brivazo.uni.im.data;

import com.google.gson.annotations.SerializedName;
import com.brivazo.imsdk.data.entity.UserContact;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.profile.BrokerInfoData;

public class LatestContactData {

    @SerializedName("avatar")
    private String mAvatarUrl;

    @SerializedName("time")
    private String mTimeStamp; // 时间戳

    @SerializedName("uname")
    private String mUserName; // 用户名

    /**
     * With no SerializedName, Gson matches these two fields by their own names, mUserId and
     * mSession.
     */
    private String mUserId;

    private String mSession;

    private UserContact mCommonUser;

    public LatestContactData(UserContact user) {
    }

    public LatestContactData(BrokerInfoData user) {

    }

    public LatestContactData() {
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
     * Returns the raw field, while the other getters pass through StringUtil.getNonNullString.
     */
    public String getSession() {
        return mSession;
    }
}
