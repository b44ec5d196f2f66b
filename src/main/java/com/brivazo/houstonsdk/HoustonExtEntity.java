/*
 * Holds a key, a url and the data fetched from it.
 */
package com.brivazo.houstonsdk;

class HoustonExtEntity {
    HoustonKey key;
    String url;
    String extData;
    HoustonExtEntity() {
        key = HoustonKey.HUSTON_EMPTY_KEY;
        url = "";
        extData = "";
    }
}
