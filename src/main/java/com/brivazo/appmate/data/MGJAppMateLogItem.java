/*
 * Holds one sample recorded by a monitoring provider: its provider name, a float value, a message,
 * an optional tag, a creation time and an optional map of extra fields. The constructors chain
 * into the three-argument one, so omitted arguments default to value 0 and an empty message, while
 * the tag stays null. LogHelper writes these fields as one CSV row and rebuilds items from such
 * rows, restoring the stored time through setTimeStamp.
 */
package com.brivazo.appmate.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条log的基础字段
 *
 */
public class MGJAppMateLogItem implements Serializable {
    private String message;
    private float value;
    private String providerName;
    private String tag;
    private long timeStamp;
    private Map<String, Object> userInfo;

    public MGJAppMateLogItem(String mProviderName) {
        this(mProviderName, 0f);
    }

    public MGJAppMateLogItem(String mProviderName, float mValue) {
        this(mProviderName, mValue, "");
    }

    public MGJAppMateLogItem(String mProviderName, float mValue, String mMessage) {
        providerName = mProviderName;
        value = mValue;
        message = mMessage;
        timeStamp = System.currentTimeMillis();
    }


    ///////////////////////////////////////////////////////////////////////////
    // Setters
    ///////////////////////////////////////////////////////////////////////////
    public void setMessage(String mMessage) {
        this.message = mMessage;
    }

    public void setValue(float mValue) {
        this.value = mValue;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setTag(String mTag) {
        this.tag = mTag;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Merges rather than replaces: entries are copied into a map created on first use, a repeated
     * key overwrites its earlier value, and a null argument leaves the contents as they are.
     * Example: {a=1} then {b=2} gives {a=1, b=2} in insertion order.
     */
    public void setUserInfo(Map<String, Object> userInfo) {
        if (userInfo != null) {
            if (null == this.userInfo) {
                this.userInfo = new LinkedHashMap<>();
            }
            this.userInfo.putAll(userInfo);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////
    public String getMessage() {
        return message;
    }

    public float getValue() {
        return value;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getTag() {
        return tag;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Creates an empty map on first read, so callers never get null and may add entries to the
     * returned live map.
     */
    public Map<String, Object> getUserInfo() {
        if (null == userInfo) {
            this.userInfo = new LinkedHashMap<>();
        }
        return userInfo;
    }
}
