/*
 * Carries the caller's options into one bind-card flow: the source screen, whether and where to
 * show a result page, the amount, pay ID and phone of a bind with payment, the modou count, the
 * partner ID, and the request code. Options are set through chained Builder setters and build()
 * copies them into a config.
 */
package com.brivazo.mgjpfbindcard.bindcard.util;

/**
 * Options for one bind-card flow. The constructor is private, so instances come only from
 * newBuilder(reqCode). Fields stay public and can still be changed after build.
 */
public class PFBindCardConfig {
    /**
     * 绑卡来源(界面来源)
     */
    public int bindCardSource;
    /**
     * 绑卡成功需要跳转结果页
     */
    public boolean shouldShowResult;
    /**
     * 如果需要跳转结果页, 这里填充结果页的uri
     */
    public String resultUrl;
    /**
     * 绑卡支付中参数: 支付金额
     */
    public String bindCardPayAmount;
    /**
     * 绑卡支付中参数: 支付ID
     */
    public String bindCardPayId;
    /**
     * 绑卡支付中参数: 手机号
     */
    public String bindCardPhoneNum;
    /**
     * 蘑豆数
     */
    public int modou;
    /**
     * 第三方ID
     */
    public String partnerId;
    /**
     * 绑卡流程的请求码, 完成事件原样带回
     */
    public int bindCardReqCode;

    /**
     * Copies each builder value once. Setting a builder value afterwards leaves an already built
     * config unchanged.
     */
    private PFBindCardConfig(Builder builder) {
        bindCardSource = builder.bindCardSource;
        shouldShowResult = builder.shouldShowResult;
        resultUrl = builder.resultUrl;
        bindCardPayAmount = builder.bindCardPayAmount;
        bindCardPayId = builder.bindCardPayId;
        bindCardPhoneNum = builder.bindCardPhoneNum;
        modou = builder.modou;
        partnerId = builder.partnerId;
        bindCardReqCode = builder.bindCardReqCode;
    }

    /**
     * The request code is the one value needed up front, and the Builder has no setter to change
     * it later.
     */
    public static Builder newBuilder(int bindCardReqCode) {
        return new Builder(bindCardReqCode);
    }

    public static final class Builder {
        private int bindCardSource;

        private boolean shouldShowResult;

        private String resultUrl;

        private String bindCardPayAmount;

        private String bindCardPayId;

        private String bindCardPhoneNum;

        private int modou;

        private String partnerId;

        /**
         * Final, so the request code given to newBuilder is the one every config from this builder
         * carries.
         */
        private final int bindCardReqCode;

        /**
         * Unset fields keep Java defaults: 0 for bindCardSource and modou, false for
         * shouldShowResult, and null for the strings.
         */
        private Builder(int bindCardReqCode) {
            this.bindCardReqCode = bindCardReqCode;
        }

        /**
         * Each setter returns the same builder so calls can chain. Calling a setter twice keeps
         * the last value.
         */
        public Builder setBindCardSource(int bindCardSource) {
            this.bindCardSource = bindCardSource;
            return this;
        }

        public Builder setShouldShowResult(boolean shouldShowResult) {
            this.shouldShowResult = shouldShowResult;
            return this;
        }

        public Builder setResultUrl(String resultUrl) {
            this.resultUrl = resultUrl;
            return this;
        }

        public Builder setBindCardPayAmount(String bindCardPayAmount) {
            this.bindCardPayAmount = bindCardPayAmount;
            return this;
        }

        public Builder setBindCardPayId(String bindCardPayId) {
            this.bindCardPayId = bindCardPayId;
            return this;
        }

        public Builder setBindCardPhoneNum(String bindCardPhoneNum) {
            this.bindCardPhoneNum = bindCardPhoneNum;
            return this;
        }

        public Builder setModou(int modou) {
            this.modou = modou;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        /**
         * May be called more than once. Each call gives a new config holding the builder's current
         * values.
         */
        public PFBindCardConfig build() {
            return new PFBindCardConfig(this);
        }
    }
}
