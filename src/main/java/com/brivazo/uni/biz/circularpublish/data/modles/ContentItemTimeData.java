/*
 * Holds the settings of a time field: the chosen time, a start and end date, a priority, a maximum
 * size, a date mode and a date from a higher field. String getters turn null or "" into "".
 * priority, maxSize and dateModle have no setters here and default to 0.
 */
package com.brivazo.uni.biz.circularpublish.data.modles;

import android.text.TextUtils;

public class ContentItemTimeData
{
    /**
     * These are constants named for dateModle; an unset dateModle is 0, which matches neither of
     * them.
     */
    public static final int MODLE_YY_MM_DD = 1;

    public static final int MODLE_YY_MM_DD_HH_MM = 2;

    private String mTime;

    /**
     * time limit
     */
    private String startDate;

    private String endDate;

    private int priority;

    private int maxSize;

    private int dateModle;

    private String fromHigherDate;

    public String getFromHigherDate()
    {
        return TextUtils.isEmpty(fromHigherDate) ? "" : fromHigherDate;
    }

    public void setFromHigherDate(String fromHigherDate)
    {
        this.fromHigherDate = fromHigherDate;
    }

    public String getmTime()
    {
        return TextUtils.isEmpty(mTime) ? "" : mTime;
    }

    public void setmTime(String mTime)
    {
        this.mTime = mTime;
    }

    public String getStartDate()
    {
        return TextUtils.isEmpty(startDate) ? "" : startDate;
    }

    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    public String getEndDate()
    {
        // Same rule as the other string getters: null or empty becomes "".
        return  TextUtils.isEmpty(endDate) ? "" : endDate;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public int getPriority()
    {
        return priority;
    }

    public int getMaxSize()
    {
        return maxSize;
    }

    public int getDateModle()
    {
        return dateModle;
    }


}
