/*
 * A web crash event that carries a raw payload, an upload callback and a target URL, and exposes
 * its device and server timestamps.
 */
package com.brivazo.vegetaglass;

public class WebCrashEvent extends VegetaglassEvent {

    public byte [] mData;
    public UploadCallBack mCallBack;
    public String mSendUrl;

    public WebCrashEvent() {
    }

    public long getEventTimestamp() {
        return mEventTimestamp;
    }

    public long getServerTimestamp() {
        return mAdjust;
    }
}
