package com.brivazo.mgjpaysdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of mwp.pay_cashier.installmentRender for the installment cashier desk: the payment's
 * data and its installment choices.
 */
public class MaibeiInstallmentResultData {
    public CheckoutDataV4.Data data;
    public List<InstallmentItem> installments;

    public List<InstallmentItem> getInstallments() {
        return installments == null ? new ArrayList<InstallmentItem>() : installments;
    }
}
