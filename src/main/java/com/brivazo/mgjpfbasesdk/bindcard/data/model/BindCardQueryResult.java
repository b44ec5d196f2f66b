package com.brivazo.mgjpfbasesdk.bindcard.data.model;

import com.bellano.model.MGBaseData;
import com.brivazo.mgjpfbasesdk.bindcard.data.BindCardResultData;

/**
 * Answer of queryBindResult: the bind ID of the card just bound.
 */
public class BindCardQueryResult extends MGBaseData {
    private BindCardResultData result;

    /**
     * Never null: a missing result is an empty one.
     */
    public BindCardResultData getResult() {
        if (result == null) {
            result = new BindCardResultData();
        }
        return result;
    }
}
