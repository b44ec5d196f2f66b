/*
 * Holds payment items and a default id; getters create an empty list or an empty string on the
 * first null read and keep it.
 */
package com.brivazo.mgjpaysdk.data.model;

import java.util.ArrayList;
import java.util.List;

public class Payments {
    private String defaultId;
    private List<PaymentItem> list;

    public List<PaymentItem> getList() {
        if (list == null) {
            list = new ArrayList<PaymentItem>();
        }
        return list;
    }

    public String getDefaultId() {
        if (defaultId == null) {
            defaultId = "";
        }
        return defaultId;
    }


}
