/*
 * Formats the time left between two millisecond values as a countdown label made of a prefix, a
 * truncated count and a resource unit string. The shorter overloads supply a start of 0, a fixed
 * prefix and MINUTES.
 */
package com.brivazo.uni.base.utils;

import com.brivazo.uni.base.R;

public class TimeUtils {

    public enum MimimalTimer {
        MINUTES, HOURS, DAYS, MOUTHS
    }
    public static String calcRestTime(long retInms) {
        return calcRestTime(0, retInms);
    }

    // 计算当前时间和目标时间的时间差
    public static String calcRestTime(long currentProgressInms, long totalProgressInms) {
        return calcRestTime(currentProgressInms, totalProgressInms, MimimalTimer.MINUTES);
    }

    public static String calcRestTime(long currentProgressInms, long totalProgressInms, MimimalTimer minimalTimer) {
        return calcRestTime("距离报名结束还有", currentProgressInms, totalProgressInms, minimalTimer);
    }

    public static String calcRestTime(String prefix, long currentProgressInms, long totalProgressInms, MimimalTimer minimalTimer) {
        // Without an application context the resource strings cannot be read, so an empty string
        // comes back.
        if (ApplicationUtil.getInstance().getApplicationContext() == null) {
            return "";
        }

        // The division truncates: 1999 ms left becomes 1 second, and every unit below is truncated
        // the same way.
        long restTimeInSeconds = (totalProgressInms - currentProgressInms) / 1000;
        // Zero or negative time left returns the finished text alone, with no prefix.
        if (restTimeInSeconds <= 0) {
            return ApplicationUtil.getInstance().getApplicationContext().getString(R.string.u_base_finished);
        } else if (restTimeInSeconds < 60) {
            // Under a minute still reads as 1 minute; for example, 30 seconds left gives prefix +
            // 1 + the minute unit.
            return prefix + 1 + ApplicationUtil.getInstance().getApplicationContext().getString(R.string.u_base_minute);
        } else {
            long restTimeInMinutes = restTimeInSeconds / 60;
            if (restTimeInMinutes < 60) {
                return prefix + restTimeInMinutes + ApplicationUtil.getInstance().getApplicationContext().getString(R.string.u_base_minute);
            } else {
                long restTimeInHours = restTimeInMinutes / 60;
                if (restTimeInHours < 24) {
                    return prefix + restTimeInHours + ApplicationUtil.getInstance().getApplicationContext().getString(R.string.u_base_hour);
                } else {
                    // For example, 90000 seconds gives 1500 minutes and 25 hours, so it lands here
                    // as 1 day.
                    long restTimeInDay = restTimeInHours / 24;
                    if (restTimeInDay < 7) {
                        return prefix + restTimeInDay + ApplicationUtil.getInstance().getApplicationContext().getString(R.string.u_base_day);
                    } else {
                        // Seven days or more is shown in whole weeks; for example, 20 days gives
                        // 2.
                        long remainWeek = restTimeInDay / 7;
                        return prefix + remainWeek + ApplicationUtil.getInstance().getApplicationContext().getString(R.string.u_base_week);
                    }
                }
            }
        }

    }
}
