package com.brivazo.hdp.framework.debug;

import android.util.Log;
import android.webkit.ConsoleMessage;

/**
 * Watches the web pages: what their scripts write to the console and the events the web engine
 * reports are written to the log.
 */
public class HDPEagleMonitor {

    private static final String TAG = "HDPEagleMonitor";

    private static HDPEagleMonitor sInstance;

    public static synchronized HDPEagleMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new HDPEagleMonitor();
        }
        return sInstance;
    }

    private HDPEagleMonitor() {
    }

    /**
     * One console line of a page, at the level the script wrote it.
     */
    public void logJSConsole(ConsoleMessage consoleMessage) {
        String msg = consoleMessage.message() + " -- From line " + consoleMessage.lineNumber()
                + " of " + consoleMessage.sourceId();
        ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        if (level == ConsoleMessage.MessageLevel.ERROR) {
            Log.e(TAG, msg);
        } else if (level == ConsoleMessage.MessageLevel.WARNING) {
            Log.w(TAG, msg);
        } else {
            Log.d(TAG, msg);
        }
    }

    /**
     * An event of the web engine; an important one is logged at info level, others at debug.
     */
    public void logEvent(String event, String message, boolean important) {
        if (important) {
            Log.i(TAG, event + ": " + message);
        } else {
            Log.d(TAG, event + ": " + message);
        }
    }
}
