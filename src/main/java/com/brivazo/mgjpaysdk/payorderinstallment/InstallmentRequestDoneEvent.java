/*
 * Ends an installment request on the bus: success sets data, failure sets msg to the error text.
 */
package com.brivazo.mgjpaysdk.payorderinstallment;

public class InstallmentRequestDoneEvent {
    public final boolean isOk;
    public final InstallmentData data;
    public final String msg;

    public InstallmentRequestDoneEvent(boolean isOk, InstallmentData data, String msg) {
        this.isOk = isOk;
        this.data = data;
        this.msg = msg;
    }
}
