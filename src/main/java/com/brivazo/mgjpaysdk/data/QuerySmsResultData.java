package com.brivazo.mgjpaysdk.data;

import com.brivazo.mgjpfcommon.asyncapi.PFAsyncResult;

/**
 * The asynchronous result of sending a card payment's SMS code: the trade mark to pay with.
 */
public class QuerySmsResultData extends PFAsyncResult {
    private TradeMarkData result;

    public TradeMarkData getResult() {
        return result;
    }
}
