/*
 * Holds one action button of an order. code, highLight and clickable are returned as stored, 0 and
 * false unless set, and each string getter returns "" for a null or empty field.
 */
package com.brivazo.uni.biz.bill.data;

import android.text.TextUtils;

/**
 * @Description 订单详情底部的一个操作：操作码、名字、链接，是否高亮、可点和点击前的确认语
 */
public class OrderActionBean {
    private int code;
    private String name;
    private String link;
    private String confirmMessage;
    private boolean highLight;
    private boolean clickable;

    public int getCode() {
        return code;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getLink() {
        return TextUtils.isEmpty(link) ? "" : link;
    }

    public String getConfirmMessage() {
        return TextUtils.isEmpty(confirmMessage) ? "" : confirmMessage;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public boolean isClickable() {
        return clickable;
    }
}
