/*
 * Each round waits mDelay ms on the main thread, then calls the resultQuery gateway API with the
 * same params. A done answer hands its bizData to the listener with code 1001, and a gateway
 * failure ends the polling with code 1 and the message. An unfinished answer calls startQuery
 * again, which stops with QUERY_TIMEOUT once the max interval since the first ask has passed.
 */
package com.brivazo.mgjpfbasesdk.cashierdesk;

import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.data.SmsInfoAsyncResult;

import java.util.HashMap;

/**
 * Polls resultQuery until the SMS code of a shortcut pay has been sent.
 */
public class PFSMSAsyncQuerier extends PFAbsAsyncQuerier<PFSmsInfo> {

    public PFSMSAsyncQuerier(long delay, long maxQueryInterval, HashMap<String, String> params,
                             IQueryDoneListener<PFSmsInfo> listener) {
        super(delay, maxQueryInterval, params, listener);
    }

    @Override
    protected void doQuery() {
        // The wait comes before the first request too, so even the first answer takes at least
        // mDelay ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PFMwpApi.requestDataByMwp("mwp.pay_cashier.resultQuery", "1", mParams,
                        new PFMwpApi.ResponseHandler<SmsInfoAsyncResult>() {
                            @Override
                            protected void handleResponse(boolean isOk, String msg, SmsInfoAsyncResult result) {
                                if (!isOk) {
                                    mQueryDoneListener.onQueryDone(1, msg, null);
                                } else if (result.isAsyncQueryDone()) {
                                    mQueryDoneListener.onQueryDone(1001, "", result.bizData);
                                } else {
                                    startQuery();
                                }
                            }
                        });
            }
        }, mDelay);
    }
}
