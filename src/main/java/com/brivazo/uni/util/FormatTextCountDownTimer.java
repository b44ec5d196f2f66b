/*
 * Counts down from a number of seconds, ticking once per second, and turns the time left into a
 * days, hours, minutes and seconds string. Each tick splits the remaining seconds into the four
 * units, passes them through formatTime and wraps the result with preFormatTimeText and
 * afterFormatString. The whole string is then handed to updateTextTime. onFinish draws an all-zero
 * value through the same path. Subclasses change the look by overriding those hooks.
 */
package com.brivazo.uni.util;

import android.os.CountDownTimer;

/**
 * 格式化时间显示的自定义类
 * 默认将时间格式化为   DD天HH时MM分SS秒
 * 可通过重写   preFormatTimeText、afterFormatString、formatTime、updateTextTime   四个方法自定义显示格式与效果
 */
public class FormatTextCountDownTimer extends CountDownTimer {
    private static final long DAY2SECONDS = 86400;// 一天=86400s
    private static final long HOUR2SECONDS = 3600;// 一小时=3600s
    private static final long MINUTE2SECONDS = 60;// 一分=60s

    private long mCountTimeInterval = 0;// 实际时间倒计时，单位为秒s

    /**
     * countTime is in seconds; the base timer receives milliseconds and a 1000 ms tick interval.
     */
    public FormatTextCountDownTimer(long countTime) {
        super(countTime * 1000, 1000);
        mCountTimeInterval = countTime;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The counter is taken from the time left, rounded up to whole seconds, so the first tick
        // shows countTime and a skipped tick does not leave the display behind.
        mCountTimeInterval = (millisUntilFinished + 999) / 1000;
        // A tick that rounds to zero draws nothing; the zero state is left to onFinish.
        if (mCountTimeInterval > 0) {
            long r1Sec;// 单位为“天”
            long r2Sec;// 单位为“小时”
            long r3Sec;// 单位为“分”
            long r4Sec;// 单位为“秒”

            // Each unit takes what is left after the larger ones; for example 90061 s gives 1 day,
            // 1 hour (3661/3600), 1 minute (61/60) and 1 second.
            r1Sec = mCountTimeInterval / DAY2SECONDS;
            r2Sec = (mCountTimeInterval - r1Sec * DAY2SECONDS) / HOUR2SECONDS;
            r3Sec = (mCountTimeInterval - r1Sec * DAY2SECONDS - r2Sec
                    * HOUR2SECONDS)
                    / MINUTE2SECONDS;
            r4Sec = mCountTimeInterval - r1Sec * DAY2SECONDS - r2Sec
                    * HOUR2SECONDS - r3Sec * MINUTE2SECONDS;

            String textTime = formatTime(r1Sec, r2Sec, r3Sec, r4Sec);
            updateTextTime(assemblyTime(textTime));
        }
    }

    /**
     * Receives the finished string; the base version does nothing, so a subclass must override it
     * for anything to appear.
     */
    protected void updateTextTime(String s) {

    }

    private String assemblyTime(String middleText) {
        return preFormatTimeText() + middleText + afterFormatString();
    }

    @Override
    public void onFinish() {
        mCountTimeInterval = 0;
        updateTextTime(assemblyTime(formatTime(0, 0, 0, 0)));
    }

    /**
     * 
     * @param r1Sec 代表天，例如11天，2天..
     * @param r2Sec 代表小时，例如11小时，2小时，。。。
     * @param r3Sec 代表分钟，例如11分钟，2分钟。。。
     * @param r4Sec 代表秒 例如11秒。。。
     */
    protected String formatTime(long r1Sec, long r2Sec, long r3Sec, long r4Sec) {
        return defaultFormatTime(r1Sec, r2Sec, r3Sec, r4Sec);
    }

    /**
     * Each unit is padded to at least two digits, zero and negatives print as 00, and values of 10
     * or more print in full, e.g. (123, 4, 0, 9) gives 123天04时00分09秒.
     */
    public static String defaultFormatTime(long r1Sec, long r2Sec, long r3Sec,
            long r4Sec) {
        StringBuilder time = new StringBuilder();

        if (r1Sec <= 0) {
            time.append("00");
        } else if (r1Sec > 0 && r1Sec < 10) {
            time.append('0').append(r1Sec);
        } else {
            time.append(r1Sec);
        }
        time.append('天');

        if (r2Sec <= 0) {
            time.append("00");
        } else if (r2Sec > 0 && r2Sec < 10) {
            time.append('0').append(r2Sec);
        } else {
            time.append(r2Sec);
        }
        time.append('时');

        if (r3Sec <= 0) {
            time.append("00");
        } else if (r3Sec > 0 && r3Sec < 10) {
            time.append('0').append(r3Sec);
        } else {
            time.append(r3Sec);
        }
        time.append('分');

        if (r4Sec <= 0) {
            time.append("00");
        } else if (r4Sec > 0 && r4Sec < 10) {
            time.append('0').append(r4Sec);
        } else {
            time.append(r4Sec);
        }
        time.append('秒');

        return time.toString();
    }

    protected String preFormatTimeText() {
        return "";
    }

    protected String afterFormatString() {
        return "";
    }
}
