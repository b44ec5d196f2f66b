/*
 * Declares the event collection service as recording calls for pages, exposures, custom events,
 * network calls, crashes, system events and web crashes. Most recording calls have a build method
 * with the same arguments that returns an Event instead of returning nothing. onEvent accepts an
 * Event, and the remaining methods control recording, the device and stored files.
 */
package com.brivazo.collectionpipe;

import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.EventChangListener;
import com.brivazo.vegetaglass.UploadCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The event collection service ("event_collection"): builds page, custom, network, crash and
 * exposure events and records them.
 */
public interface ICollection {

    void setEventChangListener(EventChangListener listener);

    void record();

    void startDevice();

    void stopDevice();

    void clearFiles();

    @Deprecated
    void system(String referUrl, String systemEventType);

    @Deprecated
    void page(String url, String referUrl);

    @Deprecated
    void page(String url, String referUrl, Map<String, Object> extras);

    /**
     * The referUrls overloads carry the referrer chain as well as the direct referUrl. The forms
     * without it are deprecated. A literal null third argument is ambiguous between this ArrayList
     * form and the Map form, so it needs a cast to compile.
     */
    void page(String url, String referUrl, ArrayList<String> referUrls);

    void page(String url, String referUrl, ArrayList<String> referUrls, Map<String, Object> extras);

    void itemsShow(String url, HashMap<String, String> idMap);

    /**
     * The extra map here is Map<String, String>, while page, event and crash take Map<String,
     * Object>.
     */
    void itemsShow(String url, HashMap<String, String> idMap, Map<String, String> extra);

    void cparamsShow(String url, HashMap<String, String> cpMap);

    /**
     * This is the fullest network form, with eventTimestamp and adjust passed explicitly. The
     * shorter overloads leave both out.
     */
    void netWork(String requestPath, int sysCode, long requestStart, long requestStop, long eventTimestamp, long adjust,
                 int requestSize, int responseSize, int bizCode, String errorMsg, int network, Map<String, Object> extra);

    void netWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize, int responseSize,
                 int bizCode, String errorMsg, int network, Map<String, Object> extra);

    /**
     * This overload matches the previous one except that bizCode is a String instead of an int.
     */
    void netWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize, int responseSize,
                 String bizCode, String errorMsg, int network, Map<String, Object> extra);

    /**
     * Adds serverip and apiver to the network fields that use an int bizCode.
     */
    void socketNetWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize,
                       int responseSize, int bizCode, String errorMsg, int network, String serverip, String apiver,
                       Map<String, Object> extra);

    Event buildPage(String referUrl, String url, Map<String, Object> extra);

    Event buildEvent(String referUrl, String url, Map<String, Object> extra);

    Event buildCrash(Map<String, Object> extra);

    /**
     * The one-argument buildCrash passes no isValid flag. This form lets the caller give one.
     */
    Event buildCrash(Map<String, Object> extra, boolean isValid);

    Event buildCatchCrash(Throwable throwable);

    Event buildNetWork(String requestPath, int sysCode, long requestStart, long requestStop, long eventTimestamp,
                       long adjust, int requestSize, int responseSize, int bizCode, String errorMsg, int network,
                       Map<String, Object> extra);

    Event buildNetWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize,
                       int responseSize, int bizCode, String errorMsg, int network, Map<String, Object> extra);

    Event buildNetWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize,
                       int responseSize, String bizCode, String errorMsg, int network, Map<String, Object> extra);

    Event buildSocketNetWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize,
                             int responseSize, int bizCode, String errorMsg, int network, String serverip,
                             String apiver, Map<String, Object> extra);

    Event buildSystem(String referUrl, String systemEventType);

    /**
     * Takes a destination URL, raw bytes and an UploadCallBack instead of a map like the other
     * builders.
     */
    Event buildWebCrash(String sendUrl, byte[] data, UploadCallBack callback);

    /**
     * Accepts an Event that is already built, such as one returned by the build methods above.
     */
    void onEvent(Event event);

    void crash(Map<String, Object> extra);

    void crash(Map<String, Object> extra, boolean isValid);

    void catchedCrash(Throwable throwable);

    void event(String eventId);

    void event(String eventId, String key, String value);

    void event(String eventId, Map<String, Object> extras, int limitNum);

    void event(String eventId, Map<String, Object> extras);

    void event(String eventId, Map<String, Object> extras, boolean immediately);

    /**
     * A literal null third argument is ambiguous between this and event(eventId, key, value), so
     * it needs a cast to compile.
     */
    void event(String url, String referUrl, Map<String, Object> extras);

    void webCrash(String sendUrl, byte[] data, UploadCallBack callback);
}
