/*
 * Formats a page event as one tab-separated line ending in a newline. The columns are the two
 * timestamps, the event type, the app ID, the version name, the literal p, the device and user
 * IDs, the sorted page and referrer URLs, and the extra map as JSON.
 */
package com.brivazo.vegetaglass;

import com.ixronex.utils.MGInfo;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.VegetaglassConfig;

import java.util.HashMap;

public class PageEvent extends VegetaglassEvent {

    @SuppressWarnings("unused")
    public PageEvent() {
    	if(Boolean.FALSE){
    		try {
    			Class<BreakPreverified> c = BreakPreverified.class;
    		} catch (Throwable e) {}
    	}
    }

	public String toString() {
		// toString writes the network value into extra, creating the map if needed, so calling it
		// changes the event itself.
		if (extra == null) {
			extra = new HashMap<String, Object>();
		}

		extra.put("network", network);

		StringBuilder sb = new StringBuilder();
		sb.append(mEventTimestamp).append("\t")
		.append(mStartDeviceTimestamp).append("\t")
		.append(mEventType.type)
		.append("\t")
		.append(VegetaglassConfig.getInstance().getAppID())
		.append("\t")
		.append(MGInfo.getVersionName()).append("\t").append("p")
		.append("\t").append(getDeviceID()).append("\t")
		.append(getUserID()).append("\t")
		.append(makeSortedUrl(getUrl())).append("\t")
		.append(makeSortedUrl(getReferUrl())).append("\t")
		.append(extra == null ? "" : map2Json(extra)).append("\n");
		return sb.toString();
	}
}
