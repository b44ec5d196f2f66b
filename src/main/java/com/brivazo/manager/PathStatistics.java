/*
 * Records page-path statistics and item exposures in one process-wide instance. submitPage stores
 * the current and referring URLs in a string map, where a sentinel value keeps the previous entry,
 * and then notifies an optional listener; get reads that map back. onItemShow and onCparamsShow
 * build comma-joined item ids, grouped by event id and then by iid, in two separate maps.
 * sendOpenUpItems removes an event's exposure entry, passes it to VegetaglassPipe, and then
 * flushes the matching cparams entry, so cparams for an event are sent only alongside non-empty
 * exposure data.
 */
package com.brivazo.manager;

import android.text.TextUtils;
import android.util.Log;

import com.brivazo.collectionpipe.IPathStatistics;
import com.brivazo.commanager.service.MGService;
import com.brivazo.utils.VegetaglassPipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PathStatistics extends MGService implements IPathStatistics {
    /**
     * submitPage writes the keys "current_url" and "referUrl" here, and submit can write any other
     * non-empty key.
     */
    private ConcurrentHashMap<String, String> mStatisticsMap;

    private ArrayList<String> mRefersList;

    private IPathStatistics.OnPageChangeListener mPageChangeListener;

    /**
     * The instance comes from getInstance. The holder class is initialised on first access, so the
     * JVM builds exactly one instance.
     */
    private PathStatistics() {
        mStatisticsMap = new ConcurrentHashMap<String, String>();
        mRefersList = new ArrayList<String>();
        mOpenUpMap = new ConcurrentHashMap<String,HashMap<String, String>>();
        mCParamsMap = new ConcurrentHashMap<String, HashMap<String, String>>();
    }

    public static PathStatistics getInstance(){
        return SingletonHolder.manager;
    }

    static class SingletonHolder{
        static final PathStatistics manager = new PathStatistics();
    }

    /**
     * Passing this value as curUrl or referUrl keeps the value stored by an earlier call.
     */
    public static String NO_CHANGE = "page_no_change";


    @Deprecated
    @Override
    public void submit(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            Log.w("Statistics", "Set key is empty!");
            return;
        }
        if (value == null) {
            Log.w("Statistics", "Set value is empty!");
            return;
        }
        mStatisticsMap.put(key, value);
    }

    @Override
    public void submitPage(String curUrl, String referUrl, ArrayList<String> referUrls) {
        // A null URL drops the whole call before any state changes.
        if(curUrl == null || referUrl == null) return;
        if (!NO_CHANGE.equals(curUrl)) {
            mStatisticsMap.put("current_url", curUrl);
        } else {
            // This can be null if no URL has been stored yet, and the empty check below then turns
            // it into "null".
            curUrl = mStatisticsMap.get("current_url");
        }

        if (!NO_CHANGE.equals(referUrl)) {
            mStatisticsMap.put("referUrl", referUrl);
        } else {
            referUrl = mStatisticsMap.get("referUrl");
        }
        // The list replaces the previous one rather than merging with it. The caller's list is
        // stored as given, so the caller's later changes show through getRefs.
        mRefersList = referUrls == null ? new ArrayList<String>() : referUrls;
        // The listener receives the literal text "null", never null or an empty string.
        if (TextUtils.isEmpty(curUrl)) {
            curUrl = "null";
        }
        if (TextUtils.isEmpty(referUrl)) {
            referUrl = "null";
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onChange(curUrl, referUrl);
        }
    }

    @Override
    public String erase(String key) {
        return "";
    }

    @Override
    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            Log.w("Statistics", "Set key is empty!");
            return "";
        }
        // An absent key gives "" rather than null.
        if (!mStatisticsMap.containsKey(key)) {
            return "";
        }
        return mStatisticsMap.get(key);
    }

    @Override
    public ArrayList<String> getRefs() {
        return mRefersList;
    }

    @Override
    public void clear() {
        if (null != mStatisticsMap) {
            mStatisticsMap.clear();
        }
    }

    @Override
    public void addItemShowEventIdRule(String targetActivityEventId, String rule) {
        VegetaglassPipe.getInstance().addItemShowEventIdRule(targetActivityEventId, rule);
    }

    @Override
    public void onItemShow(String targetActivityEventId, String itemId, String iid) {
        onItemShow(targetActivityEventId, itemId, iid, true);
    }

    @Override
    public void onItemShow(String targetActivityEventId, String itemId, String iid, boolean uniqueCParams) {
        // If any argument is empty, the exposure is not recorded.
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(targetActivityEventId) || TextUtils.isEmpty(iid)) return;
        if (mOpenUpMap.containsKey(targetActivityEventId)) {
            HashMap<String, String> iidMap = mOpenUpMap.get(targetActivityEventId);
            if (null == iidMap) {
                iidMap = new HashMap<String, String>();
                mOpenUpMap.put(targetActivityEventId, iidMap);
            }

            String iids = null;
            if (iidMap.containsKey(iid)) {
                iids = iidMap.get(iid);
            }
            if (TextUtils.isEmpty(iids)) {
                iids = itemId;
            } else if (!uniqueCParams || !("," + iids + ",").contains("," + itemId + ",")){
                iids += "," + itemId;
            }
            iidMap.put(iid, iids);
        } else {
            // The first exposure for an event creates its map with a single iid entry.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(iid,itemId);
            mOpenUpMap.put(targetActivityEventId, map);
        }
    }

    @Override
    public void onCparamsShow(String targetActivityEventId, String itemId, String iid) {
        onCparamsShow(targetActivityEventId, itemId, iid, true);
    }

    @Override
    public void onCparamsShow(String targetActivityEventId, String itemId, String iid, boolean uniqueCParams) {
        // Works like onItemShow but stores into mCParamsMap, which is sent only through
        // sendOpenUpItems.
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(targetActivityEventId) || TextUtils.isEmpty(iid)) return;
        if (mCParamsMap.containsKey(targetActivityEventId)) {
            HashMap<String, String> iidMap = mCParamsMap.get(targetActivityEventId);
            if (null == iidMap) {
                iidMap = new HashMap<String, String>();
                mCParamsMap.put(targetActivityEventId, iidMap);
            }

            String iids = null;
            if (iidMap.containsKey(iid)) {
                iids = iidMap.get(iid);
            }
            if (TextUtils.isEmpty(iids)) {
                iids = itemId;
            } else if (!uniqueCParams || !("," + iids + ",").contains("," + itemId + ",")){
                iids += "," + itemId;
            }
            iidMap.put(iid, iids);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(iid,itemId);
            mCParamsMap.put(targetActivityEventId, map);
        }
    }

    @Override
    public int getOpenUpMapSize(String eventId, String itemId) {
        // The second argument is looked up as an iid key. The result counts the comma-separated
        // ids, including repeats, so "a,b,b" gives 3.
        if (!mOpenUpMap.containsKey(eventId)) return 0;
        String itemIds = mOpenUpMap.get(eventId).get(itemId);
        if (TextUtils.isEmpty(itemIds)) return 0;
        String[] ids = itemIds.split(",");
        return ids.length;
    }

    @Override
    public void sendOpenUpItems(String targetActivityEventId) {
        sendOpenUpItems(targetActivityEventId, null);
    }

    @Override
    public void sendOpenUpItems(String targetActivityEventId,Map<String,String> others) {
        if (TextUtils.isEmpty(targetActivityEventId)) return;
        if (mOpenUpMap.containsKey(targetActivityEventId)) {
            HashMap<String, String> iidListMap = mOpenUpMap.get(targetActivityEventId);
            // The entry is removed before reporting so the same exposures are not sent twice. If
            // the map is empty it is dropped without sending, and the event's cparams are left in
            // place.
            mOpenUpMap.remove(targetActivityEventId);
            if (null != iidListMap && iidListMap.size() != 0) {
                //上报
                VegetaglassPipe.getInstance().itemsShow(targetActivityEventId, iidListMap, others);
                sendCparams(targetActivityEventId);
            }
        }
    }

    /**
     * This is called only after the event's exposures have been passed to VegetaglassPipe. The
     * event's entry is removed in the same way, so it is sent at most once.
     */
    private void sendCparams(String targetActivityEventId) {
        if (TextUtils.isEmpty(targetActivityEventId)) return;
        if (mCParamsMap.containsKey(targetActivityEventId)) {
            HashMap<String, String> cparams = mCParamsMap.get(targetActivityEventId);
            mCParamsMap.remove(targetActivityEventId);
            if (null != cparams && cparams.size() != 0) {
                //上报
                VegetaglassPipe.getInstance().cparamsShow(targetActivityEventId, cparams);
            }
        }
    }

    /**
     * Maps an event id to a map from iid to comma-joined item ids, and is filled by onItemShow.
     */
    private ConcurrentHashMap<String, HashMap<String, String>> mOpenUpMap;

    private ConcurrentHashMap<String, HashMap<String, String>> mCParamsMap;

    @Override
    public void setOnPageChangeListener(IPathStatistics.OnPageChangeListener listener) {
        // Only one listener is held, and a new call replaces the old one; null stops
        // notifications.
        mPageChangeListener = listener;
    }
}
