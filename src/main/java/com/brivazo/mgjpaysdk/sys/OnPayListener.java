package com.brivazo.mgjpaysdk.sys;

import com.brivazo.mgjpaysdk.pay.PayRequest;

public interface OnPayListener {
    /**
     * Receives the originating request together with its final payment result.
     */
    void onPayFinished(PayRequest request, PaymentResult result);
}
