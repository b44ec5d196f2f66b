package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.mgjpaysdk.data.CheckoutDataV4;

/**
 * One payment method's row on the cashier desk.
 */
public interface IPaymentItemView {
    void setPaymentItem(CheckoutDataV4.PaymentItem item);

    CheckoutDataV4.PaymentItem getPaymentItem();

    boolean isEnabled();

    void setSelected(boolean selected);

    boolean isSelected();
}
