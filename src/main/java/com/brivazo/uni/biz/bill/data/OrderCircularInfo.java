/*
 * Holds the circular an order belongs to; each getter returns "" in place of a null or empty
 * field, so values can be shown without a null check.
 */
package com.brivazo.uni.biz.bill.data;

import android.text.TextUtils;

/**
 * @Description 订单所属通告：标题、类型图标和通告链接
 */
public class OrderCircularInfo {
    private String title;
    private String type;
    private String circularLink;

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getType() {
        return TextUtils.isEmpty(type) ? "" : type;
    }

    public String getCircularLink() {
        return TextUtils.isEmpty(circularLink) ? "" : circularLink;
    }
}
