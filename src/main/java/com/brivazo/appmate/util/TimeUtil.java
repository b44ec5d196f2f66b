package com.brivazo.appmate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the log items: on the charts, in the record file names and in the csv records.
 */
public class TimeUtil {

    /**
     * "HH:mm:ss", for chart labels and the log list.
     */
    public static String getTimeHMS(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * "yyyyMMddHHmmss", for record file names.
     */
    public static String getDetailTimelong(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss.SSS", as written in the csv records and read back by string2longTime.
     */
    public static String getDetailTimelong2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }

    /**
     * Reads a getDetailTimelong2 time; 0 when it cannot be read.
     */
    public static long string2longTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
