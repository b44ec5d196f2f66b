package com.brivazo.mgjpaysdk.data;

import com.brivazo.mgjpfcommon.asyncapi.PFAsyncResult;

/**
 * The answer of mwp.pay_cashier.maibeiPay and of its result query: when the payment is finished
 * asynchronously, the query is repeated after queryDelay, up to maxQueryDelay.
 */
public class MaibeiPayQueryResult extends PFAsyncResult {
    public boolean isAsync;
    public int queryDelay;
    public int maxQueryDelay;
}
