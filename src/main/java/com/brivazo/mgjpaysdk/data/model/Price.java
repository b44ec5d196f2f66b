/*
 * Price holder with string and int forms of the final and original price.
 */
package com.brivazo.mgjpaysdk.data.model;

public class Price {

    private String finalPrice;
    private String strOriginPrice;
    int originPrice;
    int iFinalPrice;

    public String getFinalPrice() {
        return finalPrice != null ? finalPrice : "";
    }

    public String getStrOriginPrice() {
        // Unlike getFinalPrice, this returns null when the field is unset.
        return strOriginPrice;
    }

    public int getiFinalPrice() {
        return iFinalPrice;
    }

    public int getOriginPrice() {
        return originPrice;
    }
}
