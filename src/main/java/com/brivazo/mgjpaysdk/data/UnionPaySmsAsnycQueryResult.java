package com.brivazo.mgjpaysdk.data;

import com.brivazo.mgjpfcommon.asyncapi.PFAsyncResult;

/**
 * The asynchronous result of sending a union pay SMS code.
 */
public class UnionPaySmsAsnycQueryResult extends PFAsyncResult {
}
