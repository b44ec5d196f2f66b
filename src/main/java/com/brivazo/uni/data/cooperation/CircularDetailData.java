/*
 * Wraps a CircularDetailModel result and creates an empty model on the first getResult call, so
 * callers never receive null.
 */
package com.brivazo.uni.data.cooperation;

import com.bellano.model.MGBaseData;

public class CircularDetailData extends MGBaseData {
    private CircularDetailModel result;

    public CircularDetailModel getResult() {
        if (result == null) {
            result = new CircularDetailModel();
        }
        return result;
    }

}
