package com.brivazo.mgjpaysdk.data;

/**
 * One installment choice: its id, the number of terms shown to the user and the total it costs.
 */
public class InstallmentItem {
    public String installmentId;
    public String number;
    public String totalPrice;
    public boolean isNoInstallment;
}
