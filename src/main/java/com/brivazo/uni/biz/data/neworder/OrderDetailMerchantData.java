/*
 * Merchant-side order detail that adds six payment, confirmation, shipping, evaluation, cancel and
 * accept flags to the shared OrderDetailBaseData fields. Each flag is a primitive boolean with a
 * plain getter, so any flag never filled reads false.
 */
package com.brivazo.uni.biz.data.neworder;

public class OrderDetailMerchantData extends OrderDetailBaseData {
    private boolean isPayment;    //是否付款
    private boolean isConfirmPic; //是否确认案稿
    private boolean isSendGoods;  //是否发货
    private boolean isEvaluate;   //是否可以发表评价
    private boolean isCancel;  //是否可以取消订单
    private boolean isMerConfirmOrder;  //是否需要商家接单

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
