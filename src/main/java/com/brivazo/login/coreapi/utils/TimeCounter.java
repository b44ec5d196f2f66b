/*
 * Counts down to a deadline measured on the server clock and reports each tick to a listener, as
 * formatted text plus separate day, hour, minute and second strings. A Builder fixes the start
 * time, duration, display units, padding mode and tick interval. start posts the counter's
 * runnable to a shared main-thread Handler, and each run calls calculateTime, then either re-posts
 * itself after the interval or stops. calculateTime ends the chain after calling
 * onTimeCounterError (deadline passed before any tick) or onTimeCounterEnd (zero reached after
 * ticking). All listener calls run on the main looper.
 */
package com.brivazo.login.coreapi.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixronex.utils.ServerTimeUtil;

import java.util.Locale;

public class TimeCounter {

    public static final String COUNTER_TEXT_COLOR = "#ee4566";

    /**
     * One Handler for all counters. Posts are keyed by each counter's mOperator, so stop removes
     * only that counter's runnable.
     */
    private static Handler mCounterHandler
            = new Handler(Looper.getMainLooper());

    /**
     * Unit suffixes appended after each number in buildTimeString.
     */
    private static final String DAY_STR = "天";
    private static final String HOUR_STR = "小时";
    private static final String MINUTE_STR = "分";
    private static final String SECOND_STR = "秒";

    private TimeMode mTimeMode;
    private TimeUnit mHeightUnit = TimeUnit.DAY;
    private TimeUnit mLowestUnit = TimeUnit.SECOND;
    /**
     * Milliseconds between ticks, passed straight to postDelayed.
     */
    private int mCountInterval;
    /**
     * Start instant in seconds on the server clock, because calculateTime compares it with server
     * milliseconds divided by 1000. mDelayTime is the countdown length in seconds from this
     * instant.
     */
    private long mCreateTime;
    private long mDelayTime;
    /**
     * Set after the first tick. It decides whether a negative remainder is reported as an error or
     * as a normal end.
     */
    private boolean mHasTicked;

    private CounterListener mListener;

    private TimeCounter(TimeMode mode, TimeUnit height, TimeUnit lowest,
                        int interval, long createTime, long delayTime, CounterListener l) {
        mTimeMode = mode;
        mHeightUnit = height;
        mLowestUnit = lowest;
        mCountInterval = interval;
        mCreateTime = createTime;
        mDelayTime = delayTime;
        mListener = l;
    }

    public void setCounterListener(CounterListener l) {
        mListener = l;
    }

