/*
 * Keeps one ANR watchdog, started on the first getInstance call and limited to main-thread stalls.
 * init sets the watchdog's timeout and attaches a listener. The listener turns each ANRError stack
 * into text and logs it. When reporting is enabled, it also sends the stack as a stack crash, but
 * only if the top frames differ from the previous ANR's. It records an event for every ANR.
 */
package com.valmetor.performance.helper.anrmonitor;

import android.text.TextUtils;

import com.valmetor.performance.PerformanceExec;
import com.valmetor.performance.util.LogUtil;
import com.brivazo.mgacra.MGACRA;
import com.brivazo.utils.MGVegetaGlass;

public class AnrHelper {

    static AnrHelper instance = null;

    /**
     * The watchdog starts before any timeout or listener is set on it; those arrive only when init
     * or set_timeoutInterval is later called on this instance.
     */
    private AnrHelper() {
        watchDog = new ANRWatchDog();
        watchDog.setReportMainThreadOnly();
        watchDog.start();
    }

    public static synchronized AnrHelper getInstance() {
        if (instance == null) {
            instance = new AnrHelper();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param _timeoutInterval 时长
     */
    public void init(int _timeoutInterval) {
        if (watchDog != null) {
            watchDog.set_timeoutInterval(_timeoutInterval);
            watchDog.setANRListener(new ANRWatchDog.ANRListener() {
                @Override
                public void onAppNotResponding(ANRError error) {
                    StringBuilder sbu = new StringBuilder();
                    StackTraceElement[] errors = error.getStackTrace();
                    int linecount = 0;
                    for (StackTraceElement e : errors) {
                        sbu.append(e.toString() + "\n");
                        // With linelen 3, thislines is captured when linecount is 2, right after
                        // the third frame is appended, so it holds exactly the top three frames; a
                        // stack shorter than that leaves the previous ANR's value in place.
                        if (linecount < linelen) {
                            if (linecount == linelen - 1) {
                                thislines = sbu.toString();
                            }
                            linecount++;
                        }

                    }
                    LogUtil.logD(sbu.toString());
                    if (PerformanceExec.getInstance().isReport()) {
                        // lastlines starts as "", so the first ANR is always sent. After that, an
                        // ANR is sent only when its top frames differ
                        // from the previous one's.
                        if (!TextUtils.equals(lastlines, thislines)) {
                            MGACRA.sendStackCrash(sbu.toString());
                        }
                    }
                    // Updated even when reporting is off, so the next comparison is against the
                    // last ANR seen, not the last one sent.
                    lastlines = thislines;

                    MGVegetaGlass.instance().event("000200001");

                }
            });
        }

    }

    String lastlines = "";
    String thislines;
    int linelen = 3;
    ANRWatchDog watchDog;

    public void set_timeoutInterval(int _timeoutInterval) {
        if (watchDog != null) {
            watchDog.set_timeoutInterval(_timeoutInterval);
        }

    }
}
