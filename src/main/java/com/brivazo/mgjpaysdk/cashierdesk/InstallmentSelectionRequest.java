/*
 * Immutable event that pairs the tapped view with the payment item it belongs to.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.view.View;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;

/**
 * 通知收银台页面外部触发选择分期信息, 双方使用otto通信
 */
public class InstallmentSelectionRequest {

    public final View clickedView;
    public final CheckoutDataV4.PaymentItem item;
    public InstallmentSelectionRequest(View clickedView, CheckoutDataV4.PaymentItem item) {
        if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} }
        this.clickedView = clickedView;
        this.item = item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InstallmentSelectionRequest that = (InstallmentSelectionRequest) o;

        // Equality and hashCode use clickedView only, so two requests for the same view with
        // different items are equal; a null clickedView makes either method throw.
        if (!clickedView.equals(that.clickedView)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return clickedView.hashCode();
    }
}
