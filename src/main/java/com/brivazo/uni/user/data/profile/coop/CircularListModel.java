/*
 * Holds one page of circulars together with the tag definitions they can reference, an end flag,
 * an mbook marker, an info-setting link and an address flag. The tag and circular lists are
 * created on first read and stored, so each getter returns the same mutable list.
 */
package com.brivazo.uni.user.data.profile.coop;

import android.text.TextUtils;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class CircularListModel {

    private ArrayList<CooperationTagData> tags;

    private ArrayList<CircularItemData> list;

    private boolean isEnd;

    private String mbook;

    private String infoSettingLink;

    private boolean hasAddress;

    public boolean isHasAddress() {
        return hasAddress;
    }

    public void setHasAddress(boolean hasAddress) {
        this.hasAddress = hasAddress;
    }

    /**
     * Returns "" when infoSettingLink is null or empty, because TextUtils.isEmpty covers both
     * cases.
     */
    public String getInfoSettingLink() {
        return TextUtils.isEmpty(infoSettingLink) ? "" : infoSettingLink;
    }

    public void setInfoSettingLink(String infoSettingLink) {
        this.infoSettingLink = infoSettingLink;
    }

    public ArrayList<CooperationTagData> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    /**
     * Exposes the field named list, creating it on first read.
     */
    public ArrayList<CircularItemData> getCirculars() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

}
