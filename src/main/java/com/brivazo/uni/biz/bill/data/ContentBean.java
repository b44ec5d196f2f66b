/*
 * Holds one line of order content; each getter turns a null or empty field into "", so callers
 * need no null check.
 */
package com.brivazo.uni.biz.bill.data;

import android.text.TextUtils;

/**
 * @Description 订单内容的一行：标题、内容和划掉的原内容
 */
public class ContentBean {
    private String title;
    private String content;
    private String deprecatedString;

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public String getDeprecatedString() {
        return TextUtils.isEmpty(deprecatedString) ? "" : deprecatedString;
    }
}
