/*
 * Pulls single fields out of tab-separated debug log lines with regular expressions. When a field
 * is absent, each method returns either the literal text null or an empty string.
 */
package com.ixronex.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用正则从调试日志行中提取字段
 */
class DebugRegexUtils {
    /**
     * The first run of ten digits is taken as epoch seconds. Appending three zeros turns it into
     * milliseconds, which are formatted as HH:mm:ss in the device's default time zone.
     */
    static String getTime(String str){
        Pattern p =  Pattern.compile("\\d{10}");
        Matcher m = p.matcher(str);
        String time;
        if (m.find()){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String timeStr = m.group()+"000";
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(timeStr));
            time = sdf.format(calendar.getTime());
        }else{
            time = "null";
        }
        return time;
    }

    static String getType(String str){
        String type;
        // Matches one lowercase letter standing alone between two tabs.
        Pattern p =  Pattern.compile("\\t([a-z])\\t");
        Matcher m = p.matcher(str);
        if (m.find()){
            type = m.group(1);
        }else{
            type = "null";
        }
        return type;
    }

    static String getMgjUrl(String str){
        Pattern p =  Pattern.compile("\\t(mgj://[^\\t]*)\\t");
        Matcher m = p.matcher(str);
        StringBuilder sb= new StringBuilder();
        while (m.find()){
            sb.append(m.group(1));
            sb.append("\t ");
        }
        return sb.toString();
    }

    static String getPtp(String str){
        // The reluctant quantifiers stop each match at the nearest quote, so every "ptp...":"..."
        // pair is found separately. Matches are joined by a newline and a tab.
        Pattern p =  Pattern.compile("(\"ptp.*?\":\".*?\")");
        Matcher m = p.matcher(str);
        StringBuilder sb= new StringBuilder();
        while (m.find()){
            if (sb.length() != 0){
                sb.append("\n\t");
            }
            sb.append(m.group(1));
        }
        return sb.toString();
    }

    static String getEventId(String str){
        if (!TextUtils.isEmpty(str)){
            // Index 5 is the sixth tab-separated field, so a line with six or more fields is
            // needed.
            String[] array = str.split("\\t");
            if (array.length > 5){
                return array[5];
            }
        }
        return "null";
    }
}
