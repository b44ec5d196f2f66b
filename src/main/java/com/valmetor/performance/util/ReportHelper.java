package com.valmetor.performance.util;

import android.content.Context;

import com.ixronex.utils.MGSingleInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Writes the monitors' records as lines of report/&lt;start time&gt;/&lt;type&gt;.csv in the
 * app's files. Nothing is written before createNewReports.
 */
public class ReportHelper {
    private static File sReportDir;

    /**
     * Starts a new report directory; later records go there.
     */
    public static synchronized void createNewReports() {
        Context context = MGSingleInstance.ofContext();
        if (context == null) {
            return;
        }
        File dir = new File(new File(context.getFilesDir(), "report"), String.valueOf(System.currentTimeMillis()));
        if (dir.isDirectory() || dir.mkdirs()) {
            sReportDir = dir;
        }
    }

    public static synchronized void writeFile(String type, String content) {
        if (sReportDir == null || content == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(sReportDir, type + ".csv"), true);
            out.write(content.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            LogUtil.logE("ReportHelper", "write " + type + ": " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The simple name of an activity class name: "a.b.MainAct" gives "MainAct".
     */
    public static String getActName(Object activity) {
        if (activity == null) {
            return "";
        }
        String name = activity.toString();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
