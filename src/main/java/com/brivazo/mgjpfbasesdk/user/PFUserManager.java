package com.brivazo.mgjpfbasesdk.user;

/**
 * The host user the pay SDK acts for, as the host hands it over through {@link #setUserInfo}.
 */
public class PFUserManager {
    private static final PFUserManager sInstance = new PFUserManager();
    private IPFUserInfo mUserInfo;

    public static PFUserManager getInstance() {
        return sInstance;
    }

    public void setUserInfo(IPFUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * The host user's id, "" when the host gave no user.
     */
    public String getUid() {
        return mUserInfo == null ? "" : mUserInfo.getUid();
    }
}
