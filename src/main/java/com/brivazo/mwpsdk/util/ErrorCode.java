package com.brivazo.mwpsdk.util;

/**
 * Errors raised on this side of the gateway (their name is the answer's ret), and the ret values
 * of the gateway the SDK acts on.
 */
public enum ErrorCode {
    FAIL_SDK_NETWORK_ERROR("网络错误，请稍后重试"),
    FAIL_SDK_TIMEOUT_ERROR("网络超时，请稍后重试"),
    FAIL_SDK_BUILD_REQUEST_ERROR("请求参数错误"),
    FAIL_SDK_GENERATE_SIGN_ERROR("请求签名失败"),
    FAIL_SDK_JSON_PARSE_ERROR("数据解析失败");

    public static final String SUCCESS = "SUCCESS";
    public static final String PREFIX_BIZ = "FAIL_BIZ_";
    public static final String PREFIX_SYS = "FAIL_SYS_";
    public static final String PREFIX_SDK = "FAIL_SDK_";
    /**
     * The sid sent is no longer valid; the call waits for a new sign and goes out again.
     */
    public static final String SESSION_INVALID = "FAIL_BIZ_SESSION_INVALID";
    public static final String ILLEGAL_SIGN = "FAIL_SYS_ILLEGAL_SIGN";
    /**
     * The API only answers over HTTPS; the call goes out again over HTTPS.
     */
    public static final String HTTPS_REQUIRED = "FAIL_SYS_HTTPS_REQUIRED";

    private final String msg;

    ErrorCode(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public static boolean isNeedHttps(String ret) {
        return HTTPS_REQUIRED.equals(ret);
    }
}
