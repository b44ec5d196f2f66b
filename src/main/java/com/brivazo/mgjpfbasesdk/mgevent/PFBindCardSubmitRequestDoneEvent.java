/*
 * Event carrying the outcome of the bind-card submit request; it passes the success flag, the
 * error text and the result data unchanged to PFRequestBaseEvent.
 */
package com.brivazo.mgjpfbasesdk.mgevent;

import com.brivazo.mgjpfbasesdk.bindcard.data.BindCardResultData;

/**
 * 绑卡提交请求完成
 * 
 * data：绑卡提交接口返回的绑卡结果数据
 */
public class PFBindCardSubmitRequestDoneEvent extends PFRequestBaseEvent<BindCardResultData> {
    public PFBindCardSubmitRequestDoneEvent(boolean isSuccess, String errorDesc, BindCardResultData data) {
        super(isSuccess, errorDesc, data);
    }
}
