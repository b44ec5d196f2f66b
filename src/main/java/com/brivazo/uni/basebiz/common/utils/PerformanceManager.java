/*
 * Measures app launch time in a lazily created singleton: launchStart records the current time,
 * and launchStop sends the elapsed milliseconds as event "91001" with key "time".
 */
package com.brivazo.uni.basebiz.common.utils;

import com.brivazo.utils.MGVegetaGlass;

public class PerformanceManager {

    private static PerformanceManager mInstance = null;

    private long mLaunchStartTime;

    private PerformanceManager() {
        mLaunchStartTime = 0;
    }

    public static PerformanceManager getInstance() {
        if (null == mInstance) {
            mInstance = new PerformanceManager();
        }
        return mInstance;
    }

    /**
     * 记录App的启动开始时间
     */
    public void launchStart() {
        mLaunchStartTime = System.currentTimeMillis();
    }

    /**
     * 记录App的启动结束时间，并且发送跨度信息
     */
    public void launchStop() {
        // Zero means no start is pending, so launchStop without a prior launchStart, or a second
        // call, sends nothing.
        if (mLaunchStartTime > 0) {
            long spend = System.currentTimeMillis() - mLaunchStartTime;
            MGVegetaGlass.instance().event("91001", "time", spend + "");

            mLaunchStartTime = 0;
        }
    }

}
