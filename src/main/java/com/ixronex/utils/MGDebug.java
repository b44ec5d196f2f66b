/*
 * Routes debug output through three static switches: IS_DEBUG gates Logcat output,
 * IS_IN_DEBUG_MODEL also lets the tagged d and e calls through, and IS_IN_APPMATE_MODEL gates
 * local broadcasts. Messages from the tagged d and e calls also go to the StatusFloat overlay,
 * optionally narrowed by the filter list. Broadcasts need initCtx to have run first, since they
 * use the stored application context. A separate start and end pair measures elapsed wall-clock
 * time through one shared field.
 */
package com.ixronex.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.bellano.view.StatusFloat;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.List;

public class MGDebug {
    /**
     * Default tag; initCtx replaces it with the package name when that lookup succeeds, and keeps
     * this value if it throws.
     */
    private static String TAG = "com.brivazo";

    public static boolean IS_DEBUG = false;

    public static boolean IS_IN_DEBUG_MODEL = false;

    public static boolean IS_IN_APPMATE_MODEL = false;

    private static List<String> sFliter = new ArrayList<String>();

    private static Context sCtx;

    private static OnVipTraceListener sListener;

    public MGDebug() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static void initCtx(Context context) {
        // Keeps the application context rather than the given one, so a short-lived Activity
        // passed here is not held by the static field.
        sCtx = context.getApplicationContext();
        try {
            TAG = ApplicationContextGetter.instance().get().getPackageName();
        } catch (Exception e) {

        }
    }

    public interface OnVipTraceListener {
        public void onVipTrace(String msg);
    }

    public static void setOnVipTraceListener(OnVipTraceListener listener) {
        sListener = listener;
    }

    /**
     * Logs via d only under IS_DEBUG, but the listener, if set, receives every message regardless
     * of the debug switches.
     */
    public static void vipTrace(String msg) {
        if (IS_DEBUG) {
            d(msg);
        }
        if (sListener != null) {
            sListener.onVipTrace(msg);
        }
    }

    /**
     * The one-argument form needs IS_DEBUG, so IS_IN_DEBUG_MODEL alone never reaches the tagged
     * overload from here; the same holds for e.
     */
    public static void d(String log) {
        if (IS_DEBUG) {
            d(TAG, log);
        }
    }

    public static void d(String tag, String log) {
        if (IS_DEBUG || IS_IN_DEBUG_MODEL) {
            update2Float(log);
            Log.d(tag, log);
        }
    }

    public static void v(String log) {
        if (IS_DEBUG) {
            Log.v(TAG, log);
        }
    }

    public static void w(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (IS_DEBUG) {
            w(TAG, msg);
        }
    }

    /**
     * Sends the warning as an INFO-level broadcast, which sendBroadCastToAppMate still drops
     * unless IS_IN_APPMATE_MODEL is set.
     */
    public static void w(String tag, String msg) {
        if (IS_DEBUG) {
            sendBroadCastToAppMate(tag, msg, "INFO");
            Log.w(tag, msg);
        }
    }

    /**
     * Unlike w, the mate calls ignore IS_DEBUG; only the checks inside sendBroadCastToAppMate
     * apply.
     */
    public static void mateDebug(String tag, String msg) {
        sendBroadCastToAppMate(tag, msg, "DEBUG");
    }

    public static void mateInfo(String tag, String msg) {
        sendBroadCastToAppMate(tag, msg, "INFO");
    }

    public static void mateError(String tag, String msg) {
        sendBroadCastToAppMate(tag, msg, "ERROR");
    }

    public static void mateWarn(String tag, String msg) {
        sendBroadCastToAppMate(tag, msg, "WARN");
    }

    public static void e(String tag, String log) {
        if (IS_DEBUG || IS_IN_DEBUG_MODEL) {
            update2Float(log);
            Log.e(tag, log);
        }
    }

    public static void e(String log) {
        if (IS_DEBUG) {
            e(TAG, log);
        }
    }

    public static void e(String tag, Exception e) {
        if (IS_DEBUG) {
            Log.e(tag, e.getMessage(), e);
        }
    }

    public static void printStackTrace(Exception e) {
        if (IS_DEBUG) {
            e.printStackTrace();
        }
    }

    public static void addFliter(String fliter) {
        sFliter.add(fliter);
    }

    public static void clearFliter() {
        sFliter.clear();
    }

    /**
     * With no filters every message is shown. Otherwise a message is shown only when its type, as
     * read by DebugRegexUtils, equals a filter that is "p" or "e", reformatted with its time and
     * fields; a matching filter of any other value shows nothing, and the first shown match ends
     * the loop.
     */
    static void update2Float(String log) {
        if (sFliter.size() == 0) {
            StatusFloat.addText(log);
        } else {
            for (String fliter : sFliter) {
                String type = DebugRegexUtils.getType(log);
                if (type.equals(fliter)) {
                    if (fliter.equals("p")) {
                        StatusFloat.addText("[时间:" + DebugRegexUtils.getTime(log) + "(" + fliter + ")]" + DebugRegexUtils.getMgjUrl(log)
                                + "\n\t" + DebugRegexUtils.getPtp(log));
                        return;
                    } else if (fliter.equals("e")) {
                        StatusFloat.addText("[时间:" + DebugRegexUtils.getTime(log) + "(" + fliter + ")] eventID:" + DebugRegexUtils.getEventId(log)
                                + " " + DebugRegexUtils.getMgjUrl(log));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Drops the message unless AppMate mode is on, initCtx has stored a context, and tag, message
     * and level are all non-empty; delivery uses LocalBroadcastManager, so only receivers in this
     * process see it.
     */
    private static void sendBroadCastToAppMate(String tag, final String msg, String level) {
        if (!IS_IN_APPMATE_MODEL) {
            return;
        }
        if (sCtx == null) {
            return;
        }
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(level)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.brivazo.broadcast.warning");
        intent.putExtra("msg", msg);
        intent.putExtra("tag", tag);
        intent.putExtra("level", level);
        LocalBroadcastManager.getInstance(sCtx).sendBroadcast(intent);
    }

    public static void log(String method, String msg, Throwable ex) {
        write(method, msg, ex);
    }

    public static void log(String method, String msg) {
        write(method, msg, null);
    }

    public static void log(String msg) {
        write("brivazo", msg, null);
    }

    public static void log(String msg, Throwable ex) {
        write("brivazo", msg, ex);
    }

    /**
     * setEnd returns milliseconds since the last setStart; all callers share this field, so
     * overlapping measurements overwrite each other, and without a prior setStart the result is
     * the whole epoch time.
     */
    private static long mStart;

    public static long getCurTime() {
        return System.currentTimeMillis();
    }

    public static void setStart() {
        mStart = System.currentTimeMillis();
    }

    public static long setEnd() {
        return System.currentTimeMillis() - mStart;
    }

    private static void write(String method, String msg, Throwable ex) {
        if (IS_DEBUG) {
            // The throwable is null for the overloads that pass none; Log.d then logs just the
            // message.
            Log.d(method, msg, ex);
        }
    }
}
