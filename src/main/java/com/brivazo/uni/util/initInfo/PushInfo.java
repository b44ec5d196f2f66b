/*
 * Plain holder for push settings: the two save URLs that NotifyApi calls, the action passed to
 * push registration, and the Xiaomi app id and key.
 */
package com.brivazo.uni.util.initInfo;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * @Description 推送基本信息
 */
public class PushInfo {

    public String mSaveCidUrl;

    public String mPushRecAction;

    public String mSaveRidUrl;

    public String mXiaomiAppId;

    public String mXiaomiAppKey;

    public PushInfo() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

}
