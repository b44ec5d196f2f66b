/*
 * Mutable holder for a payment outcome: a ResultStatus, the PayType that produced it and a
 * free-form extra string. All three fields are public and can change after construction.
 */
package com.brivazo.pfservicemodule.paysdk;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 支付结果
 */
public class PaymentResult {

    /**
     * 支付结果的附加信息
     */
    public String extra;

    /**
     * 支付方式
     */
    public PayType payType;

    /**
     * 支付结果
     */
    public ResultStatus resultStatus;


    public PaymentResult(ResultStatus resultStatus, PayType payType) {
        // Delegates with "", so extra is an empty string rather than null when no message is
        // given; for example, new PaymentResult(SUCCESS, SHORTCUT) has extra "".
        this(resultStatus, payType, "");
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public PaymentResult(ResultStatus resultStatus, PayType payType, String msg) {
        this.resultStatus = resultStatus;
        this.payType = payType;
        // The msg parameter is what ends up in the extra field.
        this.extra = msg;
    }
}
