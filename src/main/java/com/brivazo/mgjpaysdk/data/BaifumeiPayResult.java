package com.brivazo.mgjpaysdk.data;

import com.brivazo.mgjpfcommon.asyncapi.PFAsyncResult;

/**
 * The answer of mwp.pay_cashier.bfmResultQuery: whether the payment's asynchronous result is in.
 */
public class BaifumeiPayResult extends PFAsyncResult {
}
