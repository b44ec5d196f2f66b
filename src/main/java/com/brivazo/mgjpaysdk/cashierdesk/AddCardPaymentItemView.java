package com.brivazo.mgjpaysdk.cashierdesk;

import android.content.Context;

import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpfcommon.utils.ViewUtils;

/**
 * The "pay with a new card" row: tapping it starts adding a card, so it is never a choice to check.
 */
public class AddCardPaymentItemView extends PaymentItemView {

    public AddCardPaymentItemView(Context context) {
        super(context);
    }

    @Override
    protected void updateViews(CheckoutDataV4.PaymentItem item) {
        super.updateViews(item);
        ViewUtils.hideView(checkbox);
    }
}
