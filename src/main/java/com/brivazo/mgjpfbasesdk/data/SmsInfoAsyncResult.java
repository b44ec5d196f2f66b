package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

import com.brivazo.mgjpfcommon.asyncapi.PFAsyncResult;
import com.google.gson.annotations.SerializedName;

/**
 * Polled result of sending an SMS code (mwp.pay_cashier.resultQuery, type sms); {@code bizData}
 * once done, under "result" as the cashier's SMS query reads it too (QuerySmsResultData).
 */
@KeepClassMembers
public class SmsInfoAsyncResult extends PFAsyncResult {
    @SerializedName("result")
    public PFSmsInfo bizData;
}
