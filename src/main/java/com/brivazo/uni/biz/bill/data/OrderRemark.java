/*
 * Holds an order's remark section: a flag for whether the remarks may be edited, which defaults to
 * false, and two remark strings whose getters return "" when the field is null or empty.
 */
package com.brivazo.uni.biz.bill.data;

import android.text.TextUtils;

/**
 * @Description 订单备注
 */
public class OrderRemark {

    // 备注区是否可编辑
    private boolean canEdit;

    /**
     * Both remarks are stored exactly as set; an empty string read back looks the same as one
     * never set.
     */
    private String  tradersRemark;
    private String  mineRemark;

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public String getTradersRemark() {
        return TextUtils.isEmpty(tradersRemark) ? "" : tradersRemark;
    }

    public void setTradersRemark(String tradersRemark) {
        this.tradersRemark = tradersRemark;
    }

    public String getMineRemark() {
        return TextUtils.isEmpty(mineRemark) ? "" : mineRemark;
    }

    public void setMineRemark(String mineRemark) {
        this.mineRemark = mineRemark;
    }
}
