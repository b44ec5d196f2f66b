package com.brivazo.mgjpfcommon.asyncapi;

import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMembers;

/**
 * 轮询配置数据
 */
@KeepClassMembers
public class AsyncInfo {
    /**
     * Values are in seconds; JSON keys queryDelay and maxQueryDelay map to interval and timeout.
     */
    @SerializedName("queryDelay")
    public float interval;
    @SerializedName("maxQueryDelay")
    public float timeout = 10.0F;

    /**
     * Fields of the older "async" reply read by AsyncApi: status 1 done, 0 failed, else pending;
     * the limits of the polling and the ticket to send with the next query. queryDelay is in
     * milliseconds and stays out of JSON, whose "queryDelay" key fills interval above.
     */
    public int status;
    public String errorMsg;
    public String ticket;
    public transient long queryDelay;
    public int maxQueryCount;
    public long maxQueryDuration;

    public AsyncInfo(float interval, float timeout) {
        this.interval = interval;
        this.timeout = timeout;
    }
}
