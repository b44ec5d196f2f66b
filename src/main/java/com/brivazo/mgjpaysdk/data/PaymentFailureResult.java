package com.brivazo.mgjpaysdk.data;

import com.brivazo.mgjpfbasesdk.banner.data.CommonBanner;

import java.util.List;

/**
 * The answer of mwp.pay_cashier.payErrPageInfo: why a payment failed and which payments to try
 * instead.
 */
public class PaymentFailureResult {
    public String tips;
    public String logo;
    public CommonBanner bottomBanner;
    public List<PaymentInfo> recommendedPayments;

    public static class PaymentInfo {
        public String index;
        public String payType;
        public String desc;
    }
}
