package com.brivazo.uni.biz.util.calendar;

import java.util.Calendar;

/**
 * Calendar arithmetic the month views need.
 */
public class CalendarUtils {

    /**
     * month is 0-based as in Calendar.MONTH; leap years give February 29 days.
     */
    public static int getDaysInMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
