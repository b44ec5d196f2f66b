/*
 * Wraps a BrandModel result; getResult creates an empty model on first call, so it never returns
 * null.
 */
package com.brivazo.uni.biz.data.cooperation.brand;

import com.bellano.model.MGBaseData;

public class BrandWallData extends MGBaseData {
    private BrandModel result;
    
    public BrandModel getResult() {
    	if (result == null) {
    		result = new BrandModel();
    	}
        return result;
    } 
}
