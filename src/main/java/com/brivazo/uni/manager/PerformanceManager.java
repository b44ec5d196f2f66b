/*
 * Measures launch time. launchStart records the current wall-clock milliseconds, and launchStop
 * reports the elapsed milliseconds as a string under key "time" of event "91001" through
 * MGVegetaGlass.
 */
package com.brivazo.uni.manager;

import com.brivazo.utils.MGVegetaGlass;

/**
 * 性能数据管理类
 */
public class PerformanceManager
{

    private long mLaunchStartTime = 0;
    private static PerformanceManager mInstance = null;

    private PerformanceManager()
    {

    }

    public static PerformanceManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new PerformanceManager();
        }

        return mInstance;
    }

    public void launchStart()
    {
        mLaunchStartTime = System.currentTimeMillis();
    }

    public void launchStop()
    {
        if (mLaunchStartTime > 0)
        {
            long launchTime = System.currentTimeMillis() - mLaunchStartTime;
            MGVegetaGlass.instance().event("91001", "time", "" + launchTime);
            // Resetting to 0 means a second launchStop without a new launchStart reports nothing.
            mLaunchStartTime = 0;
        }
    }
}
