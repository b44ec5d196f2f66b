/*
 * Implements ICrashBuilder by handing each call unchanged to the matching static builder in
 * VegetaglassEvent. It keeps no state and adds no checks, so crash, caught-crash and web-crash
 * events are all created there.
 */
package com.brivazo.utils;

import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.UploadCallBack;
import com.brivazo.vegetaglass.VegetaglassEvent;

import java.util.Map;

/**
 * Crash events, built by VegetaglassEvent.
 */
public class CrashBuilder implements ICrashBuilder {

    @Override
    public Event crash(Map<String, Object> extra) {
        return VegetaglassEvent.buildCrash(extra);
    }

    @Override
    public Event crash(Map<String, Object> extra, boolean isValid) {
        return VegetaglassEvent.buildCrash(extra, isValid);
    }

    @Override
    public Event catchedCrash(Throwable throwable) {
        return VegetaglassEvent.buildCatchCrash(throwable);
    }

    @Override
    public Event webCrash(String sendUrl, byte[] data, UploadCallBack callBack) {
        // The upload URL, payload bytes and callback go straight to buildWebCrash; this class
        // neither sends nor copies the data.
        return VegetaglassEvent.buildWebCrash(sendUrl, data, callBack);
    }
}
