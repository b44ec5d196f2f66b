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

    public AsyncInfo(float interval, float timeout) {
        this.interval = interval;
        this.timeout = timeout;
    }
}
