/*
 * Declares four constants for how a payment ended, including cancellation.
 */
package com.brivazo.pfservicemodule.paysdk;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * @see com.brivazo.pfservicemodule.paysdk.PaymentResult 定义支付结果
 */
public enum ResultStatus {

    /**
     * Final outcome stored in PaymentResult.resultStatus.
     */
    SUCCESS,
    FAIL,
    CANCEL,
    UNKNOW;

    /**
     * Runs once per constant; a Throwable from referencing BreakPreverified is swallowed so class
     * loading completes.
     */
    ResultStatus() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

}
