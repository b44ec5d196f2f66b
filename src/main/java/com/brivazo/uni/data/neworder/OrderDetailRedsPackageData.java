/*
 * Wraps an OrderDetailRedsData as result and stores a new empty one when getResult finds none.
 */
package com.brivazo.uni.data.neworder;

import com.bellano.model.MGBaseData;

public class OrderDetailRedsPackageData extends MGBaseData {

    private OrderDetailRedsData result;

    public OrderDetailRedsData getResult() {
    	if(result == null)
    	{
    		result = new OrderDetailRedsData();
    	}
        return result;
    }
}
