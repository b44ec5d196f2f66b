package com.brivazo.mgjpfbasesdk.cashierdesk;

/**
 * Addresses of the cashier's REST APIs.
 */
public class PFPayBaseApi {
    public static final String CASHIER_ROOT = "https://f.paycenter.example/pay/api/cashier/";
    public static final String CASHIER_API_VERSION = "/v1";

    /**
     * The address of the cashier API {@code path}: "balancePay" gives ".../cashier/balancePay/v1".
     */
    public static String genCashierReqApi(String path) {
        return CASHIER_ROOT + path + CASHIER_API_VERSION;
    }
}
