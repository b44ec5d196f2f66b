/*
 * Callback that receives the original PayRequest together with its PaymentResult when a payment
 * finishes.
 */
package com.brivazo.pfservicemodule.paysdk;


public interface OnPayListener {
    void onPayFinished(PayRequest request, PaymentResult result);
}
