/*
 * Holds a final price and an origin price, each as both a string and an int; getFinalPrice maps
 * null to an empty string, but getStrOriginPrice can return null.
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;

public class Price {

    private String finalPrice;
    int iFinalPrice;

    int originPrice;
    private String strOriginPrice;

    public Price() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public String getFinalPrice() {
        return finalPrice != null ? finalPrice : "";
    }

    public String getStrOriginPrice() {
        return strOriginPrice;
    }

    public int getiFinalPrice(){
        return iFinalPrice;
    }

    public int getOriginPrice(){
        return originPrice;
    }
}