    /**
     * Returns true when the chain should stop. Example: mCreateTime 1000, mDelayTime 90 and server
     * time 1030 s give 60 s remaining and a tick. At 1095 s the remainder is -5, which is an end
     * if a tick already happened and an error otherwise.
     */
    private static boolean calculateTime(TimeCounter counter) {

        long nowSecond = ServerTimeUtil.currentServerTime() / 1000;
        long hasDelaySecond = nowSecond - counter.mCreateTime;
        long timeRemainInSeconds = counter.mDelayTime - hasDelaySecond;

        // A start after the deadline reports an error; a tick that lands past zero after an
        // earlier tick ends normally.
        if (timeRemainInSeconds < 0 && !counter.mHasTicked) {
            if (counter.mListener != null) {
                counter.mListener.onTimeCounterError();
            }
            return true;
        } else if (timeRemainInSeconds <= 0) {

            if (counter.mListener != null) {
                // The end strings are all zero: days stays "0" even in MODE24, while the other
                // three become "00".
                counter.mListener.onTimeCounterEnd(
                        buildTimeString(0, 0, 0, 0, counter.mHeightUnit, counter.mTimeMode),
                        "0", counter.mTimeMode == TimeMode.MODE24 ? "00" : "0", counter.mTimeMode == TimeMode.MODE24 ? "00" : "0", counter.mTimeMode == TimeMode.MODE24 ? "00" : "0");
            }

            return true;
        }

        TimeUnit heightUnit, lowestUnit;

        heightUnit = counter.mHeightUnit;
        lowestUnit = counter.mLowestUnit;

        // Units above mHeightUnit keep the "-1" placeholder in the listener call.
        String timeString = "";
        String days = "-1";
        String hours = "-1";
        String minutes = "-1";
        String seconds = "-1";

        TimeMode mode = counter.mTimeMode;

        // Time above mHeightUnit folds into it. For example, 90061 s gives 1 d 1 h 1 m 1 s with
        // DAY but 25 h 1 m 1 s with HOUR. Seconds are always computed here; mLowestUnit only
        // changes the first delay in start.
        if (heightUnit == TimeUnit.DAY) {

            int d = (int)(timeRemainInSeconds / (24 * 60 * 60));
            timeRemainInSeconds = timeRemainInSeconds - d * 24 * 60 * 60;
            int h = (int)(timeRemainInSeconds / (60 * 60));
            timeRemainInSeconds = timeRemainInSeconds - h * 60 * 60;
            int m = (int)(timeRemainInSeconds / 60);
            timeRemainInSeconds = timeRemainInSeconds - m * 60;
            int s = (int)timeRemainInSeconds;

            // MODE24 zero-pads to two digits, so d=1 becomes "01" here, unlike the day number
            // inside timeString, which buildTimeString leaves unpadded.
            days = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", d) : String.valueOf(d);
            hours = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", h) : String.valueOf(h);
            minutes = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", m) : String.valueOf(m);
            seconds = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", s) : String.valueOf(s);

            timeString = buildTimeString(d, h, m, s, heightUnit, mode);
        } else if (heightUnit == TimeUnit.HOUR) {
            int h = (int)(timeRemainInSeconds / (60 * 60));
            timeRemainInSeconds = timeRemainInSeconds - h * 60 * 60;
            int m = (int)(timeRemainInSeconds / 60);
            timeRemainInSeconds = timeRemainInSeconds - m * 60;
            int s = (int)timeRemainInSeconds;

            hours = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", h) : String.valueOf(h);
            minutes = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", m) : String.valueOf(m);
            seconds = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", s) : String.valueOf(s);

            timeString = buildTimeString(0, h, m, s, heightUnit, mode);
        } else if (heightUnit == TimeUnit.MINUTE) {
            int m = (int)(timeRemainInSeconds / 60);
            timeRemainInSeconds = timeRemainInSeconds - m * 60;
            int s = (int)timeRemainInSeconds;

            minutes = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", m) : String.valueOf(m);
            seconds = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", s) : String.valueOf(s);

            timeString = buildTimeString(0, 0, m, s, heightUnit, mode);
        } else {
            int s = (int)timeRemainInSeconds;

            seconds = mode == TimeMode.MODE24 ? String.format(Locale.CHINA, "%02d", s) : String.valueOf(s);

            timeString = buildTimeString(0, 0, 0, s, heightUnit, mode);
        }

        // Marked only after a real tick, so a later overshoot past zero ends normally instead of
        // raising the error.
        counter.mHasTicked = true;
        if (counter.mListener != null) {
            counter.mListener.onTimeCounterTick(timeString, days, hours, minutes, seconds);
        }
        return false;
    }

    /**
     * Joins the numbers from the highest unit down, each followed by its suffix. The day count is
     * never padded, so 1 d 1 h 1 m 1 s in MODE24 reads 1天01小时01分01秒.
     */
    private static String buildTimeString(int d, int h, int m, int s, TimeUnit heightUnit, TimeMode mode) {
        StringBuffer buffer = new StringBuffer();

        if (heightUnit == TimeUnit.DAY) {
            buffer.append(d + DAY_STR);
            buffer.append(mode == TimeMode.MODE24 ? String.format("%02d", h) : h);
            buffer.append(HOUR_STR);
            buffer.append(mode == TimeMode.MODE24 ? String.format("%02d", m) : m);
            buffer.append(MINUTE_STR);
            buffer.append(mode == TimeMode.MODE24 ? String.format("%02d", s) : s);
            buffer.append(SECOND_STR);
        } else if (heightUnit == TimeUnit.HOUR) {
            buffer.append(mode == TimeMode.MODE24 ? String.format("%02d", h) : h);
            buffer.append(HOUR_STR);
            buffer.append(mode == TimeMode.MODE24 ? String.format("%02d", m) : m);
            buffer.append(MINUTE_STR);
            buffer.append(mode == TimeMode.MODE24 ? String.format("%02d", s) : s);
            buffer.append(SECOND_STR);
        } else if (heightUnit == TimeUnit.MINUTE) {
            buffer.append(mode == TimeMode.MODE24 ? String.format("%02d", m) : m);
            buffer.append(MINUTE_STR);
            buffer.append(mode == TimeMode.MODE24 ? String.format("%02d", s) : s);
            buffer.append(SECOND_STR);
        } else {
            buffer.append(mode == TimeMode.MODE24 ? String.format("%02d", s) : s);
            buffer.append(SECOND_STR);
        }

        return buffer.toString();
    }

    /**
     * Removes any pending run of this counter's runnable; mHasTicked is left unchanged.
     */
    public static void stop(TimeCounter counter) {
        if (counter != null) {
            mCounterHandler.removeCallbacks(counter.mOperator);
        }
    }

