/*
 * Polls a remote payment-result query for Baifumei after a delay and reports the outcome through
 * the query-done listener from PFAbsAsyncQuerier. Each doQuery call posts one delayed request on
 * the inherited handler using the stored params. A status of 2 ends polling with code 1001 and the
 * result, and status 1 or a failed request ends it with code 1. Any other status calls startQuery
 * again, so polling continues until the server gives a final status or the request fails.
 */
package com.brivazo.mgjpaysdk.pay.direct.baifumei;

import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.BaifumeiPayQueryResult;
import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFAbsAsyncQuerier;

import java.util.HashMap;

public class BaifumeiAsyncQuerier extends PFAbsAsyncQuerier<String> {
    public BaifumeiAsyncQuerier(long delay, long maxQueryInterval, HashMap<String, String> params, IQueryDoneListener<String> cb) {
        super(delay, maxQueryInterval, params, cb);
    }

    @Override
    protected void doQuery() {
        // mDelay is applied before every round, including the repeated rounds started from the
        // response handler below.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PayComponentHolder.getPayComponent().mwpApi().requestDataByMwp(
                        "mwp.pay_cashier.bfmResultQuery", "1", mParams,
                        new PFMwpApi.ResponseHandler<BaifumeiPayQueryResult>() {
                            @Override
                            protected void handleResponse(boolean success, String errorMsg, BaifumeiPayQueryResult data) {
                                if (success) {
                                    if (data.status == 2) {
                                        mQueryDoneListener.onQueryDone(1001, "", data.result);
                                    } else if (data.status == 1) {
                                        mQueryDoneListener.onQueryDone(1, "", null);
                                    } else {
                                        // Not finished yet, poll again
                                        startQuery();
                                    }
                                } else {
                                    // The server's errorMsg is forwarded only on this path; the
                                    // status-1 path reports an empty message.
                                    mQueryDoneListener.onQueryDone(1, errorMsg, null);
                                }
                            }
                        });
            }
        }, mDelay);
    }
}
