/*
 * Event carrying the outcome of the bind-card SMS request: the success flag, the error text and
 * the returned PFSmsInfo.
 */
package com.brivazo.mgjpfbasesdk.mgevent;

import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;

/**
 * 绑卡发送短信请求完成
 */
public class PFBindCardSendSmsRequestDoneEvent extends PFRequestBaseEvent<PFSmsInfo> {
    public PFBindCardSendSmsRequestDoneEvent(boolean isSuccess, String errorDesc, PFSmsInfo data) {
        super(isSuccess, errorDesc, data);
    }
}
