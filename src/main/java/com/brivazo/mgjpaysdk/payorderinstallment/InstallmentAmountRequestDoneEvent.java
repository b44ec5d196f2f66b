/*
 * An immutable event that carries whether the installment amount request succeeded, along with the
 * amount data it returned.
 */
package com.brivazo.mgjpaysdk.payorderinstallment;

import com.brivazo.mgjpaysdk.data.PayOrderInstallmentAmount;

public class InstallmentAmountRequestDoneEvent {
    public final boolean isOk;
    public final PayOrderInstallmentAmount data;

    public InstallmentAmountRequestDoneEvent(boolean isOk, PayOrderInstallmentAmount data) {
        this.isOk = isOk;
        this.data = data;
    }
}
