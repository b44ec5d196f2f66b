/*
 * Extends the shared order detail with six boolean flags: isPayment, isCancel, isEvaluate,
 * isConfirmPic, isSendGoods and isMerConfirmOrder. Each getter returns its field, which reads
 * false until set.
 */
package com.brivazo.uni.data.neworder;

public class OrderDetailMerchantData extends OrderDetailBaseData {

	private boolean isPayment;
    private boolean isCancel;
    private boolean isEvaluate;
    private boolean isConfirmPic;
    private boolean isSendGoods;
    // 此字段决定是否显示：取消订单
    private boolean isMerConfirmOrder;

	public boolean isPayment() {
		return isPayment;
	}

	public boolean isConfirmPic() {
		return isConfirmPic;
	}

	public boolean isSendGoods() {
		return isSendGoods;
	}

	public boolean isEvaluate() {
		return isEvaluate;
	}

	public boolean isCancel() {
		return isCancel;
	}

	public boolean isMerConfirmOrder() {
		return isMerConfirmOrder;
	}
}
