/*
 * Plain holder for an app's scheme, domain, id, two source fields and version. The caller fills it
 * and passes it to AppInitHelper.setAppInfo, which applies the scheme.
 */
package com.brivazo.uni.util.initInfo;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * @Description 应用基本信息
 */
public class AppInfo {

    public String mAppScheme;

    public String mAppDomain;

    public String mAppId;

    public String mCpsSource;

    public String mVersionName;

    public int mVersionCode;

    public String mSource;

    public AppInfo() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

}
