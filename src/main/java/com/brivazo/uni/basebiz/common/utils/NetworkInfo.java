/*
 * Carries header settings and the last error texts as public fields; the two getters turn a null
 * or empty message into "", so they never return null.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.text.TextUtils;

import java.util.Map;

public class NetworkInfo {

    /**
     * 用来判断了是否启用新的header接入
     */
    public boolean useNew;

    /**
     * 业务层服务器新的错误种类，比如500
     */
    public String mServerErrorMsg;
    /**
     * 网络错误种类，比如timeout，unknowhost
     */
    public String mNetErrMsg;
    /**
     * 用于不同平台取消息的token区别
     */
    public String mSecret;
    /**
     * app的名称
     */
    public String mAppName;
    /**
     * ua信息
     */
    public String mUserAgent;
    /**
     * 通用扩展字段
     */
    public Map<String, String> mExtraSystemParams;

    public String getmServerErrorMsg() {
        return TextUtils.isEmpty(mServerErrorMsg) ? "" : mServerErrorMsg;
    }

    public String getmNetErrMsg() {
        return TextUtils.isEmpty(mNetErrMsg) ? "" : mNetErrMsg;
    }
}
