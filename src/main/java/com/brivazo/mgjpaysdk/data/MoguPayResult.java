package com.brivazo.mgjpaysdk.data;

/**
 * The answer of a balance or fund payment (mwp.pay_cashier.balancePay / fundPay).
 */
public class MoguPayResult {
    public int status;
}
