package com.brivazo.mgjpaysdk.payorderinstallment;

import com.brivazo.mgjpaysdk.data.InstallmentItem;
import com.brivazo.mgjpaysdk.data.PayOrderInstallmentAmount;

import java.util.List;

/**
 * The answer of mwp.pay_cashier.installmentRender: what the installment payment offers for this
 * order and its installment choices.
 */
public class InstallmentData {
    public PayOrderInstallmentAmount amount;
    public List<InstallmentItem> installments;

    public boolean isInstallmentListValid() {
        return installments != null && !installments.isEmpty();
    }
}
