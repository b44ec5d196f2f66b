package com.brivazo.mgjpaysdk.otto;

import com.brivazo.pfservicemodule.paysdk.PaymentResult;

/**
 * The end of a card payment on the SMS code screen; reqCode names the payment that opened it.
 */
public class CardPayFinishedEvent {
    public int reqCode;
    public PaymentResult result;
}
