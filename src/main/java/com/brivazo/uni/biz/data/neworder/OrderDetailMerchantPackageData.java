/*
 * Wraps a merchant order-detail payload in a response object, and getResult creates and keeps an
 * empty result the first time one is missing.
 */
package com.brivazo.uni.biz.data.neworder;

import com.bellano.model.MGBaseData;

public class OrderDetailMerchantPackageData extends MGBaseData {
	private OrderDetailMerchantData result;

	public OrderDetailMerchantData getResult() {
		if (result == null) {
			result = new OrderDetailMerchantData();
		}
		return result;
	}
}
