/*
 * Adds two boolean flags, isConfirmOrder and isBackGoods, to the shared order detail, and both
 * read false until set.
 */
package com.brivazo.uni.data.neworder;

public class OrderDetailRedsData extends OrderDetailBaseData {

    private boolean isConfirmOrder;
    private boolean isBackGoods;
    
    public boolean isConfirmOrder() {
		return isConfirmOrder;
	}

	public boolean isBackGoods() {
		return isBackGoods;
	}

	
}
