/*
 * Wraps the influencer-side order detail in a response object, and getResult creates and keeps an
 * empty result whenever none has been set.
 */
package com.brivazo.uni.biz.data.neworder;

import com.bellano.model.MGBaseData;

public class OrderDetailRedsPackageData extends MGBaseData {
	private OrderDetailRedsData result;

	public OrderDetailRedsData getResult() {
		if (result == null) {
			result = new OrderDetailRedsData();
		}
		return result;
	}
}
