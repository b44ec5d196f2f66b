/*
 * Counts down to the moment mDelayTime seconds after mCreateTime and reports the remaining time to
 * a CounterListener. A counter is configured through Builder and begun with start. Each run of
 * mOperator calls calculateTime, which recomputes the remaining seconds from the clock, splits
 * them into units starting at mHighestUnit, and fires a tick, end or error callback. While
 * calculateTime returns false, repeat reposts the runnable after mCountInterval milliseconds; on
 * true, stop removes it. All counters share one static Handler, and stop removes only the given
 * counter's runnable.
 */
package com.brivazo.uni.login.findpassword.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixronex.utils.MGPreferenceManager;

import java.util.Locale;

public class TimeCounter {

    public static final String COUNTER_TEXT_COLOR = "#ee4566";

    private static final String DAY_STR = "天";

    private static final String HOUR_STR = "小时";

    private static final String MINUTE_STR = "分";

    private static final String SECOND_STR = "秒";

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread; all counters
     * post through this one Handler.
     */
    private static Handler mCounterHandler = new Handler(Looper.getMainLooper());

    private CounterListener mListener;

    /**
     * Delay in milliseconds between runs, passed straight to postDelayed.
     */
    private int mCountInterval;

    private TimeMode mTimeMode;

    private TimeUnit mHighestUnit = TimeUnit.DAY;

    private TimeUnit mLowestUnit = TimeUnit.SECOND;

    /**
     * Start moment in epoch seconds on the same adjusted clock that calculateTime and start
     * compute; mDelayTime is also in seconds.
     */
    private long mCreateTime;

    private long mDelayTime;

    /**
     * Set after the first tick; calculateTime reads it to choose between the error and the end
     * callback.
     */
    private boolean mHasTicked;

    /**
     * Each run reads the clock afresh instead of decrementing a count, so a late run shows the
     * true remaining time rather than drifting.
     */
    private Runnable mOperator = new Runnable() {
        @Override
        public void run() {
            boolean needStop = calculateTime(TimeCounter.this);
            if(needStop){
                TimeCounter.stop(TimeCounter.this);                
            }
            else{
                TimeCounter.repeat(TimeCounter.this);                
            }
        }
    };

    private TimeCounter(TimeMode timeMode, TimeUnit highestUnit,
            TimeUnit lowestUnit, int interval, long createTime, long delayTime,
            CounterListener l) {
        this.mTimeMode = timeMode;
        this.mHighestUnit = highestUnit;
        this.mLowestUnit = lowestUnit;
        this.mCountInterval = interval;
        this.mCreateTime = createTime;
        this.mDelayTime = delayTime;
        this.mListener = l;
    }

    public void setCounterListener(CounterListener l) {
        this.mListener = l;
    }

