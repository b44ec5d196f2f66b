/*
 * Result object that handleIntent fills from a reply intent and passes to
 * OpenSdkHandler.onResponse; the getters read typed values from the data bundle, returning null or
 * -1 when it is absent.
 */
package com.valnorix.opensdk;

import android.os.Bundle;

import com.brivazo.hotpatch.BreakPreverified;

public class OpenSdkResponse {

	/**
	 * Placed in EXTRA_FAIL_CODE, or derived from the message text by handleIntent; failCode stays
	 * 0 when neither applies.
	 */
	public static final int FAIL_CODE_NET_ERROR = -102;// 网络请求失败
	public static final int FAIL_CODE_SYS_ERROR = -2;// 系统错误
	public static final int FAIL_CODE_OTHER = -1;
	public static final int FAIL_CODE_EXPIRE = -3;// code过期
	public static final int FAIL_CODE_LOW_VERSION = -256;// 版本过低
	public static final int FAIL_CODE_WRONG_SIGN = -104;// 验证签名失败

	/**
	 * 本次请求是否成功
	 */
	public boolean success;

	/**
	 * 事件类型
	 */
	public int event;

	/**
	 * 返回的数据
	 */
	public Bundle data;

	/**
	 * 错误信息
	 */
	public String failMessage;

    /**
     * 错误码
     */
    public int failCode;

    public OpenSdkResponse() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 认证回调Url
     */
    public String getAuthUrl() {
        if (data == null) {
            return null;
        }
        return data.getString(BaseSdk.EXTRA_AUTH_URL);
    }

    /**
     * 获取用户临时授权码
     */
    public String getCode() {
        if (data == null) {
            return null;
        }
        return data.getString(BaseSdk.EXTRA_CODE);
    }

    /**
     * 获取用户粉丝数
     */
    public int getFans() {
        if (data == null) {
            return -1;
        }
        // Also -1 when the bundle lacks EXTRA_GET_FANS, so a missing count and a missing bundle
        // look the same.
        return data.getInt(BaseSdk.EXTRA_GET_FANS, -1);
    }
}
