package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * What the Alipay SDK answers a pay with: its result status and memo.
 */
public class PFAlipayPayResult {
    private String resultStatus;
    private String memo;

    public PFAlipayPayResult(String resultStatus, String memo) {
        this.resultStatus = resultStatus;
        this.memo = memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
