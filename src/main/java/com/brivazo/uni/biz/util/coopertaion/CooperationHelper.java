/*
 * Keeps one shared, lazily created cache of cooperation tags keyed by tag id. Tags are loaded
 * through addCooperationTagData and then looked up one at a time or as a list.
 */
package com.brivazo.uni.biz.util.coopertaion;

import com.brivazo.uni.user.data.profile.coop.CooperationTagData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CooperationHelper {
	private static CooperationHelper s_CooperationHelper = null;

	public static CooperationHelper getInstance() {
		if (s_CooperationHelper == null) {
			s_CooperationHelper = new CooperationHelper();
		}
		return s_CooperationHelper;
	}

	private HashMap<Integer, CooperationTagData> tages = new HashMap<Integer, CooperationTagData>();

	private CooperationHelper() {

	}

	public CooperationTagData getTagById(int id) {
		return tages.get(id);
	}

	/**
	 * An id with no cached tag yields a null entry, so the result keeps the length and order of
	 * ids.
	 */
	public List<CooperationTagData> getTagByIds(List<Integer> ids) {
		ArrayList<CooperationTagData> ret = new ArrayList<CooperationTagData>();
		for (int i = 0; i < ids.size(); i++) {
			ret.add(tages.get(ids.get(i)));
		}
		return ret;
	}

	public void addCooperationTagData(List<CooperationTagData> datas) {
		if (datas != null) {
			for (CooperationTagData data : datas) {
				// A tag whose id is already cached replaces the earlier entry.
				tages.put(data.getTagId(), data);
			}
		}
	}
}
