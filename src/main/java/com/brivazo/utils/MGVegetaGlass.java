/*
 * A process-wide singleton that forwards page, exposure, event, crash and device-control calls to
 * the MGCollectionPipe singleton, and configuration setters to the MGCollectionConfig singleton.
 * It keeps no state of its own apart from the instance. Arguments pass through unchanged, so
 * callers get whatever behaviour those singletons give, and the order and timing of calls is left
 * to the caller.
 */
package com.brivazo.utils;

import android.content.Context;

import com.brivazo.collectionpipe.proxy.MGCollectionConfig;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.EventChangListener;
import com.brivazo.vegetaglass.UploadCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The class MGVegetaGlass
 *  
 */
@Deprecated
public class MGVegetaGlass {
    @Deprecated public static final String EVENT_ID          = "eventid";
    @Deprecated public static final String EVENT_SINGAL       = "params";
    /**
     * Volatile so that the double-checked locking in instance() hands other threads a fully
     * constructed object.
     */
    private static volatile MGVegetaGlass lotuseedPackager = null;

    public static MGVegetaGlass instance() {
        // The unlocked check skips the class lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (lotuseedPackager == null) {
            synchronized (MGVegetaGlass.class) {
                if (lotuseedPackager == null) {
                    lotuseedPackager = new MGVegetaGlass();
                }
            }
        }
        return lotuseedPackager;
    }

    /**
     * Private, so instance() is the only way to get an object.
     */
    private MGVegetaGlass() {
    }


    @Deprecated
    public void init(Context context, String appid, String src, String versionName) {
    }

    @Deprecated
    public void setEventChangListener(EventChangListener eventChangListener) {
        // The listener is handed straight to the pipe; this class keeps no reference to it.
        MGCollectionPipe.instance().setEventChangListener(eventChangListener);
    }

    @Deprecated
    public void updateUid(String uid) {
    }

    @Deprecated
    public void record() {
        MGCollectionPipe.instance().record();
    }

    @Deprecated
    public void startDevice() {
        MGCollectionPipe.instance().startDevice();
    }

    @Deprecated
    public void stopDevice() {
        MGCollectionPipe.instance().stopDevice();
    }

    @Deprecated
    public void clearFiles() {
        MGCollectionPipe.instance().clearFiles();
    }

    @Deprecated
    public void system(String controllerClass, String functionName) {
    }

    /**
     * The four page overloads differ only in whether a refs list and a params map are added; each
     * maps one-to-one onto the pipe method with the same parameters.
     */
    @Deprecated
    public void page(String fromPage, String toPage) {
        MGCollectionPipe.instance().page(fromPage, toPage);
    }

    @Deprecated
    public void page(String fromPage, String toPage, Map<String, Object> params) {
        MGCollectionPipe.instance().page(fromPage, toPage, params);
    }

    @Deprecated
    public void page(String fromPage, String toPage, ArrayList<String> refs) {
        MGCollectionPipe.instance().page(fromPage, toPage, refs);
    }

    @Deprecated
    public void page(String fromPage, String toPage, ArrayList<String> refs, Map<String, Object> params) {
        MGCollectionPipe.instance().page(fromPage, toPage, refs, params);
    }

    @Deprecated
    public void itemsShow(String event, HashMap<String, String> items) {
        MGCollectionPipe.instance().itemsShow(event, items);
    }

    @Deprecated
    public void cparamsShow(String fromPage, HashMap<String, String> cps) {
        MGCollectionPipe.instance().cparamsShow(fromPage, cps);
    }

    public void onEvent(Event networkEvent) {
        MGCollectionPipe.instance().onEvent(networkEvent);
    }

    /**
     * Shorthand for the three-string overload: event("x") becomes event("x", "", ""), so the pipe
     * gets empty strings rather than nulls for the function name and param.
     */
    public void event(String eventId) {
        event(eventId, "", "");
    }

    public void event(String controllerClass, String functionName, String param) {
        MGCollectionPipe.instance().event(controllerClass, functionName, param);
    }

    /**
     * The integer category is passed through unchanged alongside the params map.
     */
    public void event(String controllerClass, Map<String, Object> params, int category) {
        MGCollectionPipe.instance().event(controllerClass, params, category);
    }

    /**
     * Without a category this calls the pipe's two-argument event, so any default category is the
     * pipe's choice, not this class's.
     */
    public void event(String controllerClass, Map<String, Object> params) {
        MGCollectionPipe.instance().event(controllerClass, params);
    }

    public void event(String controllerClass, String functionName, Map<String, Object> params) {
        MGCollectionPipe.instance().event(controllerClass, functionName, params);
    }

    public void webCrash(String crashFilePath, byte[] data, UploadCallBack uploadCallBack) {
        // The crash path, raw bytes and callback are passed through unchanged.
        MGCollectionPipe.instance().webCrash(crashFilePath, data, uploadCallBack);
    }

    /**
     * From here on, each setter writes to the MGCollectionConfig singleton rather than to any
     * field of this class.
     */
    @Deprecated
    public void setAPPID(String appID) {
        MGCollectionConfig.getInstance().setAppID(appID);
    }

    @Deprecated
    public void setSocketNetWork(boolean useSocket) {
        MGCollectionConfig.getInstance().setSocketNetWork(useSocket);
    }

    @Deprecated
    public void setGzipEnable(boolean gzip) {
        MGCollectionConfig.getInstance().setGzipEnable(gzip);
    }

    @Deprecated
    public void setMaxFileSize(long maxFileSize) {
        MGCollectionConfig.getInstance().setMaxFileSize(maxFileSize);
    }

    @Deprecated
    public void setMaxTimeDiff(long maxTimeDiff) {
        MGCollectionConfig.getInstance().setMaxTimeDiff(maxTimeDiff);
    }

    @Deprecated
    public void setCrashUrl(String crashUrl) {
        MGCollectionConfig.getInstance().setCrashUrl(crashUrl);
    }

    @Deprecated
    public void setNeedRefs(boolean needRefs) {
        MGCollectionConfig.getInstance().setNeedRefs(needRefs);
    }

    @Deprecated
    public void setDebugMode() {
        // Takes no argument and always passes true, so debug mode cannot be switched off through
        // this class.
        MGCollectionConfig.getInstance().setDebugModeEnable(true);
    }

    @Deprecated
    public void setIsVip(boolean isVip) {
        MGCollectionConfig.getInstance().setIsVip(isVip);
    }
}
