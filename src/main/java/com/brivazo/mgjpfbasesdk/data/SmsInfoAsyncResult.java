package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

import com.brivazo.mgjpfcommon.asyncapi.PFAsyncResult;

/**
 * Polled result of sending an SMS code; {@code bizData} once done.
 */
@KeepClassMembers
public class SmsInfoAsyncResult extends PFAsyncResult {
    public PFSmsInfo bizData;
}
