package com.brivazo.mgacra.utils;

import android.content.Context;

import com.ixronex.utils.MGInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Channel, device id and report keys for the crash reports.
 */
public class ParamsHelper {

    private static final ParamsHelper sInstance = new ParamsHelper();

    private final AtomicInteger mSeq = new AtomicInteger();

    public static ParamsHelper getInstance() {
        return sInstance;
    }

    public String getChannel(Context context) {
        return MGInfo.getChannel(context);
    }

    public String getDeviceId(Context context) {
        return MGInfo.getDid();
    }

    /**
     * A key no other report of this process has: the time and a sequence number.
     */
    public String getReportFileName() {
        return "crash_" + System.currentTimeMillis() + "_" + mSeq.incrementAndGet();
    }
}
