/*
 * Adds merchant-side action flags to the shared order-entry fields, such as modify, pay, ship,
 * confirm delivery, reject, review and accept. Each flag has only a getter, so it reads false
 * unless set outside this class.
 */
package com.brivazo.uni.biz.data.neworder;

public class OrderItemMerchantsData extends OrderItemBaseData{
    private boolean isModifyOrder;//是否让返回修改订单并修改图片
    private boolean isPayment; //是否去支付(选款)
    private boolean isSendGoods;//是否显示发货按钮
    private boolean isConfirmPic;//确认交付
    private boolean isCancel;//拒绝
    private boolean isEvaluate;//去评价
    private boolean isMerConfirmOrder;//确认订单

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
