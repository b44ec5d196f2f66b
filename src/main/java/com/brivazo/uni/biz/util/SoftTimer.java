/*
 * Runs countdowns for many listeners from one shared java.util.Timer. The Timer ticks every 100 ms
 * over a weak map from listener to a pooled time entity. Each tick lowers every entity. Once a
 * full period of one second or one minute has passed, it calls onUpdate with the time left in that
 * unit and drops the entry once it reaches zero. The map and the pool are touched only under the
 * SoftTimer.class lock, which the timer task, register and unregister share.
 */
package com.brivazo.uni.biz.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class SoftTimer {

    public static final byte UNIT_SEC = 1;
    public static final byte UNIT_MIN = 2;
    private static SoftTimer sInstance = null;
    /**
     * Tick interval in milliseconds; every registered countdown is reduced by this amount on each
     * tick.
     */
    private static final int PRECISION = 100;

    /**
     * Holds countdown state in milliseconds. A non-negative start counts down and is removed at
     * zero. A negative start never ends; it fires once per period instead, with oncePass as the
     * running interval counter.
     */
    private static class TimeEntity {

        public TimeEntity() {
        }

        public TimeEntity(long lefTime, byte unitType) {
            this.lefTime = lefTime;
            lastUpdateTime = lefTime;
            this.unit = unitType;

            init();
        }

        /**
         * Converts the given left time to ms. scale is 60000 for UNIT_MIN and 1000 for any other
         * unit, and period is one unit. Example: reset(3, UNIT_SEC) gives lefTime 3000 and period
         * 1000.
         */
        void init() {
            scale = 1000;
            switch (unit) {
                case UNIT_MIN:
                    scale *= 60;
                    break;
                default:
                    break;
            }
            period = scale;
            oncePass = period;
            // unify unit
            lefTime = lefTime * scale;
            lastUpdateTime = lefTime;
        }

        /**
         * get left time by the time unit
         * the time unit can be set by {@link SoftTimer#UNIT_MIN} or {@link SoftTimer#UNIT_SEC}
         */
        long getLeftTimeByUnit() {
            return lefTime / scale;
        }

        /**
         * @param lefTime  time remaining
         * @param unitType unit of time
         * @return this
         */
        public TimeEntity reset(long lefTime, byte unitType) {
            this.lefTime = lefTime;
            this.lastUpdateTime = lefTime;
            this.unit = unitType;

            init();

            return this;
        }

        /**
         * set leftTime , unit is ms only for internal
         */
        public void countDown(long unit) {
            if (lastUpdateTime < 0) {
                oncePass -= unit;
            } else {
                lefTime -= unit;
            }
        }

        /**
         * 记录刚进行的一次倒计时刷新
         */
        public void update() {
            if (lastUpdateTime > 0) {
                lastUpdateTime = lefTime;
            }
        }

        /**
         * @return false 不需要delete， true：需要delete
         */
        public boolean needDelete() {
            return lastUpdateTime >= 0 && lefTime <= 0;
        }

        /**
         * @return true 表示刚过去了一个period
         */
        public boolean isPassed() {
            boolean ret = false;
            if (lastUpdateTime < 0) {
                if (oncePass <= 0) {
                    oncePass = period;
                    ret = true;
                }
            } else if (lastUpdateTime - lefTime >= period) {
                ret = true;
            }
            return ret;
        }

        /**
         * 剩余的时间长度
         */
        long lefTime;
        /**
         * 上一次更新的时间点
         */
        long lastUpdateTime;
        /**
         * 每一定间隔时间， 回调一次
         */
        long period;
        long oncePass;

        int scale;
        byte unit;
    }

    /**
     * Pool of wrappers shared by all registrations. A wrapper is free while isUsed is false, and a
     * free one is reused before a new one is made. CACHE_SIZE only sets the list's initial
     * capacity; the list grows as needed and never shrinks.
     */
    public static class TimeEntityFactory {
        public final int CACHE_SIZE = 20;
        ArrayList<WrapperTimeEntity> cache;
        private static TimeEntityFactory sFactory;

        private TimeEntityFactory() {
            cache = new ArrayList<WrapperTimeEntity>(CACHE_SIZE);
        }

        public static TimeEntityFactory getInstance() {
            if (sFactory == null) {
                sFactory = new TimeEntityFactory();
            }

            return sFactory;
        }

        /**
         * The returned wrapper stays marked unused until reset is called, so the caller must reset
         * it under the same lock before another lookup can hand out the same wrapper.
         */
        public WrapperTimeEntity getEmptyTimeEntity() {
            for (WrapperTimeEntity e : cache) {
                if (!e.isUsed) {
                    return e;
                }
            }

            WrapperTimeEntity newEntity = new WrapperTimeEntity();
            cache.add(newEntity);
            return newEntity;
        }

        class WrapperTimeEntity {
            public WrapperTimeEntity() {
                mEntity = new TimeEntity();
                this.isUsed = false;
            }

            public WrapperTimeEntity(TimeEntity e) {
                mEntity = e;
                this.isUsed = false;
            }

            public void release() {
                this.isUsed = false;
            }

            public WrapperTimeEntity reset(long time, byte timeUnit) {
                this.isUsed = true;
                mEntity.reset(time, timeUnit);
                return this;
            }

            boolean isUsed;
            TimeEntity mEntity;
        }
    }

    /**
     * Starts the single timer thread that drives every registration, with the first tick at once.
     * An entry that has counted down only reports on a tick where a full period has passed.
     * onUpdate is called on the timer thread, not the main thread.
     */
    private SoftTimer() {
        mTickList = new WeakHashMap<TimeTickListener, TimeEntityFactory.WrapperTimeEntity>();
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (SoftTimer.class) {
                    Iterator<Map.Entry<TimeTickListener, TimeEntityFactory.WrapperTimeEntity>> iter = mTickList.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<TimeTickListener, TimeEntityFactory.WrapperTimeEntity> entry =
                                iter.next();
                        TimeTickListener timeTickListener = entry.getKey();
                        TimeEntityFactory.WrapperTimeEntity wrapperTimeEntity = entry.getValue();
                        wrapperTimeEntity.mEntity.countDown(PRECISION);
                        if (wrapperTimeEntity.mEntity.isPassed()) {
                            wrapperTimeEntity.mEntity.update();
                            timeTickListener.onUpdate(wrapperTimeEntity.mEntity.getLeftTimeByUnit());
                            if (wrapperTimeEntity.mEntity.needDelete()) {
                                // Removal goes through the iterator, because changing the map
                                // directly while iterating would throw
                                // ConcurrentModificationException.
                                iter.remove();
                                wrapperTimeEntity.release();
                            }
                        }
                    }
                }
            }
        };
        timer.scheduleAtFixedRate(task, 0, PRECISION);
    }

    public static SoftTimer getInstance() {
        if (sInstance == null) {
            sInstance = new SoftTimer();
        }
        return sInstance;
    }

    /**
     * Listeners are weak keys, so a listener no longer referenced elsewhere drops out of the map
     * without unregister; the sweep in register then frees its wrapper.
     */
    private WeakHashMap<TimeTickListener, TimeEntityFactory.WrapperTimeEntity> mTickList;

    public static interface TimeTickListener {
        void onUpdate(long leftTime);
    }

    /**
     * leftTime is in the given unit, and a negative value makes a repeating ticker. Registering
     * the same listener again replaces its countdown. The sweep after the put frees every in-use
     * wrapper that is no longer mapped, such as the replaced one or one whose listener was
     * collected.
     */
    public void register(TimeTickListener listener, long leftTime, byte unit) {
        synchronized (SoftTimer.class) {
            mTickList.put(listener, TimeEntityFactory.getInstance().getEmptyTimeEntity().reset(leftTime, unit));
            for (TimeEntityFactory.WrapperTimeEntity w : TimeEntityFactory.getInstance().cache) {
                if (w.isUsed && !mTickList.containsValue(w)) {
                    w.release();
                }
            }
        }
    }

    /**
     * Frees the listener's wrapper for reuse before removing the entry; a listener that is not
     * registered is ignored.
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
