/*
 * Formats message timestamps for chat display. Results include clock times, month-day strings,
 * relative labels such as today, yesterday or a weekday, and year/month/day for older messages. It
 * also checks the five-minute gap that decides whether a time is shown, and whether two dates
 * share a week or month. Localized strings come from the context held by IMEntrance when one is
 * available, with built-in fallbacks otherwise. All calendar work uses the device's default time
 * zone and locale.
 */
package com.brivazo.uni.im.util;

import android.content.Context;

import com.brivazo.uni.im.IMEntrance;
import com.brivazo.uni.im.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    /**
     * Static formatters shared by every call to getTimeDisplayV2.
     */
    private static SimpleDateFormat formatYear = new SimpleDateFormat("yy/MM/dd");
    private static SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so in the fallback entry 0 is Sunday. Filled once
     * at class load from resources, or from the literal list when no context exists yet.
     */
    private static String[] WEEKDAYS = null;

    static {
        Context context = IMEntrance.getInstance().getContext();
        if (context != null) {
            WEEKDAYS = context.getResources().getStringArray(R.array.u_im_week_date_array);
        } else {
            WEEKDAYS = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        }

    }

    /**
     * Formats epoch milliseconds as a 24-hour clock time with seconds; values below 1 give null.
     */
    public static String getDateStyle(Long date) {
        if (date < 1) {
            return null;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            return formatter.format(date);
        }

    }

    /**
     * format Date to style is like "09-09"
     */
    public static String getDateString(Long date) {
        // Zero and negative timestamps give null rather than a formatted epoch date.
        if (date < 1) {
            return null;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            return formatter.format(date);
        }
    }

    /**
     * @param preDate    前一条消息的时间
     * @param currentDate 当前消息的时间
     * @return 大于5分钟，显示时间，否则不显示
     */
    public static boolean needDisplayTime(Date preDate, Date currentDate) {
        // A missing date on either side always shows the time.
        if (preDate == null || currentDate == null) {
            return true;
        }

        long time;
        // The difference is truncated to whole seconds. Example: 299999 ms becomes 299 s, below
        // 300, so no time is shown, while exactly 300000 ms shows it. A current date earlier than
        // the previous one gives a negative value and also hides the time.
        time = TimeUnit.MILLISECONDS.toSeconds(currentDate.getTime() - preDate.getTime());

        if (time >= 5 * 60) {
            return true;
        }

        return false;
    }

    /**
     * Labels the date by the day boundary it falls after: today, yesterday, the day before, or
     * else a full year-month-day. The hour is not padded and the minute is padded to two digits.
     */
    public static String getTimeDiffDesc(Date date) {

        if (date == null) {
            return null;
        }

        String timeDesc;
        Context context = IMEntrance.getInstance().getContext();

        Calendar curCalendar = Calendar.getInstance();
        Date now = new Date();
        curCalendar.setTime(now);

        Calendar thenCalendar = Calendar.getInstance();
        thenCalendar.setTime(date);
        // These boundaries zero only hour, minute and second, so milliseconds keep the current
        // value. A date exactly on a boundary is neither before nor after it and falls to a later
        // branch.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
        today.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        today.set(Calendar.DATE, curCalendar.get(Calendar.DATE));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(now);
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);

        Calendar beforeYesterday = Calendar.getInstance();
        beforeYesterday.setTime(now);
        beforeYesterday.add(Calendar.DATE, -2);
        beforeYesterday.set(Calendar.HOUR_OF_DAY, 0);
        beforeYesterday.set(Calendar.MINUTE, 0);
        beforeYesterday.set(Calendar.SECOND, 0);

        int year = thenCalendar.get(Calendar.YEAR);
        int month = thenCalendar.get(Calendar.MONTH);
        int day = thenCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = thenCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = thenCalendar.get(Calendar.MINUTE);
        String minuteString = "";

        // Example: minute 5 gives "0" + 5 = "05", while minute 42 gives "42".
        if (minute < 10) {
            minuteString = "0";
        }

        // The today label and the resource-based yesterday label write the time as "H : mm", and
        // the other branches as "H:mm". Calendar.MONTH is zero-based, so the final branch prints
        // month + 1.
        if (thenCalendar.after(today)) {
            // 今天的消息
            timeDesc = "今天 " + hour + " : " + minuteString + minute;
        } else if (thenCalendar.before(today) && thenCalendar.after(yesterday)) {
            // 昨天的消息
            if (context != null) {
                String yesterdayStr = context.getResources().getString(R.string.u_im_yesterday_str);
                timeDesc = yesterdayStr + " " + hour + " : " + minuteString + minute;
            } else {
                timeDesc = "昨天 " + hour + ":" + minuteString + minute;
            }

        } else if (thenCalendar.before(yesterday) && thenCalendar.after(beforeYesterday)) {
            // 前天的消息
            timeDesc = "前天 " + hour + ":" + minuteString + minute;
        } else {
            // 更早的消息
            timeDesc = year + "-" + (month + 1) + "-" + day + " " + hour + ":"
                    + minuteString + minute;
        }
        return timeDesc;
    }

    /**
     * @param messageDate timestamp in seconds, not in milliseconds
     */
    public static String getTimeDisplayV2(long messageDate) {
        // Converts seconds to milliseconds before formatting; non-positive input, a null result or
        // a failure all give an empty string.
        String retVal;

        if (messageDate <= 0) {
            return "";
        }

        try {
            Date tmpDate = new Date(messageDate * 1000);
            retVal = getTimeDisplayV2(tmpDate);
            if (retVal != null) {
                return retVal;
            } else {
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Chooses among four formats by comparing the message's age with the time since today's
     * midnight, yesterday's midnight and the midnight six days before today. Example at 10:00: a
     * message from 08:00 is 2 h old, under the 10 h since midnight, so it shows as HH:mm. One from
     * 20:00 the previous day is 14 h old, under 34 h, so it gets the yesterday label.
     */
    public static String getTimeDisplayV2(Date date) {
        if (date == null) {
            return null;
        }

        String timeStr;

        long messageTimeStamp = date.getTime();
        long currentTimeStamp = System.currentTimeMillis();
        long todayTimeStamp = getTodayMidnight();
        long rangeWeekStamp = todayTimeStamp - 1000L * 60 * 60 * 24 * 6; // 记录六天前的时间戳
        long diff = currentTimeStamp - messageTimeStamp;
        long diffToday = currentTimeStamp - todayTimeStamp;
        long diffWeek = currentTimeStamp - rangeWeekStamp;
        // A message later than now has a negative age and also lands here.
        if (diff < diffToday) {
            // 当前天显示
            Date dateMsg = new Date(messageTimeStamp);
            timeStr = formatToday.format(dateMsg);
        } else if (diff < diffWeek) {
            long yesterdayMidnight = todayTimeStamp - 1000L * 60 * 60
                    * 24; // 记录昨天时间戳
            long diffYesterday = currentTimeStamp - yesterdayMidnight;
            if (diff < diffYesterday) {
                Context context = IMEntrance.getInstance().getContext();
                if (context != null) {
                    timeStr = context.getResources().getString(R.string.u_im_yesterday_str);;
                } else {
                    timeStr = "昨天";
                }

            } else {
                // 近六天内显示周几 ， 周日为1，周六为7
                Calendar weekDay = Calendar.getInstance();
                weekDay.setTimeInMillis(messageTimeStamp);
                int weekdayPos;
                int week = weekDay.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index runs from 0 to 6.
                weekdayPos = week - 1;
                if (weekdayPos < 0) {
                    weekdayPos = 0;
                }
                timeStr = WEEKDAYS[weekdayPos];
            }
        } else {
            // 其他天显示年月日格式
            Date dateMsg = new Date(messageTimeStamp);
            timeStr = formatYear.format(dateMsg);
        }
        return timeStr;
    }

    /**
     * 获取当前天的0点的时间戳
     */
    private static long getTodayMidnight() {
        // Midnight at the start of today in the default time zone, with milliseconds cleared as
        // well.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Week numbers follow the default locale's first day of the week; dates two or more years
     * apart give false.
     */
    public static boolean isSameWeek(Date d1, Date d2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(d1);
        cal2.setTime(d2);
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (subYear == 0) // subYear==0,说明是同一年
        {
            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
        } else if (subYear == 1 && cal2.get(Calendar.MONTH) == 11) // 如果12月的最后一周横跨来年第一周的话则最后一周即算做来年的第一周
        {
            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
        } else if (subYear == -1 && cal1.get(Calendar.MONTH) == 11) {
            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
        }
        return false;
    }

    /**
     * True only when both the calendar year and the month match in the default time zone.
     */
    public static boolean isSameMonth(Date d1, Date d2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(d1);
        cal2.setTime(d2);

        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
            return true;

        return false;
    }

}
