package com.tencent.mm.sdk.log;

import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Printer that forwards to android.util.Log, gated by the shared SdkLog.level. A call prints only
 * when the level is at or below that method's threshold.
 */
final class AndroidLogger implements SdkLog.Printer {
    AndroidLogger() {
        // never runs; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void debug(String str, String str2) {
        // Thresholds rise by one per method, debug 1 to error 4, so level 3 lets only warn and
        // error through.
        if (SdkLog.level <= 1) {
            Log.d(str, str2);
        }
    }

    @Override
    public final void info(String str, String str2) {
        if (SdkLog.level <= 2) {
            Log.i(str, str2);
        }
    }

    @Override
    public final int getLevel() {
        return SdkLog.level;
    }

    @Override
    public final void warn(String str, String str2) {
        if (SdkLog.level <= 3) {
            Log.w(str, str2);
        }
    }

    @Override
    public final void error(String str, String str2) {
        if (SdkLog.level <= 4) {
            Log.e(str, str2);
        }
    }
}
