/*
 * Returns the current hour of the day, 0 to 23, in the device's default time zone, using one
 * shared Calendar that each call resets to the current time.
 */
package com.bellano.notification.util;

import java.util.Calendar;

/**
 * desc : TimeHelper
 */
public class TimeHelper
{

    private static TimeHelper instance = new TimeHelper();

    private Calendar mCalendar;

    private TimeHelper() {
        mCalendar = Calendar.getInstance();
    }

    public static TimeHelper getInstance() {
        return instance;
    }

    public int getHourBy24() {
        long currentTime = System.currentTimeMillis();
        mCalendar.setTimeInMillis(currentTime);
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }
}
