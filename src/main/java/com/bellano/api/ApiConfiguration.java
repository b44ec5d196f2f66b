/*
 * Holds the settings an API client reads: an app name, a secret, extra system parameters, two
 * error messages and five lists of response codes for success, server error, invalid signature,
 * looped sending and blocked requests. Values are collected on the nested Builder and assigned to
 * the final fields by build(). The arrays and the map are kept by reference, so they are the same
 * objects the caller passed in. The fields are package-private and have no getters, so only code
 * in the same package reads them.
 */
package com.bellano.api;

import java.util.Map;

public final class ApiConfiguration {

    final String app; // 业务名
    final String secret; // 内部分配密钥
    final Map<String, String> extraSystemParams; //其他参数
    final String netErrorMsg; //网络错误信息
    final String serverErrorMsg; //服务器错误信息
    final int[] successCodeArray; //请求成功码
    final int[] serverErrorCodeArray; //服务器错误码
    final int[] invalidSignCodeArray; //无效签名码
    final int[] loopSendingCodeArray; //循环请求码
    final int[] blockRequestCodeArray; //屏蔽请求码

    /**
     * Copies each Builder field by reference. Later setter calls on the same Builder do not affect
     * this instance, but changes made inside a passed array or map do.
     */
    private ApiConfiguration(Builder builder) {
        app = builder.app;
        secret = builder.secret;
        extraSystemParams = builder.extraSystemParams;
        netErrorMsg = builder.netErrorMsg;
        serverErrorMsg = builder.serverErrorMsg;
        successCodeArray = builder.successCodeArray;
        serverErrorCodeArray = builder.serverErrorCodeArray;
        invalidSignCodeArray = builder.invalidSignCodeArray;
        loopSendingCodeArray = builder.loopSendingCodeArray;
        blockRequestCodeArray = builder.blockRequestCodeArray;
    }

    public static class Builder {

        /**
         * Shared zero-length default, so every code array field holds an array rather than null.
         */
        private static final int[] EMPTY_INT_ARRAY = new int[0];

        private String app = ""; // 业务名
        private String secret = ""; // 内部分配密钥
        /**
         * Unlike the strings and arrays, this defaults to null and stays null unless a map is set.
         */
        private Map<String, String> extraSystemParams = null; //其他参数
        private String netErrorMsg = ""; //网络错误信息
        private String serverErrorMsg = ""; //服务器错误信息
        private int[] successCodeArray = EMPTY_INT_ARRAY; //请求成功码
        private int[] serverErrorCodeArray = EMPTY_INT_ARRAY; //服务器错误码
        private int[] invalidSignCodeArray = EMPTY_INT_ARRAY; //无效签名码
        private int[] loopSendingCodeArray = EMPTY_INT_ARRAY; //循环请求码
        private int[] blockRequestCodeArray = EMPTY_INT_ARRAY; //屏蔽请求码


        public Builder setApp(String app) {
            this.app = (null == app) ? "" : app;

            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = (null == secret) ? "" : secret;

            return this;
        }

        public Builder setExtraSystemParams(Map<String, String> extraSystemParams) {
            this.extraSystemParams = extraSystemParams;

            return this;
        }

        /**
         * Stored as given, so passing null leaves null here, unlike setApp and setSecret, which
         * turn null into an empty string.
         */
        public Builder setNetErrorMsg(String netErrorMsg) {
            this.netErrorMsg = netErrorMsg;

            return this;
        }

        public Builder setServerErrorMsg(String serverErrorMsg) {
            this.serverErrorMsg = serverErrorMsg;

            return this;
        }

        /**
         * -----------------业务错误码-----------------
         */

        public Builder setSuccessCodeArray(int[] successCodeArray) {
            // Null becomes the shared empty array; a non-null array is kept by reference, not
            // copied.
            this.successCodeArray = (null == successCodeArray) ? EMPTY_INT_ARRAY : successCodeArray;
            return this;
        }

        public Builder setServerErrorCodeArray(int[] serverErrorCodeArray) {
            this.serverErrorCodeArray = (null == serverErrorCodeArray) ? EMPTY_INT_ARRAY : serverErrorCodeArray;
            return this;
        }

        public Builder serInvalidSignCodeArray(int[] invalidSignCodeArray) {
            this.invalidSignCodeArray = (null == invalidSignCodeArray) ? EMPTY_INT_ARRAY : invalidSignCodeArray;
            return this;
        }

        public Builder setLoopSendingCodeArray(int[] loopSendingCodeArray) {
            this.loopSendingCodeArray = (null == loopSendingCodeArray) ? EMPTY_INT_ARRAY : loopSendingCodeArray;
            return this;
        }

        public Builder setBlockRequestCodeArray(int[] blockRequestCodeArray) {
            this.blockRequestCodeArray = (null == blockRequestCodeArray) ? EMPTY_INT_ARRAY : blockRequestCodeArray;
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
