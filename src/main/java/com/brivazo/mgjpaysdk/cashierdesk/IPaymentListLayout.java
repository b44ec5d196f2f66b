package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.mgjpaysdk.data.CheckoutDataV4;

/**
 * The cashier desk's list of payment methods.
 */
public interface IPaymentListLayout {
    CheckoutDataV4.PaymentItem getSelectedPayment();

    void showMorePayments();
}
