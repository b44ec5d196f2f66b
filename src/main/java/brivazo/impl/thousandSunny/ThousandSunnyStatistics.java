/*
 * Forwards download, timing, web view type and crash events to one optional static
 * StatisticsListener, and each collect method does nothing when no listener is set. checkCrashLog
 * counts an existing crash log into crashTimes and passes its bytes to the listener, which deletes
 * the log only by calling the given Callback's onSuccess.
 */
package brivazo.impl.thousandSunny;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("unused")
public class ThousandSunnyStatistics {
    /**
     * Every method here has an empty body, so a listener only needs to override the events it
     * cares about.
     */
    public static class StatisticsListener {
        public static class Callback {
            public void onSuccess() {
            }
        }

        public void onWebViewType(String type) {
        }

        public void onPrepareTime(long packageTime, long decompressTime) {
        }

        public void onCrashLog(byte[] log, Callback callback) {
        }

        public void onBeginDownload(String type) {
        }

        public void onFailedLoadso(String type) {
        }
    }

    /**
     * A single static listener: each call to setStatisticsListener replaces the previous one, and
     * null turns reporting off.
     */
    protected static StatisticsListener sListener = null;
    private static String TAG = "ThousandSunnyStatistics";

    public static void setStatisticsListener(StatisticsListener listener) {
        ThousandSunnyStatistics.sListener = listener;
    }

    public static void collectPrepareTime(long packageTime, long decompressTime) {
        if (ThousandSunnyStatistics.sListener != null) {
            ThousandSunnyStatistics.sListener.onPrepareTime(packageTime, decompressTime);
        }
    }

    public static void collectWebViewType(String type) {
        if (ThousandSunnyStatistics.sListener != null) {
            ThousandSunnyStatistics.sListener.onWebViewType(type);
        }
    }

    public static void collectBeginDownload(String type) {
        if (ThousandSunnyStatistics.sListener != null) {
            ThousandSunnyStatistics.sListener.onBeginDownload(type);
        }
    }

    public static void collectFailedLoadSo(String type) {
        if (ThousandSunnyStatistics.sListener != null) {
            ThousandSunnyStatistics.sListener.onFailedLoadso(type);
        }
    }


    /**
     * Adds one to crashTimes each time it runs while the crash log exists. A stored -1 becomes 1
     * and 1 becomes 2, which reaches the controller's limit and disables XWalk at the next init.
     * Because the log stays until the listener confirms, later calls count it again.
     */
    public static void checkCrashLog(Context context) {
        final File log = new File("/data/data/" + context.getPackageName() + "/crash.log");
        if (log.exists()) {
            ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(context);
            int temp = parser.getInt("crashTimes");
            if (-1 == temp) {
                parser.put("crashTimes", 1);
            } else {
                ++temp;
                parser.put("crashTimes", temp);
            }


            byte[] in = null;
            if (ThousandSunnyStatistics.sListener != null) {
                try {
                    BufferedInputStream fis = new BufferedInputStream(new FileInputStream(log));
                    // The buffer is sized from available() and filled with a single read.
                    int size = fis.available();
                    in = new byte[size];
                    fis.read(in);
                    fis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The log is deleted only when the listener calls onSuccess. With no listener set,
                // it stays until a version update removes it.
                ThousandSunnyStatistics.sListener.onCrashLog(in, new ThousandSunnyStatistics.StatisticsListener.Callback() {
                    public void onSuccess() {
                        log.delete();
                    }
                });
            }
        }
    }

}
