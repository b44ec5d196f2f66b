/*
 * Each tracking method checks mEnabled, set by initMta, before calling StatService, so nothing is
 * sent until initMta(true, ...) runs and sending stops after initMta(false, ...). The channel is
 * only stored for getChannel; no tracking call here passes it on.
 */
package com.brivazo.manager;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Map;
import java.util.Properties;

/**
 * Sends the statistics to MTA as well, when the app asks for MTA (initMta); otherwise every call
 * does nothing.
 */
public class MtaManager {

    private static MtaManager sInstance;

    private final Context mContext;
    /**
     * volatile so the flag and channel set by initMta on one thread are seen by tracking calls on
     * other threads.
     */
    private volatile boolean mEnabled;
    private volatile String mChannel;

    public static synchronized MtaManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept when there is one, so the singleton holds no
            // activity; the first caller's context is used for good.
            sInstance = new MtaManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private MtaManager(Context context) {
        mContext = context;
    }

    public void initMta(boolean useMta, String channel) {
        mEnabled = useMta;
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }

    public void trackCustomKVEvent(String eventId, Properties properties) {
        if (mEnabled) {
            StatService.trackCustomKVEvent(mContext, eventId, properties);
        }
    }

    /**
     * The map's values are sent as their text; null values are left out.
     */
    public void trackCustomKVEvent(String eventId, Map<String, Object> extra) {
        if (!mEnabled) {
            return;
        }
        Properties properties = new Properties();
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                // Properties is a Hashtable and rejects null keys and values, so such entries are
                // skipped; others are sent as text, e.g. an Integer 3 becomes "3".
                if (entry.getKey() != null && entry.getValue() != null) {
                    properties.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        StatService.trackCustomKVEvent(mContext, eventId, properties);
    }

    public void trackCustomEvent(String eventId, String... args) {
        if (mEnabled) {
            StatService.trackCustomEvent(mContext, eventId, args);
        }
    }

    /**
     * Page tracking uses the context passed in, not the stored application context.
     */
    public void trackBeginPage(Context context, String pageName) {
        if (mEnabled) {
            StatService.trackBeginPage(context, pageName);
        }
    }

    public void trackEndPage(Context context, String pageName) {
        if (mEnabled) {
            StatService.trackEndPage(context, pageName);
        }
    }
}
