package com.ixronex.image.PictSelStra;

import com.squareup.picasso.NetStatusUtil;

import java.util.List;
import java.util.Map;

/**
 * Picks the configured URL posts for a requested size. The config maps each size key to its
 * items, one per network type; the item for the current network is the result, and the item for
 * the other network is the backup.
 */
public class PictStrategy {

	public static class PictConfigItem {
		public PictUrlPost pictUrlPost;
		public NetStatusUtil.NetworkType type;
	}

	public static class MatchPictResult {
		public List<PictConfigItem> pictConfigItems;
		public int resultIndex = -1;
		public int restIndex = -1;

		public boolean isValid() {
			return pictConfigItems != null && resultIndex >= 0 && resultIndex < pictConfigItems.size()
					&& restIndex >= 0 && restIndex < pictConfigItems.size();
		}
	}

	private static PictStrategy sInstance;

	private Map<PictUrlPost.PictUrlPostKey, List<PictConfigItem>> mPreConfig;
	private NetStatusUtil.NetworkType mNetworkType;

	public static synchronized PictStrategy instance() {
		if (sInstance == null) {
			sInstance = new PictStrategy();
		}
		return sInstance;
	}

	public Map<PictUrlPost.PictUrlPostKey, List<PictConfigItem>> getPreConfig() {
		return mPreConfig;
	}

	public void setPreConfig(Map<PictUrlPost.PictUrlPostKey, List<PictConfigItem>> preConfig) {
		mPreConfig = preConfig;
	}

	public void setNetworkType(NetStatusUtil.NetworkType networkType) {
		mNetworkType = networkType;
	}

	/**
	 * With exactMatch the key must equal a configured key; otherwise the configured key whose
	 * width is nearest within PictUrlPostKey.DiffRate is taken.
	 */
	public MatchPictResult getMatchPict(PictUrlPost.PictUrlPostKey key, boolean exactMatch) {
		MatchPictResult result = new MatchPictResult();
		Map<PictUrlPost.PictUrlPostKey, List<PictConfigItem>> preConfig = mPreConfig;
		if (preConfig == null || key == null || !key.IsValid()) {
			return result;
		}
		List<PictConfigItem> items = null;
		if (exactMatch) {
			items = preConfig.get(key);
		} else {
			double bestDiff = Double.MAX_VALUE;
			for (Map.Entry<PictUrlPost.PictUrlPostKey, List<PictConfigItem>> entry : preConfig.entrySet()) {
				PictUrlPost.PictUrlPostKey configKey = entry.getKey();
				if (configKey.ifMatch(key)) {
					double diff = Math.abs(key.getCompWidth() / (double) configKey.getCompWidth() - 1);
					if (diff < bestDiff) {
						bestDiff = diff;
						items = entry.getValue();
					}
				}
			}
		}
		if (items == null || items.isEmpty()) {
			return result;
		}
		// Without a known network the mobile item is taken, as the smaller download.
		NetStatusUtil.NetworkType current = mNetworkType == NetStatusUtil.NetworkType.wifi
				? NetStatusUtil.NetworkType.wifi : NetStatusUtil.NetworkType.mobile;
		for (int i = 0; i < items.size(); i++) {
			PictConfigItem item = items.get(i);
			if (!item.pictUrlPost.isPostValid()) {
				continue;
			}
			if (item.type == current) {
				if (result.resultIndex < 0) {
					result.resultIndex = i;
				}
			} else if (result.restIndex < 0) {
				result.restIndex = i;
			}
		}
		if (result.resultIndex < 0) {
			result.resultIndex = result.restIndex;
		}
		if (result.restIndex < 0) {
			result.restIndex = result.resultIndex;
		}
		result.pictConfigItems = items;
		return result;
	}
}
