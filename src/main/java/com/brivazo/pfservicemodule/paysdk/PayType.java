/*
 * Enumerates the payment channels that a PaymentResult can report; BindCardPayListener, for
 * example, tags its results with SHORTCUT. Every constant runs the same no-argument constructor,
 * and none of them carries extra data.
 */
package com.brivazo.pfservicemodule.paysdk;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 支付方式
 */
public enum PayType {

    /**
     * 其它支付方式
     */
    OTHER,

    /**
     * 微信支付
     */
    WECHAT_PAY,

    /**
     * 银联支付
     */
    UP_PAY,

    /**
     * 财付通支付
     */
    CAI_FU_TONG,

    /**
     * 一键支付
     */
    SHORTCUT,

    /**
     * 支付宝
     */
    ALI_PAY,

    /**
     *余额支付
     */
    BALANCE,

    /**
     * 基金支付
     */
    FUND,

    MAILO,

    MY_MAN_PAY,

    /**
     * 白富美支付
     */
    BAI_FU_MEI,

    /**
     * QQ支付
     */
    QQ_PAY

    ;

    PayType() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

}
