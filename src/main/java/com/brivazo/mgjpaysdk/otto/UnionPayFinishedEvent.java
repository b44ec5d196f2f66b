package com.brivazo.mgjpaysdk.otto;

import com.brivazo.pfservicemodule.paysdk.PaymentResult;

/**
 * The end of a union payment on its screens; reqCode names the payment that opened them.
 */
public class UnionPayFinishedEvent {
    public int reqCode;
    public PaymentResult paymentResult;
}
