/*
 * Keeps an approximate byte total for drawables that are still alive, using a static concurrent
 * map of weakly referenced entries. insertInfo adds an entry and, on a periodic sweep, drops
 * entries whose referent has been collected. getTotalSize forces a sweep and then sums the sizes
 * of the entries that are still reachable. All of this state is static and shared by every caller.
 */
package com.squareup.picasso;

import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DrawableCounter
{
    public static class DrawableInfo
    {
        /**
         * A weak reference lets tracking leave the drawable collectable; a cleared referent marks
         * the entry as stale.
         */
        WeakReference<Object> wr;
        Uri                   uri;

        long                  size;

        public DrawableInfo(WeakReference<Object> wr, Uri uri, long size)
        {
            super();
            this.wr = wr;
            this.uri = uri;
            this.size = size;
        }
    }

    /**
     * Keys come from DrawableInfo.hashCode(), which is not overridden, so each insert adds a new
     * entry even when the same drawable is inserted twice.
     */
    public static ConcurrentHashMap<Integer, DrawableInfo> drawableCounterInfos = new ConcurrentHashMap<>();
    private static int                                     count                = 0;
    private static final int                               CLEAN_MAX_CNT        = 100;

    public static void cleanInfoOfNullWeak(boolean force)
    {
        // Because of the post-increment, a non-forced sweep runs only when count already reached
        // 101, which is once every 102 calls, and then the counter restarts at 0; force skips the
        // wait.
        if (DrawableCounter.count++ > DrawableCounter.CLEAN_MAX_CNT || force)
        {
            DrawableCounter.count = 0;
            // Stale keys are collected first and removed afterwards, not during the key iteration.
            List<Integer> infosToClean = new ArrayList<Integer>();
            if (DrawableCounter.drawableCounterInfos.size() > 0)
            {
                for (Integer k : DrawableCounter.drawableCounterInfos.keySet())
                {
                    if (DrawableCounter.drawableCounterInfos.get(k).wr.get() == null)
                        infosToClean.add(k);
                }
                if (infosToClean.size() > 0)
                {
                    for (Integer key : infosToClean)
                        DrawableCounter.drawableCounterInfos.remove(key);
                }
            }
        }
    }

    public static void insertInfo(Uri uri, WeakReference<Object> wr, long size)
    {
        cleanInfoOfNullWeak(false);
        DrawableInfo info = new DrawableInfo(wr, uri, size);
        DrawableCounter.drawableCounterInfos.put(info.hashCode(), info);
    }

    public static long getTotalSize()
    {
        long size = 0;
        cleanInfoOfNullWeak(true);
        for (Integer k : DrawableCounter.drawableCounterInfos.keySet())
        {
            // The referent is checked again because it can be collected between the forced sweep
            // and this loop.
            if (DrawableCounter.drawableCounterInfos.get(k).wr.get() != null)
                size += DrawableCounter.drawableCounterInfos.get(k).size;
        }
        return size;
    }

}
