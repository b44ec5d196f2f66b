package com.brivazo.mgjpaysdk.sys;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * @see com.brivazo.mgjpaysdk.sys.PaymentResult 定义支付结果
 */
public enum ResultStatus {

    /**
     * Final outcome stored in PaymentResult.resultStatus.
     */
    SUCCESS,
    FAIL,
    CANCEL,
    UNKNOW;

    ResultStatus() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

}
