/*
 * Forwards debug, info, warn and error messages to Android's Log, dropping each one unless the
 * shared SdkLog.level threshold is at or below that method's rank of 1 to 4.
 */
package com.tencent.mm.sdk.log;

import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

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
    public final void debug(String tag, String msg) {
        // Ranks rise from debug 1 to error 4; a level of 3, for example, lets warn and error
        // through and silences debug and info.
        if (SdkLog.level <= 1) {
            Log.d(tag, msg);
        }
    }

    @Override
    public final void info(String tag, String msg) {
        if (SdkLog.level <= 2) {
            Log.i(tag, msg);
        }
    }

    @Override
    public final int getLevel() {
        return SdkLog.level;
    }

    @Override
    public final void warn(String tag, String msg) {
        if (SdkLog.level <= 3) {
            Log.w(tag, msg);
        }
    }

    @Override
    public final void error(String tag, String msg) {
        if (SdkLog.level <= 4) {
            Log.e(tag, msg);
        }
    }
}
