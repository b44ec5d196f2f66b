/*
 * Plain holder for a title, styled info text and an image resource id; it does not extend
 * MGBaseData. Values go in through setters and come back out through getters.
 */
package com.brivazo.uni.biz.data.mine;

import android.text.SpannableStringBuilder;

import com.brivazo.uni.base.utils.StringUtil;

public class HotMineGridViewData {
    String title;
    SpannableStringBuilder info;
    int imageRes;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfo(SpannableStringBuilder info) {
        this.info = info;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    /**
     * Returns the stored builder itself, so edits a caller makes change this object's info as
     * well. It is null if setInfo was never called.
     */
    public SpannableStringBuilder getInfo() {
        return info;
    }

    public int getImageRes() {
        return imageRes;
    }
}
