/*
 * Holds the status bar shown at the top of an order detail page: a status code and name, a tip
 * message, a leading remaining-time message, the remaining time in seconds and a remaining-time
 * message. The numeric fields default to 0, and each string getter returns "" for null or empty
 * values.
 */
package com.brivazo.uni.biz.bill.data;

import android.text.TextUtils;

/**
 * @Description 订单详情页顶端状态显示栏
 */
public class OrderStatusBean {

    private int statusCode;

    private String statusName;

    private String tipMsg;

    private String remainTimeFirstMsg;

    /**
     * Stored as whole seconds with no range check, so zero or negative values are kept as given.
     * For example, 3600 means one hour.
     */
    private int remainTimeInSec;

    private String remainTimeMsg;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Every string getter below follows the same rule: a null or empty field is returned as "",
     * never null.
     */
    public String getStatusName() {
        return TextUtils.isEmpty(statusName) ? "" : statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getTipMsg() {
        return TextUtils.isEmpty(tipMsg) ? "" : tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public String getRemainTimeFirstMsg() {
        return TextUtils.isEmpty(remainTimeFirstMsg) ? "" : remainTimeFirstMsg;
    }

    public void setRemainTimeFirstMsg(String remainTimeFirstMsg) {
        this.remainTimeFirstMsg = remainTimeFirstMsg;
    }

    public int getRemainTimeInSec() {
        return remainTimeInSec;
    }

    public void setRemainTimeInSec(int remainTimeInSec) {
        this.remainTimeInSec = remainTimeInSec;
    }

    public String getRemainTimeMsg() {
        return TextUtils.isEmpty(remainTimeMsg) ? "" : remainTimeMsg;
    }

    public void setRemainTimeMsg(String remainTimeMsg) {
        this.remainTimeMsg = remainTimeMsg;
    }
}
