/*
 * Holds modou amounts as ints and their prices as strings. The price strings start as "0.00", and
 * a getter turns a null price, set through a setter, into an empty string rather than back into
 * "0.00".
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;

public class ModouData {

    public int modouMax;
    public int modouUse;

    private String modouUsePrice = "0.00";
    private String modouMaxPrice = "0.00";

    public ModouData() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public String getModouUsePrice() {
        if (modouUsePrice == null) {
            modouUsePrice = "";
        }

        return modouUsePrice;
    }

    public String getModouMaxPrice() {
        if (modouMaxPrice == null) {
            modouMaxPrice = "";
        }

        return modouMaxPrice;
    }

    public void setModouUsePrice(String price) {
        modouUsePrice = price;
    }

    public void setModouMaxPrice(String price) {
        modouMaxPrice = price;
    }
}
