/*
 * Drives many countdowns from one shared 100 ms tick so that views watching the same clock change
 * together. The first getInstance call starts a java.util.Timer. Its task takes the
 * SoftTimer.class lock, which register and unregister also take, and walks a weak map from
 * listener to pooled entry. Each tick subtracts 100 ms. Once an entry has moved a whole unit, its
 * listener gets the time left in units, and a countdown is dropped after it reports a value at or
 * below zero.
 */
package com.brivazo.uni.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * 单点效率不高。此类可用于multi thread之间同步时间。
 * 用于一个计时器需要同时被多个view刷新，可能会导致个view之间不同步。
 * <p/>
 * ps:单次计时可以直接使用 new CountDownTimer... 此类用于填补多view同时计时的不同步情况。
 * <p/>
 * 精度性能中等，如果要求比较高，请换别的方案。
 * <p/>
 * 调用getInstance 往Timer中添加TimeTickListener，用于计时指定多长时间接受一次更新，或者指定多长时间后被更新一次。
 */
public class SoftTimer {
    private static SoftTimer sInstance = null;

    /**
     * Runs on the Timer's background thread with the SoftTimer.class lock held, so a slow listener
     * delays every other entry.
     */
    public interface TimeTickListener {
        /**
         * 在时间被更新的时候就调用此callback
         *
         * @param leftTime 剩下的时间
         * @description 剩余时间为0的时候，在刷新一次后，就不再被调用，期间一直会受刷新频繁度影响。
         */
        void onUpdate(long leftTime);
    }

    /**
     * Tick length, and also the number of ms subtracted per tick; it divides both unit lengths
     * evenly, so countdowns land exactly on each unit.
     */
    private final static int PRECISION = 100; // 100 msec
    public final static byte UNIT_SEC = 1;
    /**
     * init treats any unit value other than UNIT_MIN as seconds.
     */
    public final static byte UNIT_MIN = 2;


    /**
     * A negative start value makes lastUpdateTime negative and switches the entity to repeating
     * mode, where oncePass counts down to each report and the reported value stays the start
     * value; otherwise lastUpdateTime holds lefTime as it was at the last report.
     */
    private static class TimeEntity {
        long oncePass;// use for once tick ..
        long lefTime;// use for all life
        long period;
        long lastUpdateTime;
        byte unit;
        int scale;// 转换为毫秒单位

        public TimeEntity() {

        }

        public TimeEntity(long leftTime, byte unit) {
            this.lefTime = leftTime;
            this.lastUpdateTime = lefTime;
            this.unit = unit;
            init();
        }

        /**
         * Turns the unit count already stored in lefTime into ms, so it must run after lefTime is
         * assigned; UNIT_MIN falls through the empty default, giving a scale of 60000.
         */
        void init() {
            scale = 1000;
            switch (unit) {
                case UNIT_MIN:
                    scale *= 60;
                default:
            }
            period = scale; // 每个单位刷新一次。
            oncePass = period; // oncePass 从period开始countdown
            lefTime = lefTime * scale;
            lastUpdateTime = lefTime;
        }

        long getLeftTimeByUnit() {
            return lefTime / scale;
        }

        public TimeEntity reset(long leftTime, byte unit) {
            this.lefTime = leftTime;
            this.lastUpdateTime = lefTime;
            this.unit = unit;
            init();
            return this;
        }

        public void countDown(long time) {
            if (lastUpdateTime < 0) {
                oncePass -= time;
            } else {
                lefTime -= time;
            }
        }

        /**
         * Skipped once lefTime reaches 0, and always skipped in repeating mode, so lastUpdateTime
         * keeps the sign that needDelete tests.
         */
        public void update() {
            if (lastUpdateTime > 0 && lefTime > 0) {
                lastUpdateTime = lefTime;
            }
        }

        /**
         * 这个time需要被回调删除了。剩余时间为0的hook，不用再被回调。
         *
         * @return is need delete
         */
        public boolean needDelete() {
            // Start 0 in seconds: lastUpdateTime is 0, and after 10 ticks lefTime is -1000, so the
            // entry reports -1 once and is then removed.
            return lastUpdateTime >= 0 && lefTime <= 0;
        }

        /**
         * 周期性被调用，每隔一段时间调用一次，
         *
         * @return is need call listener
         */

