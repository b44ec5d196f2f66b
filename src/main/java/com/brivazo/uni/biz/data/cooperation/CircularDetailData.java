/*
 * Response wrapper for a circular's detail; getResult builds an empty CircularDetailModel on first
 * read and keeps returning that instance.
 */
package com.brivazo.uni.biz.data.cooperation;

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
