/*
 * Measures how long a page takes to load by recording timestamps at four stages: creation (taken
 * in the constructor), request start, request finish and the end of data handling. Callers must
 * call requestStart and requestFinish before dataHandleFinish, because an event is built only when
 * the three earlier timestamps are non-zero. The event holds the page URL without its query
 * string, three stage durations and a wifi flag. It is sent through MGVegetaGlass only when
 * EnvConfig allows it. All timestamps are then reset.
 */
package com.brivazo.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Choreographer;

import com.ixronex.utils.MGInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: MGPageVelocityTrack
 */
public class MGPageVelocityTrack
{

    /**
     * Wall-clock milliseconds from System.currentTimeMillis; zero means the stage has not been
     * marked since construction or the last clear.
     */
    long        mPageOnCreate;
    long        mRequestStart;
    long        mRequestFinish;
    long        mDataHandleFinish;
    String      mPageUrl;
    /**
     * Static and bound to the main Looper, so every instance posts its frame work to the main
     * thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    public MGPageVelocityTrack(String pageUrl)
    {
        mPageOnCreate = 0;
        mRequestStart = 0;
        mRequestFinish = 0;
        mDataHandleFinish = 0;

        if (!TextUtils.isEmpty(pageUrl))
        {
            // The query part is dropped, so "page/detail?id=5" is reported as "page/detail"; a
            // null or empty URL becomes "".
            int index = pageUrl.indexOf("?");
            if (-1 == index)
                mPageUrl = pageUrl;
            else
                mPageUrl = pageUrl.substring(0, index);
        }
        else
        {
            mPageUrl = "";
        }

        pageOnCreate();
    }

    void pageOnCreate()
    {
        mPageOnCreate = System.currentTimeMillis();
    }

    public void requestStart()
    {
        mRequestStart = System.currentTimeMillis();
    }

    public void requestFinish()
    {
        mRequestFinish = System.currentTimeMillis();
    }

    public void dataHandleFinish()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // On JELLY_BEAN and above the end time is taken in a Choreographer frame callback
            // posted from the main thread, so it marks the next frame after this call.
            // Choreographer.getInstance needs a Looper thread, which the main-thread post
            // guarantees.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        Choreographer.FrameCallback cb = new Choreographer.FrameCallback() {
                            @Override
                            public void doFrame(long frameTimeNanos) {
                                mDataHandleFinish = System.currentTimeMillis();
                                if (0 != mPageOnCreate && 0 != mRequestStart && 0 != mRequestFinish) {
                                    buildEvent();
                                }
                            }
                        };
                        Choreographer.getInstance().postFrameCallback(cb);
                    }
                }
            });
        }else{
            mDataHandleFinish = System.currentTimeMillis();
            if (0 != mPageOnCreate && 0 != mRequestStart && 0 != mRequestFinish) {
                buildEvent();
            }
        }
    }

    private void buildEvent()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", mPageUrl);
        // Created at 1000, request start 1200, finish 1700, data done 1900 gives stage1 200,
        // stage2 500, stage3 200.
        map.put("stage1", mRequestStart - mPageOnCreate);
        map.put("stage2", mRequestFinish - mRequestStart);
        map.put("stage3", mDataHandleFinish - mRequestFinish);
        map.put("wifi", MGInfo.isWifi()?"1":"0");

        boolean isSend = EnvConfig.getInstance().isPageVelocitySend();
        if (isSend)
        {
            MGVegetaGlass.instance().event("31001", map);
        }

        // Runs whether or not the event was sent, and it zeroes mPageOnCreate too, so later
        // dataHandleFinish calls on this instance build nothing until pageOnCreate runs again.
        clear();
    }

    private void clear()
    {
        mPageOnCreate = 0;
        mRequestStart = 0;
        mRequestFinish = 0;
        mDataHandleFinish = 0;
    }

}
