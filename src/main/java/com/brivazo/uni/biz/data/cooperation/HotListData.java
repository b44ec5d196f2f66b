/*
 * Wraps a HotListModel result whose getter creates an empty model on first call, so callers never
 * receive null.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.bellano.model.MGBaseData;

public class HotListData extends MGBaseData {
    private HotListModel result;
    
    public HotListModel getResult() {
    	if (result == null) {
    		result = new HotListModel();
    	}
        return result;
    }
}
