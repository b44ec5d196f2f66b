/*
 * Keeps one shared tally of bytes transferred per data type and network class, stored under keys
 * of the form "dataType_netType". addSize adds to the bucket for the network class read at call
 * time. getSize groups the buckets by network into a snapshot and then clears every bucket, so
 * each snapshot covers only traffic since the previous call. Both methods are synchronized on the
 * single instance.
 */
package com.brivazo.vegetaglass;

import com.ixronex.utils.MGInfo;
import com.brivazo.collectionpipe.INetState;
import com.brivazo.commanager.service.MGService;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class VegetaglassNetStat extends MGService implements INetState {

    private static VegetaglassNetStat netStat = new VegetaglassNetStat();
    Map<String, Long> mNetStatData;

    public static VegetaglassNetStat instance() {
        return netStat;
    }

    private VegetaglassNetStat() {
        mNetStatData = new HashMap<>();
    }

    String makeKey(int dataType, int netType) {
        // Data type 2 on network class 4 gives the key "2_4".
        return dataType + "_" + netType;
    }

    @Override
    public synchronized void addSize(int dataType, long bytes) {
        // Zero or negative sizes are ignored, so a bucket never decreases.
        if (bytes > 0) {
            String key = makeKey(dataType, MGInfo.getNetworkClass());
            Long data = mNetStatData.get(key);
            long value = data != null ? data: 0;
            mNetStatData.put(key, value + bytes);
        }
    }

    /**
     * Maps data types 2, 1 and 3 to "net", "image" and "socket". A type with no traffic gets a
     * null value, not 0.
     */
    private HashMap<String, Object> makeNetTypeMap(int value) {
        HashMap<String , Object> mapData = new HashMap<>();
        String key = makeKey(2, value);
        Long data = mNetStatData.get(key);
        mapData.put("net", data);

        key = makeKey(1, value);
        data = mNetStatData.get(key);
        mapData.put("image", data);

        key = makeKey(3, value);
        data = mNetStatData.get(key);
        mapData.put("socket", data);
        return mapData;
    }

    @Override
    public synchronized TreeMap<String, Object> getSize() {
        // Only network classes 4, 1, 2 and 3 are reported. Counts under any other class are still
        // wiped by the clear below.
        HashMap<String, Object> mapWifi = makeNetTypeMap(4);
        HashMap<String, Object> map2G = makeNetTypeMap(1);
        HashMap<String, Object> map3G = makeNetTypeMap(2);
        HashMap<String, Object> map4G = makeNetTypeMap(3);
        TreeMap<String, Object> result = new TreeMap<>();
        result.put("wifi", mapWifi);
        result.put("2G", map2G);
        result.put("3G", map3G);
        result.put("4G", map4G);
        mNetStatData.clear();
        return result;
    }
}
