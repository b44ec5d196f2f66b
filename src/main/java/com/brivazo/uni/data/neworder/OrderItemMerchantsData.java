/*
 * Adds seven boolean flags to an order list entry: isPayment, isCancel, isEvaluate, isConfirmPic,
 * isSendGoods, isModifyOrder and isMerConfirmOrder. Each getter returns its field, which reads
 * false until set.
 */
package com.brivazo.uni.data.neworder;

public class OrderItemMerchantsData extends OrderItemBaseData {

	private boolean isPayment;
    private boolean isCancel;
    private boolean isEvaluate;
    private boolean isConfirmPic;
    private boolean isSendGoods;
	private boolean isModifyOrder;
	private boolean isMerConfirmOrder;
	public boolean isModifyOrder() {
		return isModifyOrder;
	}

	public boolean isPayment() {
		return isPayment;
	}

	public boolean isSendGoods() {
		return isSendGoods;
	}

	public boolean isConfirmPic() {
		return isConfirmPic;
	}

	public boolean isCancel() {
		return isCancel;
	}

	public boolean isEvaluate() {
		return isEvaluate;
	}

	public boolean isMerConfirmOrder() {
		return isMerConfirmOrder;
	}
}