    /**
     * Returns true when the counter should stop. Remaining time is the delay minus the seconds
     * since createTime. Zero ends normally, as does a value past zero once a tick has run; a
     * value past zero before any tick fires onTimeCounterError instead.
     */
    private static boolean calculateTime(TimeCounter counter) {
        // Current epoch seconds minus getServerTimeDiff; start computes the same value, so the two
        // calculations must stay in step.
        long nowTime = System.currentTimeMillis() / 1000
                - MGPreferenceManager.instance().getServerTimeDiff();
        long gone = nowTime - counter.mCreateTime;
        long timeRemainInSeconds = counter.mDelayTime - gone;
        if (timeRemainInSeconds < 0 && !counter.mHasTicked) {
            if (counter.mListener != null) {
                counter.mListener.onTimeCounterError();
            }
            return true;
        }
        else if (timeRemainInSeconds <= 0) {
            if (counter.mListener != null) {
                // The end callback always passes "0" for the day, while hour, minute and second
                // are "00" in MODE24 and "0" otherwise; timeStr is zero laid out from the highest
                // unit down.
                counter.mListener.onTimeCounterEnd(buildTimeString(0, 0, 0, 0,
                        counter.mHighestUnit, counter.mTimeMode), "0",
                        counter.mTimeMode == TimeMode.MODE24 ? "00" : "0",
                        counter.mTimeMode == TimeMode.MODE24 ? "00" : "0",
                        counter.mTimeMode == TimeMode.MODE24 ? "00" : "0");
            }
            return true;
        }

        TimeUnit highestUnit = counter.mHighestUnit;
        TimeUnit l = counter.mLowestUnit;
        String timeStr = "";
        TimeMode mode = counter.mTimeMode;
        // Units above mHighestUnit keep "-1" in the tick callback, marking them as not computed.
        String dayStr = "-1";
        String hourStr = "-1";
        String minuteStr = "-1";
        String secondStr = "-1";
        // Example: 90061 seconds splits into 1 day (86400), 1 hour (3600), 1 minute (60) and 1
        // second; in MODE24, dayStr through secondStr are all "01", while buildTimeString leaves
        // the day unpadded.
        if (highestUnit == TimeUnit.DAY) {
            int day = (int) (timeRemainInSeconds / (24 * 3600));
            timeRemainInSeconds -= day * 24 * 3600;
            int hour = (int) (timeRemainInSeconds / 3600);
            timeRemainInSeconds -= hour * 3600;
            int minute = (int) (timeRemainInSeconds / 60);
            timeRemainInSeconds -= minute * 60;
            int second = (int) (timeRemainInSeconds);
            dayStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", day) : String.valueOf(day);
            hourStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", hour) : String.valueOf(hour);
            minuteStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", minute) : String.valueOf(minute);
            secondStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", second) : String.valueOf(second);

            timeStr = buildTimeString(day, hour, minute, second, highestUnit,
                    mode);
        }
        else if (highestUnit == TimeUnit.HOUR) {
            // Days are not split off here, so they fold into hours: 90061 seconds gives hour 25,
            // minute 1, second 1.
            int hour = (int) (timeRemainInSeconds / 3600);
            timeRemainInSeconds -= hour * 3600;
            int minute = (int) (timeRemainInSeconds / 60);
            timeRemainInSeconds -= minute * 60;
            int second = (int) (timeRemainInSeconds);
            hourStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", hour) : String.valueOf(hour);
            minuteStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", minute) : String.valueOf(minute);
            secondStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", second) : String.valueOf(second);
            timeStr = buildTimeString(0, hour, minute, second, highestUnit,
                    mode);
        }
        else if (highestUnit == TimeUnit.MINUTE) {
            // Hours fold into minutes the same way: 3700 seconds gives minute 61 and second 40.
            int minute = (int) (timeRemainInSeconds / 60);
            timeRemainInSeconds -= minute * 60;
            int second = (int) (timeRemainInSeconds);
            minuteStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", minute) : String.valueOf(minute);
            secondStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", second) : String.valueOf(second);
            timeStr = buildTimeString(0, 0, minute, second, highestUnit, mode);
        }
        else {
            // The whole remaining time is shown as seconds, with no upper bound.
            int second = (int) (timeRemainInSeconds);
            secondStr = mode == TimeMode.MODE24 ? String.format(Locale.CHINA,
                    "%02d", second) : String.valueOf(second);
            timeStr = buildTimeString(0, 0, 0, second, highestUnit, mode);
        }

        // This is reached only with a positive remaining time, so a later pass beyond zero takes
        // the normal end branch.
        counter.mHasTicked = true;
        if (counter.mListener != null) {
            counter.mListener.onTimeCounterTick(timeStr, dayStr, hourStr,
                    minuteStr, secondStr);
        }
        return false;
    }

    /**
     * Builds the user-facing text from highestUnit down, each number followed by its unit label;
     * in MODE24 every unit but the day is padded to two digits, so 5 minutes 3 seconds with MINUTE
     * highest gives "05", MINUTE_STR, "03", SECOND_STR.
     */
    private static String buildTimeString(int day, int hour, int minute,
            int second, TimeUnit highestUnit, TimeMode mode) {
        StringBuffer builder = new StringBuffer();
        if (highestUnit == TimeUnit.DAY) {
            builder.append(day + DAY_STR);
            builder.append(mode == TimeMode.MODE24 ? String.format("%02d", hour)
                    : hour);
            builder.append(HOUR_STR);
            builder.append(mode == TimeMode.MODE24 ? String.format("%02d",
                    minute) : minute);
            builder.append(MINUTE_STR);
            builder.append(mode == TimeMode.MODE24 ? String.format("%02d",
                    second) : second);
            builder.append(SECOND_STR);
        }
        else if (highestUnit == TimeUnit.HOUR) {
            builder.append(mode == TimeMode.MODE24 ? String.format("%02d", hour)
                    : hour);
            builder.append(HOUR_STR);
            builder.append(mode == TimeMode.MODE24 ? String.format("%02d",
                    minute) : minute);
            builder.append(MINUTE_STR);
            builder.append(mode == TimeMode.MODE24 ? String.format("%02d",
                    second) : second);
            builder.append(SECOND_STR);
        }
        else if (highestUnit == TimeUnit.MINUTE) {
            builder.append(mode == TimeMode.MODE24 ? String.format("%02d",
                    minute) : minute);
            builder.append(MINUTE_STR);
            builder.append(mode == TimeMode.MODE24 ? String.format("%02d",
                    second) : second);
            builder.append(SECOND_STR);
        }
        else {
            builder.append(mode == TimeMode.MODE24 ? String.format("%02d",
                    second) : second);
            builder.append(SECOND_STR);
        }
        return builder.toString();
    }

    /**
     * Removes this counter's pending run from the shared Handler; calculateTime returning true
     * also ends here through mOperator.
     */
    public static void stop(TimeCounter counter) {
        if (counter != null) {
            mCounterHandler.removeCallbacks(counter.mOperator);
        }
    }

