/*
 * Wraps a CircularListModel result and creates an empty one on the first getResult call, so
 * getResult never returns null.
 */
package com.brivazo.uni.data.cooperation;

import com.bellano.model.MGBaseData;

public class CircularListData extends MGBaseData {
    private CircularListModel result;

    public CircularListModel getResult() {
        if (result == null) {
            result = new CircularListModel();
        }
        return result;
    }

}
