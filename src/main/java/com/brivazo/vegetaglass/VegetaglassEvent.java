/*
 * Builds analytics events of several kinds (page, custom, crash, HTTP network, socket network,
 * system and web crash) through static factories. Each factory sets the event type and the device
 * time in whole seconds, and some also read the network class, server time or app version.
 * toString, and format through it, turn an event into one tab-separated line that ends with the
 * extra map as JSON. makeSortedUrl puts query parameters in a fixed order so the same URL always
 * serializes the same way. addSnumToExtra stamps the event with a per-instance counter and
 * advances it.
 */
package com.brivazo.vegetaglass;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixronex.utils.AMUtils;
import com.ixronex.utils.MGInfo;
import com.ixronex.utils.ServerTimeUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brivazo.manager.PathStatistics;
import com.brivazo.utils.EnvConfig;
import com.brivazo.utils.VegetaglassConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VegetaglassEvent extends Event {

    /**
     * Shared by every event and created on first use by map2Json, with HTML escaping disabled so
     * characters such as < and = stay literal in the JSON.
     */
    protected static Gson sGson;

    /**
     * Returns a PageEvent subclass, and the timestamp keeps only whole seconds, so 12345 ms
     * becomes 12. The network class comes from getNetworkClassSafe, so a lookup failure records 0
     * rather than throwing.
     */
    public static VegetaglassEvent buildPage(String referUrl, String url,
            Map<String, Object> extra) {
        PageEvent builder = new PageEvent();
        builder.mEventType = EventType.Page;
        builder.mReferUrl = referUrl;
        builder.mUrl = url;
        builder.extra = extra;
        builder.mEventTimestamp = System.currentTimeMillis() / 1000;
        builder.network = getNetworkClassSafe();
        return builder;
    }

    /**
     * Sets the same fields as buildPage but creates a plain VegetaglassEvent of type Custom.
     */
    public static VegetaglassEvent buildEvent(String referUrl, String url,
            Map<String, Object> extra) {
        VegetaglassEvent builder = new VegetaglassEvent();
        builder.mEventType = EventType.Custom;
        builder.mReferUrl = referUrl;
        builder.mUrl = url;
        builder.extra = extra;
        builder.mEventTimestamp = System.currentTimeMillis() / 1000;
        builder.network = getNetworkClassSafe();
        return builder;
    }

    @Deprecated
    public static VegetaglassEvent buildCrash(Map<String, Object> extra) {
        // Delegates with isValid set to false.
        return buildCrash(extra, false);
    }

    /**
     * Crash events set no URL, refer URL or network class, only the extra map, the validity flag
     * and the timestamp.
     */
    public static VegetaglassEvent buildCrash(Map<String, Object> extra, boolean isValid) {
        CrashEvent builder = new CrashEvent();
        builder.isValid = isValid;
        builder.mEventType = EventType.Crash;
        builder.extra = extra;
        builder.mEventTimestamp = System.currentTimeMillis() / 1000;
        return builder;
    }

    public static VegetaglassEvent buildCatchCrash(Throwable throwable) {
        Map<String, Object> extra = new HashMap<>();
        // Holds the whole printed trace, including any cause chain, as one string under the key
        // "stack_track".
        String traceStr = stackTraceToString(throwable);
        extra.put("stack_track", traceStr);
        extra.put("currentURL", PathStatistics.getInstance().get("current_url"));
        extra.put("catch","true");
        // Caught crashes are flagged valid and also carry the string "true" under "catch".
        VegetaglassEvent event = buildCrash(extra, true);
        // Called before returning, so the event is already marked for immediate sending when the
        // caller gets it.
        event.immediately();
        return event;
    }

    @Deprecated
    public static VegetaglassEvent buildNetWork(String requestPath, int sysCode,
            long requestStart, long requestStop, long eventTimestamp, long adjust,
            int requestSize, int responseSize, int bizCode,
            String errorMsg, int network, Map<String, Object> extra) {
        // The eventTimestamp and adjust arguments are dropped, because the target overload
        // computes both itself.
        return buildNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, extra);
    }

    @Deprecated
    public static VegetaglassEvent buildNetWork(String requestPath, int sysCode,
            long requestStart, long requestStop,
            int requestSize, int responseSize, int bizCode,
            String errorMsg, int network, Map<String, Object> extra) {
        // The numeric biz code is passed on as its decimal string, so 200 becomes "200".
        return buildNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, String.valueOf(bizCode), errorMsg, network, extra);
    }

    public static VegetaglassEvent buildNetWork(String requestPath,int sysCode,
                                          long requestStart, long requestStop,
                                          int requestSize, int responseSize, String bizCode,
                                          String errorMsg, int network, Map<String, Object> extra)
    {
        NetEvent builder = new NetEvent();
        builder.mEventType = EventType.NetWork;
        builder.mRequestPath = requestPath;
        builder.mSysCode = sysCode;
        // The cost is in whatever unit the caller uses for start and stop: 1000 and 1250 give 250.
        builder.mRequestCostTime = requestStop - requestStart;
        builder.mRequestSize = requestSize;
        builder.mResponseSize = responseSize;
        builder.mBizCodeStr = bizCode;
        builder.error = errorMsg;
        builder.network = network;
        // A null extra becomes an empty map, so later puts such as the one in toString have a map
        // to write into.
        builder.extra = extra == null ? new HashMap<String, Object>() : extra;
        builder.ver = EnvConfig.getInstance().getVersionName();
        // Server time and device time are both reduced to seconds, so the two timestamps can be
        // compared directly.
        builder.mAdjust = ServerTimeUtil.currentServerTime() / 1000;
        builder.mEventTimestamp = System.currentTimeMillis() / 1000;
        return builder;
    }

    public static VegetaglassEvent buildSystem(String referUrl, String systemEventType) {
        SystemEvent builder = new SystemEvent();
        // System events are typed Invalid, and their real kind is kept in mSystemEventType.
        builder.mEventType = EventType.Invalid;
        builder.mReferUrl = referUrl;
        builder.mSystemEventType = systemEventType;
        builder.mEventTimestamp = System.currentTimeMillis() / 1000;
        return builder;
    }

    public static VegetaglassEvent buildWebCrash(String sendUrl, byte [] data, UploadCallBack callBack) {
        // Carries a raw payload, a callback and a target URL instead of an extra map.
        WebCrashEvent builder = new WebCrashEvent();
        builder.mEventType = EventType.WebCrash;
        builder.mData = data;
        builder.mCallBack = callBack;
        builder.mSendUrl = sendUrl;
        builder.mEventTimestamp = System.currentTimeMillis() / 1000;
        return builder;
    }

    public static VegetaglassEvent buildSocketNetWork(String requestPath, int sysCode,
            long requestStart, long requestStop,
            int requestSize, int responseSize,
            int bizCode, String errorMsg, int network,
            String serverip, String apiver, Map<String, Object> extra) {

        // Matches the String biz-code network builder, except that it stores an int biz code in
        // mBizCode and adds the server IP and API version.
        SocketNetEvent builder = new SocketNetEvent();
        builder.mEventType = EventType.SocketNet;
        builder.mRequestPath = requestPath;
        builder.mSysCode = sysCode;
        builder.mRequestCostTime = requestStop - requestStart;
        builder.mRequestSize = requestSize;
        builder.mResponseSize = responseSize;
        builder.mBizCode = bizCode;
        builder.error = errorMsg;
        builder.network = network;
        builder.serverip = serverip;
        builder.apiver = apiver;
        builder.extra = extra == null ? new HashMap<String, Object>() : extra;

        builder.mEventTimestamp = System.currentTimeMillis() / 1000;
        builder.mAdjust = ServerTimeUtil.currentServerTime() / 1000;
        builder.ver = EnvConfig.getInstance().getVersionName();

        return builder;
    }

    @Override
    public void addSnumToExtra(Context mContext) {
        if (extra == null) {
            extra = new HashMap<>();
        }

        // Reads the counter, stores it under "snum", then writes back the next value, so
        // successive calls give 5, 6, 7.
        Long snum = VegetaGlassV2.getInstance(mContext).getSumId();
        extra.put("snum", snum);

        VegetaGlassV2.getInstance(mContext).setSumId(snum +1);
    }

    @Override
    public String toString() {
        if (extra == null) {
            extra = new HashMap<>();
        }

        // toString changes the event itself: each call writes the current network value into
        // extra.
        extra.put("network", network);

        StringBuilder sb = new StringBuilder();
        // Field order is event time, start device time, type, app id, version name, extra's
        // "eventid", device id, user id, sorted URL, sorted refer URL and extra as JSON, separated
        // by tabs and ending with a newline.
        sb.append(mEventTimestamp).append("\t").append(mStartDeviceTimestamp).append("\t");
        sb.append(mEventType.type).append("\t").append(VegetaglassConfig.getInstance().getAppID()).append("\t");
        sb.append(MGInfo.getVersionName()).append("\t").append(extra.get("eventid")).append("\t");
        sb.append(getDeviceID()).append("\t").append(getUserID()).append("\t");
        sb.append(makeSortedUrl(getUrl())).append("\t").append(makeSortedUrl(getReferUrl())).append("\t");
        sb.append(extra == null ? "" : map2Json(extra)).append("\n");
        return sb.toString();
    }

    protected String map2Json(Map<String, Object> extra) {
        if (sGson == null) {
            GsonBuilder gb = new GsonBuilder();
            gb.disableHtmlEscaping();
            sGson = gb.create();
        }
        String result = "";
        try {
            result = sGson.toJson(extra, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    // Rebuilds the URL with its query parameters sorted by key; empty values are dropped.
    protected String makeSortedUrl(
            String uriString) {
        String res = "";
        // A null or empty URL yields an empty string.
        if (TextUtils.isEmpty(uriString)) {
            res = "";
        } else {
            Uri uri = Uri.parse(uriString);
            Map<String, String> params = AMUtils
                    .parseUriDecode(uriString);
            // A URL that yields no parameters is returned unchanged.
            if (params == null || params.size() == 0) {
                res = uriString;
            } else {
                ArrayList<String> keyList = new ArrayList<>();
                Set<Map.Entry<String, String>> entrySet = params
                        .entrySet();
                String key = "";
                for (Iterator<Map.Entry<String, String>> iterator = entrySet
                        .iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, String> next = iterator.next();
                    key = next.getKey();
                    keyList.add(key);
                }
                // Keys sort in natural String order, so "b=2&a=1" becomes "a=1&b=2".
                Collections.sort(keyList);
                int keyLen = 0;
                StringBuilder paramString = new StringBuilder(
                        128);
                for (Iterator<String> iterator = keyList
                        .iterator(); iterator.hasNext(); ) {
                    key = iterator.next();
                    if (!TextUtils.isEmpty(params.get(key))) {
                        try {
                            // Values go back through form encoding, so a space becomes "+". A
                            // value whose encoding throws is skipped without notice.
                            String encodeValue = URLEncoder
                                    .encode(params.get(key),
                                            "UTF-8");
                            paramString.append(key);
                            paramString.append('=');
                            paramString.append(encodeValue);
                            paramString.append('&');
                        } catch (Exception e) {
                        }
                    }
                }
                // Removes the trailing '&'. If every value was empty, the result ends in a bare
                // "?".
                keyLen = paramString.length();
                if (keyLen > 0) {
                    paramString.deleteCharAt(keyLen - 1);
                }
                res = uri.getScheme() + "://"
                        + uri.getAuthority() + uri.getPath() + "?"
                        + paramString.toString();
                if (uriString.contains("#")) {
                    String tmp = "#" + uri.getFragment();
                    res += tmp;
                }
            }
        }

        return res;
    }

    static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Catches Throwable, so even Errors from the lookup yield 0.
     */
    static int getNetworkClassSafe() {
        int result = 0;
        try {
            result = MGInfo.getNetworkClass();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String format() {
        // Same output as toString, so it also writes the network value into extra.
        return toString();
    }

    @Override
    public boolean sendImmediately() {
        // Returns the inherited immediately flag, which buildCatchCrash has already marked through
        // immediately().
        return immediately;
    }
}
