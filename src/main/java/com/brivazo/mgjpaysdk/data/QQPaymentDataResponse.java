package com.brivazo.mgjpaysdk.data;

/**
 * The answer of mwp.pay_cashier.qqWalletPay: the signed order to hand to the QQ wallet.
 */
public class QQPaymentDataResponse {
    public QQPayToken qqPayToken;

    public static class QQPayToken {
        public long timestamp;
        public String bargainorId;
        public String tokenId;
        public String pubAccHint;
        public String sigType;
        public String nonce;
        public String pubAcc;
        public String sig;
        public String serialNumber;
    }
}
