/*
 * Wraps a HotListModel result and creates an empty one on the first getResult call.
 */
package com.brivazo.uni.data.cooperation;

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