    public static void start(TimeCounter counter) {
        if (counter != null) {
            // Only a MINUTE lowest unit delays the first run; SECOND posts it at once.
            if (counter.mLowestUnit == TimeUnit.MINUTE) {
                // delay the first tick by the leftover seconds so ticks fall on minute boundaries
                long nowTime = System.currentTimeMillis() / 1000
                        - MGPreferenceManager.instance().getServerTimeDiff();
                long gone = nowTime - counter.mCreateTime;
                long timeRemainInSeconds = counter.mDelayTime - gone;
                int day = (int) (timeRemainInSeconds / (24 * 3600));
                timeRemainInSeconds -= day * 24 * 3600;
                int hour = (int) (timeRemainInSeconds / 3600);
                timeRemainInSeconds -= hour * 3600;
                int minute = (int) (timeRemainInSeconds / 60);
                timeRemainInSeconds -= minute * 60;
                int second = (int) (timeRemainInSeconds);
                // Example: 125 seconds remaining gives minute 2 and second 5, so the first run is
                // posted 5000 ms later, when 120 seconds remain.
                mCounterHandler.postDelayed(counter.mOperator, second * 1000L);
            }
            else {
                mCounterHandler.post(counter.mOperator);
            }
        }
    }

    private static void repeat(TimeCounter counter) {
        if (counter != null) {
            // The delay is mCountInterval ms, which is 0 if setInterval was never called and at
            // least 1 otherwise.
            mCounterHandler.postDelayed(counter.mOperator, counter
                    .mCountInterval);
        }
    }

    /**
     * Called on the main thread from calculateTime; tick and end pass the full formatted text plus
     * each unit as its own string, and error comes once when the deadline had already passed
     * before any tick.
     */
    public interface CounterListener {

        public void onTimeCounterTick(String timeStr, String day, String hour,
                String minute, String second);

        public void onTimeCounterEnd(String timeStr, String day, String hour,
                String minute, String second);

        public void onTimeCounterError();
    }

    public enum TimeUnit {
        DAY, HOUR, MINUTE, SECOND
    }

    public enum TimeMode {
        MODE24, MODE12
    }

    public static class Builder {

        private TimeMode mTimeMode;

        private TimeUnit mHighestUnit;

        private TimeUnit mLowestUnit;

        private int mCountInterval;

        private long mCreateTime;

        private long mDelayTime;

        private CounterListener mListener;

        public Builder() {

        }

        /**
         * A null argument falls back to MODE24; if this is never called, the mode stays null, and
         * every MODE24 comparison then formats like MODE12.
         */
        public Builder setTimeMode(TimeMode timeMode) {
            if (timeMode == null) {
                this.mTimeMode = TimeMode.MODE24;
            }
            else {
                this.mTimeMode = timeMode;
            }
            return this;
        }

        public Builder setHighestUnit(TimeUnit unit) {
            if (unit == null) {
                this.mHighestUnit = TimeUnit.DAY;
            }
            else {
                this.mHighestUnit = unit;
            }
            return this;
        }

        /**
         * Only MINUTE and SECOND are accepted, and anything else throws here; the choice affects
         * only how start schedules the first run.
         */
        public Builder setLowestUnit(TimeUnit unit) {
            if (unit == null) {
                this.mLowestUnit = TimeUnit.SECOND;
            }
            else if (unit == TimeUnit.MINUTE || unit == TimeUnit.SECOND) {
                this.mLowestUnit = unit;
            }
            else {
                throw new IllegalArgumentException(
                        "The lowest time unit must be second or minute");
            }
            return this;
        }

        /**
         * A non-positive interval is clamped to 1 ms.
         */
        public Builder setInterval(int interval) {
            if (interval <= 0) {
                this.mCountInterval = 1;
            }
            else {
                this.mCountInterval = interval;
            }
            return this;
        }

        /**
         * Start moment in seconds on the clock calculateTime uses; together with setDelayTime, the
         * total length in seconds, it fixes when the countdown reaches zero.
         */
        public Builder setCreateTime(long createTime) {
            this.mCreateTime = createTime;
            return this;
        }

        public Builder setDelayTime(long delayTime) {
            this.mDelayTime = delayTime;
            return this;
        }

        public Builder setCounterListener(CounterListener l) {
            this.mListener = l;
            return this;
        }

        /**
         * Highest and lowest units default to DAY and SECOND when unset; mode, interval, times and
         * listener pass through as stored.
         */
        public TimeCounter build() {
            return new TimeCounter(mTimeMode, mHighestUnit == null ? TimeUnit.DAY
                    : mHighestUnit, mLowestUnit == null ? TimeUnit.SECOND
                    : mLowestUnit, mCountInterval, mCreateTime, mDelayTime,
                    mListener);
        }
    }
}
