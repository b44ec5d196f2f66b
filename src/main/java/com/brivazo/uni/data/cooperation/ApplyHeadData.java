/*
 * Wraps an ApplyHeadModel result and creates an empty one on the first getResult call, so that
 * getResult never returns null.
 */
package com.brivazo.uni.data.cooperation;

import com.bellano.model.MGBaseData;

public class ApplyHeadData extends MGBaseData {
    private ApplyHeadModel result;

    public ApplyHeadModel getResult() {
        if (result == null) {
            result = new ApplyHeadModel();
        }
        return result;
    }

}
