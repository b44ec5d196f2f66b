/*
 * Holds a list of PaymentItem and a default id. Both getters store an empty value (a new
 * ArrayList, an empty string) in place of null, so later calls return the same object.
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.List;

public class Payments {
    private String defaultId;
    private List<PaymentItem> list;

    public Payments() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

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
