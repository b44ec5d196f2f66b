package com.brivazo.vegetaglass;

import android.content.Context;

import java.util.Map;

/**
 * One statistics record. The builders in VegetaglassEvent fill the fields; VegetaGlassV2 stamps
 * device, user and session time before it is written or sent.
 */
public abstract class Event {

    protected EventType mEventType = EventType.Invalid;
    protected String mReferUrl;
    protected String mUrl;
    protected Map<String, Object> extra;
    /** Seconds. */
    protected long mEventTimestamp;
    /** Seconds; the session start set by startDevice. */
    protected long mStartDeviceTimestamp;
    /** Server clock, seconds. */
    protected long mAdjust;
    protected int network;
    /** Sent at once instead of going through the log file. */
    public boolean immediately;

    private String mDeviceID;
    private String mUserID;

    public EventType getEventType() {
        return mEventType;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public Event setExtra(Map<String, Object> extra) {
        this.extra = extra;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getReferUrl() {
        return mReferUrl;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public Event setDeviceID(String deviceID) {
        mDeviceID = deviceID;
        return this;
    }

    public String getUserID() {
        return mUserID;
    }

    public Event setUserID(String userID) {
        mUserID = userID;
        return this;
    }

    public Event setStartDeviceTimestamp(long startDeviceTimestamp) {
        mStartDeviceTimestamp = startDeviceTimestamp;
        return this;
    }

    public Event immediately() {
        immediately = true;
        return this;
    }

    /**
     * A crash event; isValid false events are dropped by VegetaGlassV2.
     */
    public static Event buildCrash(Map<String, Object> extra, boolean isValid) {
        return VegetaglassEvent.buildCrash(extra, isValid);
    }

    public abstract void addSnumToExtra(Context context);

    public abstract String format();

    public abstract boolean sendImmediately();
}
