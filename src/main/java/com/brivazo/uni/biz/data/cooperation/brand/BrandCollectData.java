/*
 * Wraps a BrandCollectModel carrying a count; getResult creates an empty model on first call,
 * whose count is then 0.
 */
package com.brivazo.uni.biz.data.cooperation.brand;

import com.bellano.model.MGBaseData;

public class BrandCollectData extends MGBaseData {
    private BrandCollectModel result;
    
    public BrandCollectModel getResult() {
    	if (result == null) {
    		result = new BrandCollectModel();
    	}
        return result;
    } 
}
