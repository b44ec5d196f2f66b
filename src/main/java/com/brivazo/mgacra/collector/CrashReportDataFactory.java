/*
 * Turns a throwable, or a stack text given directly, into one CrashReportData map. createCrashData
 * prints the full trace into a string and hands it to createReportData. That method adds the
 * report type, the time in seconds, the calling thread, the device model and the SDK level. When a
 * context is present it also adds the package, the version, the channel and the device id. Params
 * passed to createCrashData are put last.
 */
package com.brivazo.mgacra.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.brivazo.mgacra.utils.ParamsHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Builds a report: the stack, the report type (0 uncaught crash, 1 caught exception, 2 stack
 * report), the time and what app and device it happened on.
 */
public class CrashReportDataFactory {

    private final Context mContext;

    public CrashReportDataFactory(Context context) {
        mContext = context;
    }

    public CrashReportData createCrashData(Throwable throwable, int type) {
        return createCrashData(throwable, type, null);
    }

    public CrashReportData createCrashData(Throwable throwable, int type, Map<String, String> params) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the whole trace, causes included, into the StringWriter; the
        // flush makes sure all of it is there before toString reads it.
        throwable.printStackTrace(pw);
        pw.flush();
        CrashReportData data = createReportData(sw.toString(), type);
        if (params != null) {
            // Put after the computed fields, so a caller's key such as "type" or "stack" replaces
            // the built value.
            data.putAll(params);
        }
        return data;
    }

    public CrashReportData createReportData(String stack, int type) {
        CrashReportData data = new CrashReportData();
        data.put("stack", stack);
        data.put("type", String.valueOf(type));
        // Seconds, not milliseconds: 12345678 ms becomes "12345".
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The thread calling this method, which need not be the thread that threw.
        data.put("thread", Thread.currentThread().getName());
        data.put("model", Build.MODEL);
        data.put("os", String.valueOf(Build.VERSION.SDK_INT));
        // Without a context the package, version, channel and did fields are left out entirely.
        if (mContext != null) {
            data.put("package", mContext.getPackageName());
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                data.put("version", String.valueOf(info.versionName));
                data.put("versionCode", String.valueOf(info.versionCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.put("channel", ParamsHelper.getInstance().getChannel(mContext));
            data.put("did", ParamsHelper.getInstance().getDeviceId(mContext));
        }
        return data;
    }
}
