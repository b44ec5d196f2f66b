/*
 * Keeps cooperation tag records in one shared map keyed by tag id. Callers fill it through
 * addCooperationTagData and read it back by a single id or by a list of ids.
 */
package com.brivazo.uni.util.coopertaion;

import com.brivazo.uni.data.cooperation.CooperationTagData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CooperationHelper {

    private HashMap<Integer, CooperationTagData> tages = new HashMap<Integer, CooperationTagData>();

    private CooperationHelper() {

    }

    private static CooperationHelper s_CooperationHelper;

    /**
     * The instance is created on the first call and returned on every later call, so all callers
     * share one tag map.
     */
    public static CooperationHelper getInstance() {
        if (s_CooperationHelper == null) {
            s_CooperationHelper = new CooperationHelper();
        }
        return s_CooperationHelper;
    }

    public CooperationTagData getTagById(int tagId) {
        return tages.get(tagId);
    }

    public List<CooperationTagData> getTagByIds(List<Integer> tagIds) {
        ArrayList<CooperationTagData> ret = new ArrayList<CooperationTagData>();
        int tagIdLength = tagIds.size();
        for (int i = 0; i < tagIdLength; i++) {
            // An unknown id adds null at its position, so the result keeps the size and order of
            // tagIds.
            ret.add(tages.get(tagIds.get(i)));
        }
        return ret;
    }

    public void addCooperationTagData(List<CooperationTagData> tagDatas) {
        // A null list is ignored, and a record whose id is already stored replaces the earlier
        // one.
        if (tagDatas != null) {
            for (CooperationTagData tag : tagDatas) {
                tages.put(tag.getTagId(), tag);
            }
        }
    }
}
