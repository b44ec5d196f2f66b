/*
 * Wraps an OrderDetailMerchantData as result, creating an empty one on the first getResult call
 * when none is set.
 */
package com.brivazo.uni.data.neworder;

import com.bellano.model.MGBaseData;

public class OrderDetailMerchantPackageData extends MGBaseData {

    private OrderDetailMerchantData result;

    public OrderDetailMerchantData getResult() {
    	if(result == null)
    	{
    		result = new OrderDetailMerchantData();
    	}
        return result;
    }
}
