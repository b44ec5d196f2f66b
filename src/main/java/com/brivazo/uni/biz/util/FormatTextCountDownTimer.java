/*
 * Counts down a whole number of seconds, ticking once a second, and turns the time left into text
 * such as 01天02时30分05秒. Each tick splits the remaining seconds into days, hours, minutes and
 * seconds and formats them through formatTime. The result is wrapped with preFormatTimeText and
 * afterFormatString and handed to updateTextTime, which subclasses override to show it.
 */
package com.brivazo.uni.biz.util;

import android.os.CountDownTimer;

public class FormatTextCountDownTimer extends CountDownTimer {
    private long mCountTimeInterval = 0;

    private static final long DAY2SECONDS = 86400L;
    private static final long HOUR2SECONDS = 3600L;
    private static final long MINUTE2SECONDS = 60L;

    public FormatTextCountDownTimer(long secondsInFuture) {
        // The count is given in seconds and converted to milliseconds for CountDownTimer, with a
        // tick every 1000 ms.
        super(secondsInFuture * 1000, 1000);
        this.mCountTimeInterval = secondsInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds the milliseconds up to whole seconds, so a partial second still counts as a full
        // one: 3500 ms left gives (3500+999)/1000 = 4.
        mCountTimeInterval = (millisUntilFinished + 999) / 1000;
        if (mCountTimeInterval > 0) {
            // E.g. 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
            long day = mCountTimeInterval / DAY2SECONDS;
            long hour = (mCountTimeInterval - day * DAY2SECONDS) / HOUR2SECONDS;
            long min = (mCountTimeInterval - day * DAY2SECONDS - hour * HOUR2SECONDS) / MINUTE2SECONDS;
            long seconds = mCountTimeInterval - day * DAY2SECONDS - hour * HOUR2SECONDS - min * MINUTE2SECONDS;
            String textTime = formatTime(day,hour,min,seconds);
            updateTextTime(assemblyTime(textTime));
        }
    }

    protected void updateTextTime(String countDowmTimeText){

    }

    private String assemblyTime(String formatTime){
        return preFormatTimeText()+formatTime+afterFormatString();
    }
    @Override
    public void onFinish() {
        mCountTimeInterval = 0;
        // The final text always shows all four fields as 00.
        updateTextTime(assemblyTime(formatTime(0,0,0,0)));
    }

    protected String formatTime(long day,long hour,long min,long seconds){
        return defaultFormatTime(day,hour,min,seconds);
    }

    public static String defaultFormatTime(long day,long hour,long min,long seconds){
        StringBuilder sb = new StringBuilder();
        // Each field is padded to two digits, values of zero or below show as 00, and values of 10
        // or more print as they are, so 123 days shows as 123.
        if (day <= 0) {
            sb.append("00");
        }else if(day > 0 && day < 10){
            sb.append('0').append(day);
        }else{
            sb.append(day);
        }
        sb.append('天');
        if (hour <= 0) {
            sb.append("00");
        }else if(hour > 0 && hour < 10){
            sb.append('0').append(hour);
        }else{
            sb.append(hour);
        }
        sb.append('时');
        if (min <= 0) {
            sb.append("00");
        }else if(min > 0 && min < 10){
            sb.append('0').append(min);
        }else{
            sb.append(min);
        }
        sb.append('分');
        if (seconds <= 0) {
            sb.append("00");
        }else if(seconds > 0 && seconds < 10){
            sb.append('0').append(seconds);
        }else{
            sb.append(seconds);
        }
        sb.append('秒');
        return  sb.toString();
    }

    protected String preFormatTimeText(){
        return "";
    }

    protected String afterFormatString(){
        return "";
    }

}
