package com.brivazo.nativestandin;

import com.ixronex.utils.MGInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app id getters of the "params" library: stand-in ids from the settings
 * uni.standin.qqId, uni.standin.weiboId and uni.standin.weixinId.
 */
@Implements(MGInfo.class)
public class ShadowMGInfo {
    @Implementation
    protected static String getQQId() {
        return NativeKeys.appId("qq");
    }

    @Implementation
    protected static String getWeiboId() {
        return NativeKeys.appId("weibo");
    }

    @Implementation
    protected static String getWeixinId() {
        return NativeKeys.appId("weixin");
    }
}