    /**
     * Each call posts the runnable once, so calling start again without stop runs two tick chains
     * for the same counter.
     */
    public static void start(TimeCounter counter) {
        if (counter != null) {
            // With MINUTE as the lowest unit, 125 s remaining gives secondValue 5, so the first
            // tick fires when 120 s remain.
            if (counter.mLowestUnit == TimeUnit.MINUTE) {

                // delay the first tick by the seconds left over the whole minutes
                long nowSecond = ServerTimeUtil.currentServerTime() / 1000;
                long hasDelaySecond = nowSecond - counter.mCreateTime;
                long timeRemainInSeconds = counter.mDelayTime - hasDelaySecond;
                int dayValue = (int)(timeRemainInSeconds / (24 * 60 * 60));
                
                timeRemainInSeconds = timeRemainInSeconds - dayValue * 24 * 60 * 60;
                int hourValue = (int)(timeRemainInSeconds / (60 * 60));
                
                timeRemainInSeconds = timeRemainInSeconds - hourValue * 60 * 60;
                int minuteValue = (int)(timeRemainInSeconds / 60);
                
                timeRemainInSeconds = timeRemainInSeconds - minuteValue * 60;
                int secondValue = (int)timeRemainInSeconds;

                mCounterHandler.postDelayed(counter.mOperator, secondValue * 1000L);

            } else {
                // Otherwise the first tick runs as soon as the main looper reaches it.
                mCounterHandler.post(counter.mOperator);
            }
        }
    }

    private static void repeat(TimeCounter counter) {
        if (counter != null) {
            // mCountInterval is 0 if the Builder's setInterval was never called, which gives
            // back-to-back ticks with no delay.
            mCounterHandler.postDelayed(counter.mOperator, counter.mCountInterval);
        }
    }

    /**
     * One runnable per counter; its identity is what stop removes from the handler.
     */
    private Runnable mOperator = new Runnable() {

        @Override
        public void run() {
            boolean isEnd = calculateTime(TimeCounter.this);
            if (isEnd) {
                stop(TimeCounter.this);
            } else {
                repeat(TimeCounter.this);
            }
        }
    };

    /**
     * MODE24 pads numbers to two digits; MODE12 prints them plain.
     */
    public enum TimeMode {
        MODE24,
        MODE12,
    }

    public enum TimeUnit {
        DAY, HOUR, MINUTE, SECOND,
    }

    public interface CounterListener {
        /**
         * days to seconds are the separate values, with "-1" for units above the highest unit.
         */
        void onTimeCounterTick(String totalTimeString, String days, String hours, String minutes, String seconds);

        void onTimeCounterEnd(String endTimeString, String days, String hours, String minutes, String seconds);

        /**
         * Called when the remaining time is already negative before the first tick; the counter
         * then stops.
         */
        void onTimeCounterError();
    }

    /**
     * Setters turn null or out-of-range input into defaults. build also defaults the units, but it
     * leaves mTimeMode null if setTimeMode was never called. That then formats like MODE12,
     * because every MODE24 check fails.
     */
    public static class Builder {
        private TimeMode mTimeMode;
        private TimeUnit mHeightUnit;
        private TimeUnit mLowestUnit;
        private int mCountInterval;
        private long mCreateTime;
        private long mDelayTime;
        private CounterListener mListener;

        public Builder() {
        }

        public Builder setTimeMode(TimeMode mode) {
            if (mode == null) {
                mTimeMode = TimeMode.MODE24;
            } else {
                mTimeMode = mode;
            }
            return this;
        }

        public Builder setHighestUnit(TimeUnit unit) {
            if (unit == null) {
                mHeightUnit = TimeUnit.DAY;
            } else {
                mHeightUnit = unit;
            }
            return this;
        }

        /**
         * HOUR or DAY throws; start only special-cases MINUTE.
         */
        public Builder setLowestUnit(TimeUnit unit) {
            if (unit == null) {
                mLowestUnit = TimeUnit.SECOND;
            } else {
                if (unit == TimeUnit.MINUTE || unit == TimeUnit.SECOND) {
                    mLowestUnit = unit;
                } else {
                    throw new IllegalArgumentException("The lowest time unit must be second or minute");
                }
            }
            return this;
        }

        /**
         * Zero or negative becomes 1 ms.
         */
        public Builder setInterval(int interval) {
            if (interval <= 0) {
                mCountInterval = 1;
            } else {
                mCountInterval = interval;
            }
            return this;
        }

        public Builder setCreateTime(long createTime) {
            mCreateTime = createTime;
            return this;
        }

        /**
         * Seconds to count down from the create time. If the deadline has already passed at the
         * first run, onTimeCounterError is called.
         */
        public Builder setDelayTime(long delayTime) {
            mDelayTime = delayTime;
            return this;
        }

        public Builder setCounterListener(CounterListener l) {
            mListener = l;
            return this;
        }

        public TimeCounter build() {
            return new TimeCounter(mTimeMode, mHeightUnit == null ? TimeUnit.DAY : mHeightUnit, mLowestUnit == null ? TimeUnit.SECOND : mLowestUnit,
                    mCountInterval, mCreateTime, mDelayTime, mListener);
        }
    }
}