        public boolean isPassed() {
            boolean ret = false;
            if (lastUpdateTime < 0) {
                if (oncePass <= 0) {
                    oncePass = period;
                    ret = true;
                }
            } else {
                // From 5000 the first report comes at lefTime 4000, after 10 ticks (1000 ms), and
                // reports 4.
                if (lastUpdateTime - lefTime >= period) {
                    ret = true;
                }
            }
            return ret;
        }
    }

    /**
     * Pool of wrappers. CACHE_SIZE is only the initial capacity; the list grows with the number of
     * wrappers in use at once.
     */
    public static class TimeEntityFactory {
        public final int CACHE_SIZE = 20;
        ArrayList<WrapperTimeEntity> cache = new ArrayList<WrapperTimeEntity>(CACHE_SIZE);

        private TimeEntityFactory() {

        }

        private static TimeEntityFactory sFactory = null;

        public static TimeEntityFactory getInstance() {
            if (sFactory == null)
                sFactory = new TimeEntityFactory();
            return sFactory;
        }

        /**
         * Returns the first free wrapper or appends a new one; it doesn't mark the wrapper used,
         * so reset must follow before the next lookup.
         */
        public WrapperTimeEntity getEmptyTimeEntity() {
            for (WrapperTimeEntity timeEntity :
                    cache) {
                if (!timeEntity.isUsed)
                    return timeEntity;
            }
            WrapperTimeEntity timeEntity = new WrapperTimeEntity();
            cache.add(timeEntity);
            return timeEntity;
        }

        class WrapperTimeEntity {
            TimeEntity mEntity = null;
            boolean isUsed = false; // 是否正在被用

            public WrapperTimeEntity() {
                mEntity = new TimeEntity();
            }

            public WrapperTimeEntity(TimeEntity entity) {
                mEntity = entity;
            }

            public void release() {
                isUsed = false;
            }

            public WrapperTimeEntity reset(long leftTime, byte unit) {
                isUsed = true;
                mEntity.reset(leftTime, unit);
                return this;
            }

        }
    }


    /**
     * Listeners are weak keys, so a listener that is garbage collected leaves the map without
     * release being called; the sweep in register catches that wrapper.
     */
    private WeakHashMap<TimeTickListener, TimeEntityFactory.WrapperTimeEntity>
            mTickList = new WeakHashMap<TimeTickListener, TimeEntityFactory.WrapperTimeEntity>();

    public static SoftTimer getInstance() {
        if (sInstance == null) {
            sInstance = new SoftTimer();
        }
        return sInstance;
    }

    private SoftTimer() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (SoftTimer.class) {
                    Iterator iter = mTickList.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        TimeTickListener listener = (TimeTickListener) entry.getKey();
                        TimeEntityFactory.
                                WrapperTimeEntity entity = (TimeEntityFactory
                                .WrapperTimeEntity) entry.getValue();
                        entity.mEntity.countDown(PRECISION);
                        if (entity.mEntity.isPassed()) {
                            entity.mEntity.update();
                            listener.onUpdate(entity.mEntity
                                    .getLeftTimeByUnit());
                            // Checked only after onUpdate, so the final value is still delivered.
                            if (entity.mEntity.needDelete()) {
                                iter.remove();
                                entity.release();
                            }
                        }
                    }
                }
            }
        };
        // 立即开始执行，每隔PRECISION毫秒执行一次

        timer.scheduleAtFixedRate(task, 0, PRECISION);
    }

    /**
     * timeApart counts units, and a negative value repeats every unit. Registering the same
     * listener again replaces its entry and restarts its count.
     */
    public void register(TimeTickListener listener, long timeApart, byte unit) {
        synchronized (SoftTimer.class) {
            mTickList.put(
                    listener,
                    TimeEntityFactory.getInstance().
                            getEmptyTimeEntity().
                            reset(timeApart, unit));
            // Releases wrappers still marked used but no longer in the map, such as a replaced
            // listener's wrapper or a collected listener's wrapper.
            for (TimeEntityFactory.WrapperTimeEntity w : TimeEntityFactory.getInstance().cache) {
                if (w.isUsed && !mTickList.containsValue(w)) {
                    w.release();
                }
            }
        }
    }

    /**
     * An unregistered listener is a no-op.
     */
    public void unregister(TimeTickListener listener) {
        synchronized (SoftTimer.class) {
            TimeEntityFactory.WrapperTimeEntity entity = mTickList.get(listener);
            if (entity != null) {
                entity.release();
            }
            mTickList.remove(listener);
        }
    }
}
