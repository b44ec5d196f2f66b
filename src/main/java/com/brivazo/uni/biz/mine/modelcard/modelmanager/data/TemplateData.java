package com.brivazo.uni.biz.mine.modelcard.modelmanager.data;

import android.text.TextUtils;

/**
 * One model card template: its picture, texts and the link that starts a card from it. Getters
 * give "" for a missing value.
 */
public class TemplateData {
    private String image;
    private String title;
    private String desc;
    private String jumpLink;

    public String getImage() {
        return TextUtils.isEmpty(image) ? "" : image;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getDesc() {
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

    public String getJumpLink() {
        return TextUtils.isEmpty(jumpLink) ? "" : jumpLink;
    }
}
