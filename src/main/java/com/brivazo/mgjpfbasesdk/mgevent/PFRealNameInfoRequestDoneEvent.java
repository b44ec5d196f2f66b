/*
 * Event carrying the outcome of the real-name query; it passes the success flag, the error text
 * and the PFRealNameInfo to PFRequestBaseEvent.
 */
package com.brivazo.mgjpfbasesdk.mgevent;

import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;

/**
 * 查询实名信息请求完成
 * 
 * data：实名信息数据
 */
public class PFRealNameInfoRequestDoneEvent extends PFRequestBaseEvent<PFRealNameInfo> {

    public PFRealNameInfoRequestDoneEvent(boolean isSuccess, String errorDesc, PFRealNameInfo data) {
        super(isSuccess, errorDesc, data);
    }
}
