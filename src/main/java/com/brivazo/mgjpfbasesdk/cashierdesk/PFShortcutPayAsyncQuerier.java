/*
 * Polls "mwp.pay_cashier.resultQuery" for a shortcut payment's outcome, reusing the parameters,
 * delay and listener held by PFAbsAsyncQuerier. Each doQuery waits mDelay on mHandler and then
 * sends one request. A pending status triggers startQuery again, while a success or an error
 * reports to the listener and stops the polling.
 */
package com.brivazo.mgjpfbasesdk.cashierdesk;

import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.data.PFShortcutPayQueryResult;
import com.brivazo.mgjpfbasesdk.data.PFShortcutPayResult;
import com.brivazo.mgjpfcommon.utils.NumberParser;

import java.util.HashMap;

public class PFShortcutPayAsyncQuerier extends PFAbsAsyncQuerier<PFShortcutPayResult> {

    private static final String RET_WRONG_CAPTCHA = "FAIL_BIZ_672001";

    public PFShortcutPayAsyncQuerier(
            long delay, long maxQueryInterval,
            HashMap<String, String> params,
            PFAbsAsyncQuerier.IQueryDoneListener<PFShortcutPayResult> callback) {
        super(delay, maxQueryInterval, params, callback);
    }

    @Override
    protected void doQuery() {
        // Posting on mHandler with mDelay spaces the requests instead of sending them back to
        // back.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                PFMwpApi.requestDataByMwp("mwp.pay_cashier.resultQuery", "1", mParams,
                        new PFMwpApi.ResponseHandler<PFShortcutPayQueryResult>() {

                            @Override
                            protected void handleResponse(boolean isOk, String msg, PFShortcutPayQueryResult queryResult) {
                                if (isOk) {
                                    // Only status 1 finishes with code 1001 and the bizData
                                    // payload; any other status polls again through startQuery.
                                    if (queryResult.status == 1) {// 1:成功
                                        mQueryDoneListener.onQueryDone(1001, "", queryResult.bizData);
                                    } else {
                                        startQuery(); // 继续轮询
                                    }
                                } else {
                                    // The "FAIL_BIZ_" prefix is removed before parsing, so a ret
                                    // of "FAIL_BIZ_123" yields 123 and the message becomes
                                    // "msg(123)".
                                    int errorCode = NumberParser.parseInt(getRet().replace("FAIL_BIZ_", ""), -1234);
                                    String errorMsg = new StringBuilder(msg).append("(").append(errorCode).append(")").toString();
                                    // Failures report 1 by default, and 2 only when ret equals
                                    // RET_WRONG_CAPTCHA; the result passed is null.
                                    int queryResultSt = 1;
                                    if (RET_WRONG_CAPTCHA.equals(getRet())) {
                                        queryResultSt = 2;
                                    }
                                    mQueryDoneListener.onQueryDone(queryResultSt, errorMsg, null);
                                }
                            }
                        });
            }
        }, mDelay);
    }
}
