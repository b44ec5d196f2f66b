/*
 * Creates crash events from an extra map (optionally flagged valid), from a caught Throwable, or
 * as a web crash with upload URL, bytes and callback.
 */
package com.brivazo.utils;

import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.UploadCallBack;

import java.util.Map;

/**
 * Builds crash events.
 */
public interface ICrashBuilder {

    Event crash(Map<String, Object> extra);

    Event crash(Map<String, Object> extra, boolean isValid);

    Event catchedCrash(Throwable throwable);

    Event webCrash(String sendUrl, byte[] data, UploadCallBack callBack);
}
