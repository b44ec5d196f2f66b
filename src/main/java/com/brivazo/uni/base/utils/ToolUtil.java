/*
 * Static helpers that format epoch times, build relative time labels, parse a day back to epoch
 * seconds, build external-storage cache paths, copy text to the clipboard, convert sp to pixels
 * and read the app's version. The string formatters parse seconds, scale them by 1000 and call
 * their long forms, and every formatter ends in the private convertTime(long, String).
 */
package com.brivazo.uni.base.utils;

import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ToolUtil {

    /**
     * Patterns shared by the formatters below; they are public and non-final, so reassigning one
     * changes every method that reads it.
     */
    public static String KEY_ALBUM_TIME_ALL = "yyyy-MM-dd HH:mm";
    public static String KEY_ALBUM_TIME_TO_DAY = "yyyy-MM-dd";
    public static String KEY_ALBUM_TIME_NO_YEAR = "MM-dd HH:mm";
    public static String KEY_ALBUM_TIME_NO_DATE = "HH:mm";

    /**
     * The text is epoch seconds; null, empty or non-numeric text gives an empty string, and the
     * two string overloads below parse the same way.
     */
    public static String convertTime(String jsTime) {
        if (!TextUtils.isEmpty(jsTime)) {
            try {
                long lTime = Long.parseLong(jsTime);
                lTime *= 1000;
                return convertTime(lTime);
            } catch (Exception e) {

            }
        }
        return "";
    }

    public static String convertAlbumTime(String jsTime) {
        if (!TextUtils.isEmpty(jsTime)) {
            try {
                long lTime = Long.parseLong(jsTime);
                lTime *= 1000;
                return convertAlbumTime(lTime);

            } catch (Exception e) {
            }
        }
        return "";
    }

    public static String convertPublishDetailTime(String jsTime) {
        if (!TextUtils.isEmpty(jsTime)) {
            try {
                long lTime = Long.parseLong(jsTime);
                lTime *= 1000;
                return convertPublishDetailTime(lTime);

            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Takes milliseconds, while convertSystemLocalTime and convertOrderDate take seconds and scale
     * them first.
     */
    public static String convertTime(long lTime) {
        return convertTime(lTime, "MM月dd日 HH:mm");
    }

    public static String convertAlbumTime(long lTime) {
        return convertTime(lTime, KEY_ALBUM_TIME_ALL);
    }

    public static String convertSystemLocalTime(long lTime) {
        lTime *= 1000;
        return convertTime(lTime, "yyyy.MM.dd HH:mm");
    }

    public static String convertPublishDetailTime(long lTime) {
        return convertTime(lTime, KEY_ALBUM_TIME_TO_DAY);
    }

    public static String convertOrderDate(long lTime) {
        lTime *= 1000;
        return convertTime(lTime, KEY_ALBUM_TIME_TO_DAY);
    }

    /**
     * 把毫秒数转换成字符串时间
     *
     * @param lTime
     * @param dateFormat 传入格式如："MM月dd日 HH:mm"
     * @return 返回的格式为dateFormat指定，如返回为：5月8日 15：30
     */
    private static String convertTime(long lTime, String dateFormat) {
        // Stays empty for 0 or negative times, so an unset timestamp prints as nothing.
        String jsDateContent = "";

        Calendar calendar = Calendar.getInstance();

        if (lTime > 0) {
            calendar.setTimeInMillis(lTime);

            Date date = calendar.getTime();

            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            jsDateContent = format.format(date);
        }

        return jsDateContent;
    }

    /**
     * Both times are epoch seconds; the label depends on how far the target lies before midnight
     * of the now day.
     */
    public static String getLongTime2DateDesc(long targetTimeInSecond, long nowTimeInSecond, boolean moreDetail){
        long time_mill = targetTimeInSecond * 1000;
        //把时分秒转化成毫秒，为当天的0点
        Calendar calendar =  Calendar.getInstance();
        calendar.setTimeInMillis(nowTimeInSecond*1000);
        // This is the milliseconds since that midnight in the default time zone; for example,
        // 10:30:00 gives (36000 + 1800 + 0) * 1000 = 37800000, and a target age below it means the
        // target is today.
        long ms = (calendar.get(Calendar.HOUR_OF_DAY)*3600 + calendar.get(Calendar.MINUTE)*60 + calendar.get(Calendar.SECOND))*1000;
        long ms_now = nowTimeInSecond * 1000;

        Date date = new Date(time_mill);


        String dateString;
        String timeString;
        String endString;
        SimpleDateFormat formatter;
        //当次时间大于今天0点，那么就是12:00这种形式
        if (ms_now - time_mill < ms) {
            dateString = "今天";
            if(moreDetail) {
                // A target later than now, whose age is negative, is labelled 1分钟前.
                if(ms_now - time_mill < 0){
                    return "1分钟前";
                }
                if(ms_now - time_mill < 60*60*1000){
                    // Minutes truncate, so 59 seconds ago gives 0分钟前 and 150 seconds gives 2分钟前.
                    long minute = (ms_now - time_mill)/60000;
                    return minute + "分钟前";
                }
            }

        } else if (ms_now - time_mill > (ms + 24 * 3600 * 1000)) {
            //否则的话分两种情况，一种是两天前,那么就是 09-12 10:23
            Date nowDate = new Date(ms_now);
            // getYear subtracts 1900 from both, so equal values mean the same calendar year and
            // the year can be left out.
            if(nowDate.getYear() == date.getYear()){
                formatter = new SimpleDateFormat(ToolUtil.KEY_ALBUM_TIME_NO_YEAR);
            } else {
                formatter = new SimpleDateFormat(KEY_ALBUM_TIME_ALL);
            }

            endString = formatter.format(date);
            return endString;
        } else {
            //一种是一天前，那么就是昨天 10:23
            dateString = "昨天";
        }

        // Today and yesterday both end here with HH:mm, for example 今天 08:05; with moreDetail,
        // today gets here only for targets an hour or more old.
        formatter = new SimpleDateFormat(ToolUtil.KEY_ALBUM_TIME_NO_DATE);
        timeString = formatter.format(date);

        endString = dateString + " " + timeString;
        return endString;
    }

    //把2016-06-12这种格式转换为时间戳
    public static String convertToCircularDate(String time) {
        // Parses a yyyy-MM-dd day at its midnight in the default time zone and returns its epoch
        // seconds as a string.
        SimpleDateFormat sdf = new SimpleDateFormat(ToolUtil.KEY_ALBUM_TIME_TO_DAY);
        // On ParseException the trace is printed and the current time is returned instead.
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "" + date.getTime() / 1000;
    }

    /**
     * Each path appends a UniConst suffix to the external storage root; only the File object is
     * built, and the folder is not created on disk.
     */
    public static File getDefaultSaveDir() {
        return new File(Environment.getExternalStorageDirectory().toString() + UniConst.CACHE_FILE_DIR);
    }

    public static File getHideDefaultSaveDir() {
        return new File(Environment.getExternalStorageDirectory().toString() + UniConst.HIDE_CACHE_FILE_DIR);
    }

    public static File getGoodImagesCacheSaveDir() {
        return new File(Environment.getExternalStorageDirectory().toString() + UniConst.HIDE_CACHE_FILE_DIR + File.separator + "Goods");
    }

    /**
     * Any exception, such as one from a null context, is caught and reported as false.
     */
    public static boolean copyToClipboard(Context context, String text) {
        try {
            // ClipData and setPrimaryClip exist from API level 11, so older devices use the
            // text-based manager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                /*
                 * 低于3.0版本使用clipboard设定值
				 */
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
				/*
				 * 高于或等于3.0版本使用android.content.ClipboardManager
				 */
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("CopyToClipBoard", text);
                clipboard.setPrimaryClip(clip);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scales by the display's scaled density, which includes the user's font size setting; for
     * example, 14 sp at density 3 and font scale 1 gives 42 px.
     */
    public static float spToPx(float sp, Context context) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    /**
     * Looks up this package through the application from ApplicationContextGetter; any failure, or
     * a code of 0, leaves the result at 1.
     */
    public static int getAppVersionCode() {
        int versionCode = 1;
        try {
            Application application = ApplicationContextGetter.instance().get();
            PackageManager pm = application.getPackageManager();
            PackageInfo  pi = pm.getPackageInfo(application.getPackageName(),0);
            versionCode = pi.versionCode;
            if(versionCode == 0){
                versionCode = 1;
            }
        } catch (Exception ex) {
        }
        return versionCode;
    }

    /**
     * The same lookup for versionName, falling back to v1.0.0 when it fails or the name is null.
     */
    public static String getAppVersionName() {
        String versionName = "v1.0.0";
        try {
            Application application = ApplicationContextGetter.instance().get();
            PackageManager pm = application.getPackageManager();
            PackageInfo  pi = pm.getPackageInfo(application.getPackageName(),0);
            versionName = pi.versionName;
            if(versionName == null){
                versionName = "v1.0.0";
            }
        } catch (Exception ex) {
        }
        return versionName;
    }

    public static String getVersionCode() {
        // Splits on literal dots and returns the last segment, so 3.2.15 gives 15 and a name
        // without dots comes back whole. Only a name made of dots alone empties the array and
        // gives null.
        String versionName[] = MGInfo.getVersionName().split("\\.");
        if (versionName.length > 0) {
            return versionName[versionName.length - 1];
        } else {
            return null;
        }
    }

}
