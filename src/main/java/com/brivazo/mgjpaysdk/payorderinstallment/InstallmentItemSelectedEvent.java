/*
 * Carries the installment item the user picked; the field is final and may be null.
 */
package com.brivazo.mgjpaysdk.payorderinstallment;

import com.brivazo.mgjpaysdk.data.InstallmentItem;

public class InstallmentItemSelectedEvent {
    public final InstallmentItem installmentItem;

    public InstallmentItemSelectedEvent(InstallmentItem installmentItem) {
        this.installmentItem = installmentItem;
    }
}
