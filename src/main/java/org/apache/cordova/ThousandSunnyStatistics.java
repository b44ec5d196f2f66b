/*
 * Forwards statistics to a single static listener and detects a crash log left from an earlier
 * run. Each collect method does nothing when no listener is set. checkCrashLog, called by the
 * controller's prepare before it decides on any work, sets the config flag 'disabledAsCrash' so
 * that init keeps the engine off. It then hands the log bytes to the listener and deletes the file
 * only when the listener calls back onSuccess.
 */
package org.apache.cordova;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ThousandSunnyStatistics {
    private static String TAG = "ThousandSunnyStatistics";

    /**
     * Only one listener is held: setting a new one replaces the previous one, and setting null
     * turns reporting off.
     */
    protected static StatisticsListener sListener = null;

    public static void setStatisticsListener(StatisticsListener l)
    {
        sListener = l;
    }

    public static void collectPrepareTime(long downloadTime, long decompressTime)
    {
        if (null != sListener) {
            sListener.onPrepareTime(downloadTime, decompressTime);
        }
    }

    public static void collectWebViewType(String webViewType) {
        if (null != sListener) {
            sListener.onWebViewType(webViewType);
        }
    }

    // If a crash log from a previous run exists, the engine is disabled
    // and the log is handed to the listener.
    public static void checkCrashLog(Context context) {
        // The same path that checkXWalkVersionUpdated deletes on a version change, built from the
        // package name.
        File logFile = new File("/data/data/"
            + context.getPackageName() + "/crash.log");

        if (logFile.exists()) {
            ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(context);
            if (!parser.getBoolean("disabledAsCrash")) {
                parser.put("disabledAsCrash", true);
            }
            // Without a listener the log file stays, so the flag keeps being set on each check
            // until a version update removes the log.
            if (null != sListener) {
                int bytes = 0;
                byte[] binBuffer = null;
                try{
                    InputStream in = new BufferedInputStream(new FileInputStream(logFile));
                    // available() is taken as the file size, and the whole log is read in one call
                    // into a buffer of that size.
                    bytes = in.available();
                    binBuffer = new byte[bytes];
                    in.read(binBuffer);
                    in.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Deletion is left to the callback, so a listener that never calls onSuccess keeps
                // the log, and the engine stays disabled on later checks.
                sListener.onCrashLog(binBuffer, new StatisticsListener.Callback (){
                    @Override
                    public void onSuccess() {
                        // Remove this log file since the listener has handled it
                        logFile.delete();
                    }
                });
            }
        }
    }

    /**
     * Every method does nothing by default, so a subclass overrides only the events it wants.
     */
    public static class StatisticsListener {
        public void onWebViewType(String webViewType) {

        }

        public void onPrepareTime(long downloadTime, long decompressTime) {

        }

        public void onCrashLog(byte[] binBuffer, Callback callback) {

        }

        /**
         * Passed to onCrashLog; calling onSuccess deletes the crash log file.
         */
        public static class Callback {
            public void onSuccess() {

            }
        }
    }
}
