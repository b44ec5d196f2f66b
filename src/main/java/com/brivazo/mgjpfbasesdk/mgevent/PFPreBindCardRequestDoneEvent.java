/*
 * Event carrying the outcome of the pre-bind-card request; it passes the success flag, the error
 * text and the PreBindCardData to PFRequestBaseEvent.
 */
package com.brivazo.mgjpfbasesdk.mgevent;

import com.brivazo.mgjpfbasesdk.bindcard.data.PreBindCardData;

/**
 * 预绑卡请求完成
 */
public class PFPreBindCardRequestDoneEvent extends PFRequestBaseEvent<PreBindCardData> {
    public PFPreBindCardRequestDoneEvent(boolean isSuccess, String errorDesc, PreBindCardData data) {
        super(isSuccess, errorDesc, data);
    }
}
