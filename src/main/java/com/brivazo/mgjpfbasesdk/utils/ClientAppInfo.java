package com.brivazo.mgjpfbasesdk.utils;

/**
 * Settings of the host app the pay SDK serves: its package, the ids of the third-party pay SDKs,
 * its server endpoint and the pages it links to. Built once by the host and read through
 * {@link #getInstance()}.
 */
public class ClientAppInfo {
    private static ClientAppInfo sInstance;

    public final String packageName;
    public final String qqPayAppId;
    public final String wechatPayAppId;
    public final String serverEndpoint;
    public final String userAgreementUrl;
    public final String authFAQLink;

    private ClientAppInfo(Builder builder) {
        packageName = builder.packageName;
        qqPayAppId = builder.qqPayAppId;
        wechatPayAppId = builder.wechatPayAppId;
        serverEndpoint = builder.serverEndpoint;
        userAgreementUrl = builder.userAgreementUrl;
        authFAQLink = builder.authFAQLink;
    }

    /**
     * The settings last built, null before any.
     */
    public static ClientAppInfo getInstance() {
        return sInstance;
    }

    public static final class Builder {
        private String packageName;
        private String qqPayAppId;
        private String wechatPayAppId;
        private String serverEndpoint;
        private String userAgreementUrl;
        private String authFAQLink;

        public Builder packageName(String val) {
            packageName = val;
            return this;
        }

        public Builder qqPayAppId(String val) {
            qqPayAppId = val;
            return this;
        }

        public Builder wechatPayAppId(String val) {
            wechatPayAppId = val;
            return this;
        }

        public Builder serverEndpoint(String val) {
            serverEndpoint = val;
            return this;
        }

        public Builder userAgreementUrl(String val) {
            userAgreementUrl = val;
            return this;
        }

        public Builder authFAQLink(String val) {
            authFAQLink = val;
            return this;
        }

        /**
         * Builds the settings and makes them the ones {@link #getInstance()} returns.
         */
        public ClientAppInfo build() {
            sInstance = new ClientAppInfo(this);
            return sInstance;
        }
    }
}
